/*
 * Plain holder for three strings: a url, an image url and lyrics text.
 */
package myzone.mp3.music.downloader.free.app.online.retrofit.k;

import java.io.Serializable;

import myzone.mp3.music.downloader.free.app.online.BaseBean;

public class KSong extends BaseBean implements Serializable {

    public String url;

    public String imgUrl;
    public String lyrics;

}
