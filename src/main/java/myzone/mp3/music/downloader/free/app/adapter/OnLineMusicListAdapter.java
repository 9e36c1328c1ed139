/*
 * Binds rows of an OnLineListInfo's song list into item_music_list_ol views, showing song name,
 * artist, a numbered position and a cover fetched from the song's cover URL. getSongList() is
 * re-read on every call, so the adapter follows whatever list the info object currently returns.
 */
package myzone.mp3.music.downloader.free.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.bean.OnLineListInfo;
import myzone.mp3.music.downloader.free.app.online.PicassoHelper;
import myzone.mp3.music.downloader.free.app.util.AppUtils;
import myzone.mp3.music.downloader.free.app.util.ViewHolder;

public class OnLineMusicListAdapter extends BaseAdapter {

    private Context mContext;
    private OnLineListInfo listInfo;

    public OnLineMusicListAdapter(Context mContext, OnLineListInfo listInfo) {
        this.mContext = mContext;
        this.listInfo = listInfo;
    }

    @Override
    public int getCount() {
        return listInfo.getSongList().size();
    }

    @Override
    public Object getItem(int position) {
        return listInfo.getSongList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_ol, null);
        }
        ImageView albumArt = ViewHolder.findCachedView(convertView, R.id.iv_music);
        TextView nameText = ViewHolder.findCachedView(convertView, R.id.tv_music_name);
        TextView numberText = ViewHolder.findCachedView(convertView, R.id.tv_music_num);
        TextView artistText = ViewHolder.findCachedView(convertView, R.id.tv_music_artist);

        OnLineListInfo.SongListBean music = listInfo.getSongList().get(position);
        nameText.setText(music.getSongName());
        artistText.setText(music.getArtistName());
        String url = music.getCoverUrl();
        try {
            // Uses loadImage with the remote cover URL; any error is swallowed so the row still
            // renders. Both sizes come from dip2px(…, 60), giving a square target.
            PicassoHelper.loadImage(albumArt, url, AppUtils.dip2px(albumArt.getContext(), 60), AppUtils.dip2px(albumArt.getContext(), 60) );
        }catch (Throwable ignore){

        }

        // Evaluated left to right, position+1 is integer addition before string concatenation:
        // position 0 shows "1.", position 9 shows "10.".
        numberText.setText(position+1+".");

        // Started on every bind, including recycled rows, so the animation replays each time a row
        // comes into view.
        convertView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.view_show_translate_scale_from_left));//设置ListView出现动画
        return convertView;
    }
}
