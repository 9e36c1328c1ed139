package myzone.mp3.music.downloader.free.app.online.retrofit;

import myzone.mp3.music.downloader.free.app.online.BaseBean;

public class Set extends BaseBean {

    public long code;
    public String key;
}
