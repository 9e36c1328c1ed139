package myzone.mp3.music.downloader.free.app.online;

import android.os.Build;
import android.text.TextUtils;

import com.test.example.YTAudioBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SongBean extends BaseBean implements Serializable {

    public static final int TYPE_YT = 6;
    public static final int TYPE_SOUND = 3;
    public static final int TYPE_BD = 5;
    public static final int TYPE_KG = 2;
    public static final int TYPE_QQ = 20;
    public static final int TYPE_XM = 4;
    public static final int TYPE_JAMENDO = 1;

    public String id;
    public String title;
    public String durationstr;
    public String artistName;
    public String image;
    public String listenUrl;
    public String downloadUrl;
    public int channel;
    public int progress = 0;
    public String location;

    public List<YTAudioBean> ytlist = new ArrayList<>();
    public int downloadStats = 0;
    public String downloadUrl1;
    public String downloadUrl2;
    public String downloadUrl3;
    public boolean isLocal = false;
    public String fileName;
    public int realduration;

    public SongBean() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SongBean)) {
            return false;
        }
        SongBean songBean = (SongBean) o;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.equals(downloadUrl, songBean.downloadUrl);
        } else {
            return !(TextUtils.isEmpty(downloadUrl)) && downloadUrl.equals(songBean.downloadUrl);
        }
    }

    public String getArtistName() {
        return artistName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDurationstr() {
        return durationstr;
    }

    public String getImage() {
        return image;
    }

    public String getListenUrl() {
        return listenUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelStr() {
        if (channel == TYPE_SOUND) {
            return "sound";
        } else if (channel == TYPE_XM) {
            return "xm";
        } else if (channel == TYPE_BD) {
            return "bd";
        } else if (channel == TYPE_YT) {
            return "yt";
        } else if (channel == TYPE_JAMENDO) {
            return "jam";
        }
        return "other";
    }

    @Override
    public int hashCode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hash(downloadUrl);
        } else {
            return downloadUrl.hashCode();
        }
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDurationstr(String durationstr) {
        this.durationstr = durationstr;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setListenUrl(String listenUrl) {
        this.listenUrl = listenUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
