/*
 * List adapter for MusicInfo rows that also shows a VuMeterView on the row whose entry reports
 * isCurrent(), driving it from the static MusicPlayingService.player. Rows are inflated once and
 * then reused; the slide-in animation runs only on first inflation, while text, cover and meter
 * are rebound on every getView call.
 */
package myzone.mp3.music.downloader.free.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.io.File;
import java.util.List;

import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.bean.MusicInfo;
import myzone.mp3.music.downloader.free.app.online.PicassoHelper;
import myzone.mp3.music.downloader.free.app.service.MusicPlayingService;
import myzone.mp3.music.downloader.free.app.util.AppUtils;
import myzone.mp3.music.downloader.free.app.util.ViewHolder;

public class MusicListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MusicInfo> musicList;
    private boolean hideVuMeter;
    private static String albumArtUri = "content://media/external/audio/albumart";

    public MusicListAdapter(List<MusicInfo> musics, Context mContext) {
        this.musicList = musics;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflating with a null parent ignores the root layout's own layout params; the annotation
     * only silences the lint warning about that.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_music_list, null);
            // Runs only for freshly inflated rows, so scrolling back onto a recycled row does not
            // replay it.
            convertView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.view_show_translate_scale_from_left));//设置ListView出现动画
        }
        ImageView albumArt = ViewHolder.findCachedView(convertView, R.id.iv_music);
        TextView nameText = ViewHolder.findCachedView(convertView, R.id.tv_music_name);
        TextView artistText = ViewHolder.findCachedView(convertView, R.id.tv_music_artist);
        VuMeterView vuMeterView = ViewHolder.findCachedView(convertView, R.id.vumeter);

        MusicInfo music = musicList.get(position);
        nameText.setText(music.getArtist());
        artistText.setText(music.getTitle());
        String url = albumArtUri + File.separator + music.getDuration();
        try {
            // Failures while loading the cover are swallowed so the meter setup below still runs.
            PicassoHelper.loadLocalOrRemote(albumArt, url, AppUtils.dip2px(albumArt.getContext(), 60), AppUtils.dip2px(albumArt.getContext(), 60) );
        }catch (Throwable ignore){

        }

        // The meter is visible only when hideVuMeter is false and the entry is current; every
        // other branch sets GONE because a recycled row may still show it from an earlier song.
        if(!hideVuMeter) {
            if (music.isCurrent()) {
                vuMeterView.setVisibility(View.VISIBLE);
                // The else binds to the isPlaying check, so with no player the meter is made
                // visible but neither resumed nor stopped.
                if (MusicPlayingService.player != null)
                    if (MusicPlayingService.player.isPlaying())
                        vuMeterView.resume(true);
                    else
                        vuMeterView.stop(true);
            } else {
                vuMeterView.setVisibility(View.GONE);
            }
        }else {
            vuMeterView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
