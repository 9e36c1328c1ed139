package myzone.mp3.music.downloader.free.app.online.retrofit;

import java.io.Serializable;

import myzone.mp3.music.downloader.free.app.online.BaseBean;

public class QKey extends BaseBean implements Serializable {

    public long code;
    public Req req;

    public static class Data extends BaseBean {

        public String vkey;
        public String[] sip;
    }

    public static class Req extends BaseBean {

        public long code;
        public Data data;
    }
}
