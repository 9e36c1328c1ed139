package myzone.mp3.music.downloader.free.app.bean;

/**
 * Plain holder for one track. localPath is a public field with no accessor, unlike the rest, and
 * nothing here ties it to url or current.
 */
public class MusicInfo {
    private String title;
    private String artist;
    private String album;
    private int duration;
    private String url;
    private boolean current;
    public String localPath;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public boolean isCurrent() {
        return current;
    }

    public String getArtist() {
        return artist;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public int getDuration() {
        return duration;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
