/*
 * Feeds a ListView with rows built from a list of MusicInfo entries, inflating item_music_list
 * only when no recycled row is supplied and refilling its text and cover on each getView call. The
 * constructor keeps the list by reference, so getCount, getItem and getView always read its
 * current contents.
 */
package myzone.mp3.music.downloader.free.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.bean.MusicInfo;
import myzone.mp3.music.downloader.free.app.online.PicassoHelper;
import myzone.mp3.music.downloader.free.app.util.AppUtils;
import myzone.mp3.music.downloader.free.app.util.ViewHolder;

public class LikeListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MusicInfo> musicList;
    private static String albumArtUri = "content://media/external/audio/albumart";

    public LikeListAdapter(List<MusicInfo> musics, Context mContext) {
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
        // The row position doubles as the id, so ids follow positions rather than particular
        // songs.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_music_list, null);
        }
        ImageView albumArt = ViewHolder.findCachedView(convertView, R.id.iv_music);
        TextView nameText = ViewHolder.findCachedView(convertView, R.id.tv_music_name);
        TextView artistText = ViewHolder.findCachedView(convertView, R.id.tv_music_artist);
        MusicInfo music = musicList.get(position);
        // A null entry leaves a reused row showing whatever it displayed before.
        if (music != null) {
            nameText.setText(music.getArtist());
            artistText.setText(music.getTitle());
            // The cover path is the album-art content URI, a separator, and the entry's
            // getDuration() value.
            String url = albumArtUri + File.separator + music.getDuration();
            try {
                // Both target dimensions come from the same dip2px(…, 60) call, so the request is
                // square; any Throwable is swallowed so the row still returns with its text set.
                PicassoHelper.loadLocalOrRemote(albumArt, url, AppUtils.dip2px(albumArt.getContext(), 60), AppUtils.dip2px(albumArt.getContext(), 60) );
            }catch (Throwable ignore){

            }
        }
        return convertView;
    }
}
