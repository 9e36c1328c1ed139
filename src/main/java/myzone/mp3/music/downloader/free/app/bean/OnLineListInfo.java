/*
 * Holds a list of songs, each with an id, name, artist, album and cover URL; both classes have
 * getters only, and nothing here assigns their fields.
 */
package myzone.mp3.music.downloader.free.app.bean;

import java.util.List;

public class OnLineListInfo {

    private List<SongListBean> songList;

    /**
     * Returns null until the list field is filled from outside these getters.
     */
    public List<SongListBean> getSongList() {
        return songList;
    }

    public static class SongListBean {

        private String songId;
        private String songName;
        private String artistName;
        private String albumName;
        private String coverUrl;

        public String getSongId() {
            return songId;
        }

        public String getSongName() {
            return songName;
        }

        public String getArtistName() {
            return artistName;
        }

        public String getAlbumName() {
            return albumName;
        }

        public String getCoverUrl() {
            return coverUrl;
        }
    }
}
