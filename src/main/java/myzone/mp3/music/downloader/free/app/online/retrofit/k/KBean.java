/*
 * Data holder nesting an int status and a Data wrapper whose info list holds SongInfo entries with
 * song name, hash and singer name; no logic.
 */
package myzone.mp3.music.downloader.free.app.online.retrofit.k;

import java.io.Serializable;
import java.util.List;

import myzone.mp3.music.downloader.free.app.online.BaseBean;

public class KBean extends BaseBean {

    public int status;

    public Data data;

    public static class Data extends BaseBean implements Serializable {

        public List<SongInfo> info;


    }

    public static class SongInfo extends BaseBean implements Serializable {
        public String songname;
        public String hash;

        public String singername;
    }

}
