/*
 * Plain data holders with public fields and no logic, nested as a tree: BDBean carries an int
 * error_code and a Result, which holds artist, song and album info objects, each wrapping a list
 * of entries. Every class in the tree, top and nested, declares Serializable, so the whole object
 * graph can go through Java serialization.
 */
package myzone.mp3.music.downloader.free.app.online.retrofit.bd;

import java.io.Serializable;
import java.util.List;

import myzone.mp3.music.downloader.free.app.online.BaseBean;

public class BDBean extends BaseBean implements Serializable {

    public int error_code;
    public Result result;

    public static class Result extends BaseBean implements Serializable {
        public Artist_info artist_info;
        public Song_info song_info;
        public Album_info album_info;
    }

    public static class Artist_info extends BaseBean implements Serializable {

        public List<Artist> artist_list;
    }


    /**
     * Only the country field is kept for an artist.
     */
    public static class Artist extends BaseBean implements Serializable {
        public String country;

    }

    public static class Album_info extends BaseBean implements Serializable {

        public List<Album> album_list;
    }


    /**
     * Only the company field is kept for an album.
     */
    public static class Album extends BaseBean implements Serializable {

        public String company;

    }

    public static class Song_info extends BaseBean implements Serializable {
        public List<Song> song_list;
    }

    /**
     * Its fields match BDSongBean.SongInfo name for name.
     */
    public static class Song extends BaseBean implements Serializable {
        public String title;
        public String author;
        public String song_id;
        public String pic_small;
    }
}
