/*
 * Data holder tree: XmBean carries an int state and a Data wrapper whose songs list holds Song
 * entries with ids, names, a listen_file string and logo strings for album and artist.
 */
package myzone.mp3.music.downloader.free.app.online.retrofit.xm;

import java.io.Serializable;
import java.util.List;

import myzone.mp3.music.downloader.free.app.online.BaseBean;

public class XmBean extends BaseBean implements Serializable {
    public int state;
    public Data data;
    public static class Data extends BaseBean implements Serializable {
        public List<Song> songs;
    }

    public static class Song extends BaseBean implements Serializable {
              public String song_id;
              public String song_name;
              /**
               * Artist and album ids are numeric longs, while song_id is kept as a String.
               */
              public long artist_id;
              public String artist_name;
              public long album_id;
              public String album_name;
              public String listen_file;
              public String album_logo;
              public String artist_logo;
    }
}
