package myzone.mp3.music.downloader.free.app.aa;

import myzone.mp3.music.downloader.free.app.online.BaseBean;

public class ConfigBean extends BaseBean {
    public String content;
    public boolean isForce = false;
    public String app = "";
    public int ov = 0;
    public String ad;
    public boolean isturnad = false;
    public boolean loadad = true;

    public boolean fbbig = false;
    public boolean fbclickbig = true;
    public int videointerval = 3;

    public boolean isYT = false;
    public boolean isSound = false;
    public boolean isXM = false;
    public String bartist = "";
    public int uv;

    public String countryreject = "";
    public String countryyt = "";
    public String countryxm = "";

    public boolean israte = true;
    public String jid = "0c1d77dd";
    public boolean isAd = false;
    public int appVersion = 79005380;
}
