/*
 * Lists the download queue newest-first, showing each song's cover, title, artist and duration,
 * plus either a progress bar or a Success/Error label. Every bind reads straight from
 * FileDownloadHelper's reversed queue. The adapter keeps no list of its own, so it needs
 * notifyDataSetChanged calls to show queue changes. Tapping a row rebuilds the player's playlist
 * from the whole queue, stores the chosen track in preferences, starts playback and opens the
 * player screen. The delete icon asks for confirmation, then removes the song from the queue and
 * saves the remaining queue.
 */
package myzone.mp3.music.downloader.free.app.save;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;

import myzone.mp3.music.downloader.free.app.App;
import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.activity.MusicPlayingActivity;
import myzone.mp3.music.downloader.free.app.bean.MusicInfo;
import myzone.mp3.music.downloader.free.app.online.PicassoHelper;
import myzone.mp3.music.downloader.free.app.online.SongBean;
import myzone.mp3.music.downloader.free.app.service.MusicPlayingService;
import myzone.mp3.music.downloader.free.app.util.SPUtil;

public class SaveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to start the player activity when a row is tapped.
     */
    private Activity activity;

    public SaveAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Converts dp to whole pixels, adding 0.5 before truncating so the result rounds to nearest:
     * 60dp at density 1.5 gives 90.5, which becomes 90, and at density 2.0 gives 120.5, which
     * becomes 120.
     */
    public static int dpToPx(float dp) {
        final float scale = App.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public int getItemCount() {
        // A null queue counts as empty, so the list shows no rows instead of failing.
        if (FileDownloadHelper.getInstance().getReversedQueue() == null) {
            return 0;
        }
        return FileDownloadHelper.getInstance().getReversedQueue().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The whole bind runs inside a catch-all, so on any failure the row keeps whatever the
        // recycled view last showed.
        try {
            final SongBean bean = FileDownloadHelper.getInstance().getReversedQueue().get(position);

            // A null entry leaves the recycled view untouched.
            if (bean == null)
                return;

            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.titleText.setText(bean.getTitle());
            viewHolder.artistText.setText(bean.getArtistName());

            // Without an image URL the cover is not reset, so a recycled row can keep a previous
            // song's image.
            if (!TextUtils.isEmpty(bean.getImage())) {
                PicassoHelper.loadImage(viewHolder.itemIcon, bean.getImage(), dpToPx(60f), dpToPx(60f));
            }

            if (!TextUtils.isEmpty(bean.getDurationstr())) {
                viewHolder.durationText.setText(bean.getDurationstr());
                viewHolder.durationText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.durationText.setVisibility(View.GONE);
            }

            // The position at bind time is stored on the row so the click handler knows which
            // entry was tapped.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int tag = (Integer) (v.getTag());

                    // Copies the queue so the playlist is built from a snapshot rather than the
                    // live list.
                    ArrayList<SongBean> tempSongs = new ArrayList<SongBean>();
                    tempSongs.addAll(FileDownloadHelper.getInstance().getReversedQueue());

                    // Clears the isLikeList flag before the new playlist is stored.
                    SPUtil.put(App.getInstance(), "MUSIC_SP", "isLikeList", false);

                    ArrayList<MusicInfo> playlist = new ArrayList<>();
                    for (int i = 0; i < tempSongs.size(); i++) {

                        // An exception while converting one song leaves that song out of the
                        // playlist, and the loop continues with the next one.
                        try {
                            // The song's id goes into the url field, its title into the artist
                            // field, its artist name into the title field and its cover into
                            // localPath. The preference writes below read them back with the same
                            // pairing, so musicName receives the song title.
                            MusicInfo info = new MusicInfo();
                            info.setUrl(tempSongs.get(i).id);
                            info.setArtist(tempSongs.get(i).title);
                            info.setTitle(tempSongs.get(i).artistName);

                            // downloadStats 2: download finished
                            if (tempSongs.get(i).downloadStats == 2 && !TextUtils.isEmpty(tempSongs.get(i).location) || tempSongs.get(i).isLocal) {
                                // Precedence groups the condition as (finished and location set)
                                // or isLocal. Such songs play from location/fileName when that
                                // file exists. Every other case falls back to the download URL, so
                                // a finished song whose file is gone streams instead.
                                File f = new File(tempSongs.get(i).location, tempSongs.get(i).fileName);
                                if (f.exists()) {
                                    info.setAlbum(f.getAbsolutePath());
                                } else {
                                    info.setAlbum(tempSongs.get(i).getDownloadUrl());
                                }
                            } else {
                                info.setAlbum(tempSongs.get(i).getDownloadUrl());
                            }
                            info.localPath = tempSongs.get(i).image;
                            playlist.add(info);
                        } catch (Throwable e) {

                        }

                    }

                    // The service's static playlist is replaced even when the tapped index is out
                    // of range below.
                    MusicPlayingService.playList = playlist;
                    try {
                        // Stops before touching preferences or the player when the list is empty
                        // or the stored position is past its end.
                        if (playlist.size() == 0 || tag >= playlist.size()) {
                            return;
                        }
                        // Records the current track, its index and the playlist size under
                        // MUSIC_SP.
                        SPUtil.put(App.getInstance(), "MUSIC_SP", "musicName", playlist.get(tag).getArtist());
                        SPUtil.put(App.getInstance(), "MUSIC_SP", "musicArtist", playlist.get(tag).getTitle());
                        SPUtil.put(App.getInstance(), "MUSIC_SP", "musicAlbumUri", playlist.get(tag).localPath);
                        SPUtil.put(App.getInstance(), "MUSIC_SP", "musicUrl", playlist.get(tag).getAlbum());
                        SPUtil.put(App.getInstance(), "MUSIC_SP", "playListId", tag);
                        SPUtil.put(App.getInstance(), "MUSIC_SP", "playListNumber", playlist.size());
                        SPUtil.put(App.getInstance(), "MUSIC_SP", "musicId", playlist.get(tag).getUrl());

                        // Playback starts here only if the service has already created its player;
                        // the player activity opens either way.
                        if (MusicPlayingService.player != null) {
                            MusicPlayingService.player.play(playlist.get(tag).getAlbum(), playlist.get(tag).getArtist(), playlist.get(tag).getTitle(), playlist.get(tag).getUrl());
                        }

                        Intent intent = new Intent(App.getInstance(), MusicPlayingActivity.class);
                        activity.startActivity(intent);
                    } catch (Throwable e) {

                    }

                }
            });


            // downloadStats 2: finished, 3: failed, otherwise still downloading
            if (bean.downloadStats == 2) {
                // Each branch sets the visibility of both the label and the bar, because recycled
                // rows may still show the other state.
                viewHolder.resultText.setText("Success");
                viewHolder.resultText.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.GONE);
            } else if (bean.downloadStats == 3) {
                viewHolder.resultText.setText("Error");
                viewHolder.resultText.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.GONE);
            } else {
                viewHolder.resultText.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setProgress(bean.progress);
            }


            // The song and its row view are attached to the delete icon as tags, with the app_name
            // resource id serving only as a tag key. The listener reads them from the clicked view
            // instead of relying on the bound position.
            viewHolder.deleteIcon.setTag(bean);
            viewHolder.deleteIcon.setTag(R.string.app_name, viewHolder.itemView);
            viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SongBean song = (SongBean) v.getTag();
                    final View itemview = (View) v.getTag(R.string.app_name);

                    try {
                        // The dialog uses the clicked view's context. Any exception while building
                        // or showing it is swallowed, and nothing is deleted.
                        new MaterialDialog.Builder(v.getContext())
                                .backgroundColor(App.getInstance().getResources().getColor(R.color.colorPrimary))
                                .dividerColor(App.getInstance().getResources().getColor(R.color.colorPrimary))
                                .titleColor(App.getInstance().getResources().getColor(R.color.yellow))
                                .title(R.string.delete_dialog_title)
                                .widgetColorRes(R.color.colorPrimary)
                                .positiveColorRes(R.color.blue)
                                .negativeColorRes(R.color.gray)
                                .content(String.format(App.getInstance().getString(R.string.delete_dialog_content), song.title))
                                .contentGravity(GravityEnum.START)
                                .positiveText(R.string.delete_dialog_ok)
                                .negativeText(R.string.delete_dialog_cancle)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Removal runs 100 ms after the confirm tap. The Handler
                                        // is created inside this click callback, so it posts to
                                        // the main thread, where notifyDataSetChanged must run.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                FileDownloadHelper.getInstance().removeFromQueue(song);
                                                SaveAdapter.this.notifyDataSetChanged();

                                                // Saves the full queue in its stored order, not the
                                                // reversed view, after the song is removed.
                                                Constants.saveSongs(FileDownloadHelper.getInstance().getQueue());
                                            }
                                        }, 100);
                                    }

                                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        }).show();
                    } catch (Throwable e) {
                    }
                }
            });


        } catch (Throwable e) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_save with attachToRoot false, because RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_save, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView itemIcon;//封面
        TextView titleText;//歌名
        TextView artistText;//歌手
        ImageView deleteIcon;//删除按钮
        TextView resultText;
        BGAProgressBar progressBar;
        TextView durationText;

        public MyViewHolder(View view) {
            super(view);
            // Every field is then assigned by the findViewById calls below, whatever the bind did.
            ButterKnife.bind(this, view);
            itemIcon = view.findViewById(R.id.item_icon);
            titleText = view.findViewById(R.id.title_tv);
            artistText = view.findViewById(R.id.artist_tv);
            deleteIcon = view.findViewById(R.id.item_del);

            resultText = view.findViewById(R.id.result_tv);
            progressBar = view.findViewById(R.id.pb);

            durationText = view.findViewById(R.id.duration_tv);
        }
    }
}
