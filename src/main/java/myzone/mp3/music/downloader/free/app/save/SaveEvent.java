package myzone.mp3.music.downloader.free.app.save;

import myzone.mp3.music.downloader.free.app.online.BaseBean;
import myzone.mp3.music.downloader.free.app.online.SongBean;

/**
 * Posted on download changes; SavedFragment only redraws and reads none of these fields.
 */
public class SaveEvent extends BaseBean {
    public int status = 0;
    public SongBean bean;
    public int progress;
    public String errormsg;

}
