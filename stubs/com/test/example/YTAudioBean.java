// Stand-in for the outside YouTube/SoundCloud audio extractor library: one audio format of a song.
package com.test.example;

import java.io.Serializable;

public class YTAudioBean implements Serializable {
    public String title;
    public String author;
    public String image;
    public String url;
    public int duration;
    public int bitrate;
}
