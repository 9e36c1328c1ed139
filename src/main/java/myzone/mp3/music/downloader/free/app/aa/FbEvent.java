package myzone.mp3.music.downloader.free.app.aa;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import myzone.mp3.music.downloader.free.app.online.SongBean;

public class FbEvent {

    private static AppEventsLogger logger;

    public static void logHilan() {


        try {
            Bundle params = new Bundle();
            logger.logEvent("hilan", params);
        } catch (Throwable e) {

        }
    }

    public static void logDownloadFailed(SongBean bean) {


        try {
            Bundle params = new Bundle();
            params.putString("type", bean.getChannelStr());
            params.putString("ad", Good.getInstance().config.isAd ? "true" : "false");
            logger.logEvent("downloadfailed", params);
        } catch (Throwable e) {

        }
    }
    public static void logSuper() {


        try {
            Bundle params = new Bundle();
            params.putString("super", String.valueOf(Good.getInstance().isYtAllowed()));
            params.putString("ad", Good.getInstance().config.isAd? "true" : "false");
            logger.logEvent("super", params);
        } catch (Throwable e) {

        }
    }





    public static void initialize(Context context) {

        logger = AppEventsLogger.newLogger(context);
    }

    public static void logRate(String action) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("action", action);
            bundle.putString("ad", Good.getInstance().config.isAd ? "true" : "false");
            logger.logEvent("rate", bundle);
        } catch (Throwable e) {

        }
    }
    public static void logReferer(String source, String referer) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("from", source);
            bundle.putString("refer", referer);
            logger.logEvent("referer", bundle);
        } catch (Throwable e) {

        }
    }

    public static void logDownloadSuccess(SongBean songBean) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("ad", Good.getInstance().config.isAd ? "true" : "false");
            bundle.putString("type", songBean.getChannelStr());
            logger.logEvent("downloadsuccess", bundle);
        } catch (Throwable e) {

        }
    }

    public static void logLocaleEqual(boolean equal) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("value", equal ? "true" : "false");
            logger.logEvent("localequal", bundle);
        } catch (Throwable e) {

        }
    }

    public static void logSearch() {



        try {
            Bundle bundle = new Bundle();
            bundle.putString("ad", Good.getInstance().config.isAd ? "true" : "false");
            logger.logEvent("search", bundle);
        } catch (Throwable e) {

        }
    }
    public static void logPlay(String action) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("action", action);
            bundle.putString("ad", Good.getInstance().config.isAd ? "true" : "false");
            logger.logEvent("play", bundle);
        } catch (Throwable e) {

        }
    }
    public static void logDownloadClick(SongBean songBean) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("ad", Good.getInstance().config.isAd ? "true" : "false");
            bundle.putString("type", songBean.getChannelStr());
            logger.logEvent("downloadclick", bundle);
        } catch (Throwable e) {

        }
    }
}
