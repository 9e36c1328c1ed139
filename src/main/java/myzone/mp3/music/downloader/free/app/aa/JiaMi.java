package myzone.mp3.music.downloader.free.app.aa;

import myzone.mp3.music.downloader.free.app.online.BaseBean;

public class JiaMi extends BaseBean {

    public static String sex;

    public static String facebook;
    public static String google;
    public static String fb;
    public static String region8;
    public static String region3;


    public static String configUrl;

    public static String baiduhost;
    public static String xiamihost;
    public static String campaignid;
    public static String gclid;
    public static String art;

    public static String youtubeads;

    public static String s4;

    public static String s5;

    public static String specialcountry;

}
