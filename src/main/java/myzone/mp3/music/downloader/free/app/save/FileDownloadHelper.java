/*
 * Queues song downloads through the FileDownloader library, shows a notification per task and
 * keeps a persisted list of queued songs in step. download picks an .mp3 path under DownloadMusic,
 * adding a timestamp when the name is taken, starts a task tagged with the song and records its
 * task id in taskSongs. Each task's NotificationListener then updates that song's downloadStats
 * and progress, merges taskSongs into queue, saves queue through Constants on completion or error,
 * and posts SaveEvent objects on the default EventBus. The static queue is shared by the singleton
 * and its listeners and is loaded in the first getInstance call.
 */
package myzone.mp3.music.downloader.free.app.save;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import myzone.mp3.music.downloader.free.app.App;
import myzone.mp3.music.downloader.free.app.MainActivity;
import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.aa.Constant;
import myzone.mp3.music.downloader.free.app.aa.FbEvent;
import myzone.mp3.music.downloader.free.app.online.SongBean;
import myzone.mp3.music.downloader.free.app.online.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class FileDownloadHelper {
    /**
     * Maps the id returned by start() to the song being downloaded; listener callbacks look songs
     * up by task.getId(), so a task whose entry is gone is ignored by completed, error and
     * progress.
     */
    private static volatile Map<Integer, SongBean> taskSongs = new HashMap<>();

    /**
     * Copy of taskSongs.values() taken before each merge, so queue is changed from a fixed list
     * rather than the live map view.
     */
    private static List<SongBean> songsSnapshot = new ArrayList<>();


    /**
     * Every queued song, loaded from preferences in the constructor; songs from taskSongs replace
     * their equal entries and move to the end, since removeAll matches by SongBean.equals.
     */
    private static ArrayList<SongBean> queue = new ArrayList<>();


    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * helper.
     */
    private static volatile FileDownloadHelper instance;


    public static FileDownloadHelper getInstance() {
        if (instance == null)
            synchronized (FileDownloadHelper.class) {
                if (instance == null)
                    instance = new FileDownloadHelper();
            }
        return instance;
    }

    /**
     * The null check and addAll each parse preferences separately through loadSongs.
     */
    private FileDownloadHelper() {
        if (Constants.loadSongs() != null)
            queue.addAll(Constants.loadSongs());
    }

    /**
     * Copy of queue with the newest entries first; changing the returned list leaves queue
     * untouched, though the SongBean objects are shared.
     */
    public ArrayList<SongBean> getReversedQueue() {
        ArrayList<SongBean> res = new ArrayList<>();
        if (queue == null) return res;
        res.addAll(queue);
        Collections.reverse(res);
        return res;
    }

    /**
     * Without a non-empty downloadUrl nothing downloads and a SaveEvent with status 3 is posted;
     * otherwise the task is started, merged into queue and status 0 is posted. queue is not saved
     * here; only completed and error call saveSongs.
     */
    public void download(SongBean song) {
        FbEvent.logDownloadClick(song);
        if (song != null && !TextUtils.isEmpty(song.downloadUrl)) {

            String baseName = fileBaseName(song);
            String path = getDownloadDir() + File.separator + baseName + ".mp3";
            try {
                File file = new File(path);
                // If Title-Artist.mp3 already exists the current epoch milliseconds are inserted,
                // giving Title-Artist(<millis>).mp3; any error while checking is swallowed and the
                // plain path is kept.
                if (file.exists()) {
                    path = getDownloadDir() + File.separator + baseName + "(" + new Date().getTime() + ")" + ".mp3";

                }
            } catch (Throwable e) {
            }

            // getDownloadDir already tried to create the folder, so a missing folder means it
            // could not be made; the user gets a toast and no task or event is created.
            if (!new File(getDownloadDir()).exists()) {
                ToastUtils.showToast("Sdcard not mounted\u2026\u2026");
                return;
            }

            // One automatic retry, and a forced re-download so an earlier completed file at this
            // path is not reused. The song is stored as the task tag, which create and
            // destroyNotification read back.
            int id = FileDownloader.getImpl().create(song.getDownloadUrl())
                    .setPath(path)
                    .setAutoRetryTimes(1)
                    .setTag(song)
                    .setListener(new NotificationListener(new FileDownloadNotificationHelper<NotificationItem>()))
                    .setForceReDownload(true).start();

            ToastUtils.showToast(song.title + " is added queue");
            // fileName is the name of the file on disk, with the timestamp when the path got one.
            song.location = getDownloadDir();
            song.fileName = new File(path).getName();

            taskSongs.put(id, song);
            // Merge example: queue [A, B] with taskSongs {1:B, 2:C} becomes [A, B, C]; B and C are
            // removed and re-appended in HashMap iteration order, which is not fixed.
            songsSnapshot = new ArrayList<>(taskSongs.values());
            try {
                queue.removeAll(songsSnapshot);
            } catch (Throwable e) {
            }

            queue.addAll(songsSnapshot);

            // Status 0 with progress 0 tells EventBus subscribers the song has been queued.
            SaveEvent saveEvent = new SaveEvent();
            saveEvent.status = 0;
            saveEvent.progress = 0;
            saveEvent.bean = song;
            EventBus.getDefault().post(saveEvent);

        } else {
            // Reached for a null song or an empty downloadUrl, so bean may be null.
            SaveEvent saveEvent = new SaveEvent();
            saveEvent.status = 3;
            saveEvent.progress = 0;
            saveEvent.bean = song;
            EventBus.getDefault().post(saveEvent);
        }
    }

    /**
     * Builds title-artistName and turns slashes, backslashes and NUL characters into underscores
     * so the name cannot add path segments, e.g. a title AC/DC becomes AC_DC. A null artistName
     * shows up as the text null.
     */
    private static String fileBaseName(SongBean song) {
        String name = song.getTitle() + "-" + song.artistName;
        return name.replace('/', '_').replace('\\', '_').replace('\0', '_');
    }

    /**
     * The mkdirs result is not checked, so callers test that the folder exists, as download does.
     */
    public String getDownloadDir() {
        File parent = new File(Environment.getExternalStorageDirectory(), "DownloadMusic");
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return parent.getAbsolutePath();
    }


    /**
     * Notification for one download task, built once in the constructor and refreshed by show
     * whenever the library reports a status.
     */
    public static class NotificationItem extends BaseNotificationItem {
        NotificationCompat.Builder builder;

        PendingIntent contentIntent;

        private NotificationItem(int id, String title, String desc) {
            super(id, title, desc);
            Intent intent = Intent.makeMainActivity(new ComponentName(App.getInstance(),
                    MainActivity.class));
            // Tapping opens MainActivity as a launcher start; request code 0 with
            // FLAG_UPDATE_CURRENT means every item shares one PendingIntent, updated in place.
            contentIntent = PendingIntent.getActivity(App.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // From Android O a notification must name a channel, so the channel is created and the
            // builder uses the same id; on older versions NotificationCompat ignores the channel
            // argument, here the app name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("10001", com.liulishuo.filedownloader.util.FileDownloadHelper.getAppContext().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                this.getManager().createNotificationChannel(notificationChannel);
                builder = new NotificationCompat.Builder(com.liulishuo.filedownloader.util.FileDownloadHelper.getAppContext(), "10001");

            } else {

                builder = new NotificationCompat.Builder(com.liulishuo.filedownloader.util.FileDownloadHelper.getAppContext(), com.liulishuo.filedownloader.util.FileDownloadHelper.getAppContext().getString(R.string.app_name));

            }
            // setOngoing keeps it from being swiped away, and setOnlyAlertOnce stops lights
            // repeating on every progress update.
            builder.setDefaults(Notification.DEFAULT_LIGHTS)
                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setAutoCancel(true)
                    .setContentTitle(this.getTitle())
                    .setContentText(desc)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(android.R.drawable.stat_sys_download);

        }

        @Override
        public void show(boolean statusChanged, int status, boolean isShowProgress) {
            String desc = this.getDesc();
            switch (status) {
                case FileDownloadStatus.progress:
                    desc += (" progress");
                    break;
                case FileDownloadStatus.error:
                    desc += (" error");
                    break;
                case FileDownloadStatus.completed:
                    desc += (" completed");
                    break;
                case FileDownloadStatus.paused:
                    desc += (" paused");
                    break;
                case FileDownloadStatus.pending:
                    desc += (" pending");
                    break;
                case FileDownloadStatus.started:
                    desc += (" started");
                    break;
                case FileDownloadStatus.retry:
                    desc += (" retry");
                    break;
                case FileDownloadStatus.warn:
                    desc += (" warn");
                    break;
            }

            builder.setContentTitle(this.getTitle())
                    .setContentText(desc);

            if (statusChanged) {
                builder.setTicker(desc);
            }

            // The bar is indeterminate when isShowProgress is false.
            builder.setProgress(this.getTotal(), this.getSofar(), !isShowProgress);

            // Notifying with the task id replaces this task's earlier notification instead of
            // adding another.
            final Notification notification = builder.build();
            this.getManager().notify(this.getId(), notification);
        }


    }

    /**
     * Only changes memory. Preferences keep song until the next saveSongs call. Every matching
     * taskSongs entry is dropped.
     */
    public void removeFromQueue(SongBean song) {
        if (queue != null)
            queue.remove(song);

        // Iterator.remove avoids the ConcurrentModificationException a map removal inside the loop
        // would cause; afterwards callbacks for that task id no longer update the song.
        Iterator<Map.Entry<Integer, SongBean>> iterator = taskSongs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, SongBean> entry = iterator.next();
            if (entry.getValue().equals(song)) {
                iterator.remove();
            }

        }


    }

    /**
     * Returns the live list, not a copy, so a caller's changes affect what is saved next.
     */
    public ArrayList<SongBean> getQueue() {
        if (queue == null) return new ArrayList<>();
        return queue;
    }

    /**
     * The base class drives NotificationItem through the given helper, while these overrides keep
     * taskSongs, queue, preferences and EventBus subscribers in step.
     */
    private class NotificationListener extends FileDownloadNotificationListener {


        public NotificationListener(FileDownloadNotificationHelper<NotificationItem> helper) {
            super(helper);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);


            if (taskSongs.get(task.getId()) != null) {
                taskSongs.get(task.getId()).downloadStats = 2;

                songsSnapshot = new ArrayList<>(taskSongs.values());

                queue.removeAll(songsSnapshot);
                queue.addAll(songsSnapshot);
                // Finished downloads reach preferences here and in error; download itself never
                // saves.
                Constants.saveSongs(queue);
                SaveEvent saveEvent = new SaveEvent();
                saveEvent.status = 2;
                saveEvent.progress = 100;
                saveEvent.bean = taskSongs.get(task.getId());
                EventBus.getDefault().post(saveEvent);

                try {
                    Uri data = Uri.parse("file://" + task.getTargetFilePath());
                    App.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));

                } catch (Throwable e) {
                    e.printStackTrace();
                }
                Constant.enabled = true;


            }

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);

            if (taskSongs.get(task.getId()) != null) {
                taskSongs.get(task.getId()).downloadStats = 3;


                try {
                    songsSnapshot = new ArrayList<>(taskSongs.values());
                    // The same monitor is taken by Constants.saveSongs while it serializes queue.
                    synchronized (queue) {
                        queue.removeAll(songsSnapshot);
                    }

                    queue.addAll(songsSnapshot);
                    Constants.saveSongs(queue);
                } catch (Throwable e1) {

                }

                SaveEvent saveEvent = new SaveEvent();
                saveEvent.status = 3;
                saveEvent.progress = 0;
                saveEvent.bean = taskSongs.get(task.getId());
                saveEvent.errormsg = e == null ? "nullerror" : e.getMessage();
                EventBus.getDefault().post(saveEvent);
            }

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);

            if (taskSongs.get(task.getId()) != null) {
                taskSongs.get(task.getId()).downloadStats = 1;
                // long arithmetic keeps large files from overflowing
                int progress = totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0;
                // Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25; a
                // totalBytes of zero or less gives 0 instead of dividing by zero.
                taskSongs.get(task.getId()).progress = progress;


                SaveEvent saveEvent = new SaveEvent();
                saveEvent.status = 1;
                saveEvent.progress = progress;
                saveEvent.bean = taskSongs.get(task.getId());
                EventBus.getDefault().post(saveEvent);


            }


        }

        @Override
        protected BaseNotificationItem create(BaseDownloadTask task) {
            SongBean song = (SongBean) task.getTag();

            return new NotificationItem(task.getId(), song.getTitle(), "");
        }

        @Override
        public void destroyNotification(BaseDownloadTask task) {
            super.destroyNotification(task);


            // Runs on a new thread for every call. Any end state other than completed deletes the
            // file at the task path.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // A paused or failed task reaching this method takes the else branch, so its
                    // partial file is removed.
                    if (task.getStatus() == FileDownloadStatus.completed) {
                        ToastUtils.showToast(((SongBean) task.getTag()).getTitle() + " Download Completed");

                    } else {
                        File file = new File(task.getTargetFilePath());

                        if (file.exists()) {
                            file.delete();
                        }

                    }
                }
            }).start();


        }
    }


}
