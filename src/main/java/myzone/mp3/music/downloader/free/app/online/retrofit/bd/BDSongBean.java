/*
 * Data holder pairing a song's descriptive fields (songinfo) with a bitrate entry whose file_link
 * string holds a link; all three classes are public-field objects with no behaviour.
 */
package myzone.mp3.music.downloader.free.app.online.retrofit.bd;

import java.io.Serializable;

import myzone.mp3.music.downloader.free.app.online.BaseBean;

public class BDSongBean extends BaseBean implements Serializable {

    public SongInfo songinfo;
    public Bitrate bitrate;

    public static class Bitrate extends BaseBean implements Serializable {
        public String file_link;
    }

    public static class SongInfo extends BaseBean implements Serializable {
        public String title;
        public String author;
        public String song_id;
        public String pic_small;
    }
}
