package myzone.mp3.music.downloader.free.app.online.retrofit;

import java.io.Serializable;
import java.util.List;

import myzone.mp3.music.downloader.free.app.online.BaseBean;

public class SongJ extends BaseBean {

    public Header headers;
    public List<Body> results;

    public static class Header extends BaseBean {

        public Number results_count;
        public int code;
        public String warnings;
        public String error_message;
        public String results_fullcount;
        public String status;
    }

    public static class Body extends BaseBean implements Serializable {

        public int duration;
        public String album_id;
        public String releasedate;
        public String album_name;
        public String audio;
        public String id;
        public String artist_id;
        public String prourl;
        public String shorturl;
        public String license_ccurl;
        public String name;
        public int position;
        public String shareurl;
        public String album_image;
        public String image;
        public String audiodownload;
        public String artist_name;
        public String artist_idstr;
    }
}
