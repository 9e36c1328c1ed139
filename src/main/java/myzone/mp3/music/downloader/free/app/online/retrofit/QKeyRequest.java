package myzone.mp3.music.downloader.free.app.online.retrofit;

import java.io.Serializable;

import myzone.mp3.music.downloader.free.app.online.BaseBean;

public class QKeyRequest extends BaseBean implements Serializable {

    private static String sGuid = genGuid();
    public Comm comm = new Comm();
    public Req req = new Req();

    private static String genGuid() {
        long time = System.currentTimeMillis();
        long r = Math.round(Math.random() * 0x7FFFFFFF);
        return String.valueOf((long) ((time * (double) r) % 1E10));
    }

    public static String getsGuid() {
        return sGuid;
    }

    public static class Comm extends BaseBean {

        public int g_tk = 5381;
        public String format = "json";
        public String platform = "h5";
        public int needNewCode = 1;
        public int uin = 0;
        public String inCharset = "utf-8";
        public int notice = 0;
        public String outCharset = "utf-8";
    }

    public static class Req extends BaseBean {

        public String module = "CDN.SrfCdnDispatchServer";
        public String method = "GetCdnDispatch";
        public Param param = new Param();
    }

    public static class Param extends BaseBean {

        public String guid = sGuid;
        public int calltype = 0;
        public String userip = "";
    }

}
