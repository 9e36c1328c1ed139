/*
 * Four buttons start TimeService's sleep timer at 10, 20, 30 or 60 minutes through its static
 * instance, and a fifth cancels it. A one-second tick redraws the time left while the screen is
 * resumed.
 */
package myzone.mp3.music.downloader.free.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.online.ToastUtils;
import myzone.mp3.music.downloader.free.app.service.TimeService;
import myzone.mp3.music.downloader.free.app.util.TimeUtils;

/**
 * Sets or cancels TimeService's sleep timer and shows the time left.
 */
public class TimeActivity extends AppCompatActivity {
    private TextView timeText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showRemaining();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("Timer");
        timeText = findViewById(R.id.tv_time_left);
        // ids and minutes are parallel arrays: the button at index i sets minutes[i].
        int[] ids = {R.id.btn_time_10, R.id.btn_time_20, R.id.btn_time_30, R.id.btn_time_60};
        int[] minutes = {10, 20, 30, 60};
        for (int i = 0; i < ids.length; i++) {
            // Copied into a final local because the lambda cannot capture the changing loop index.
            final int m = minutes[i];
            findViewById(ids[i]).setOnClickListener(v -> startTimer(m));
        }
        findViewById(R.id.btn_time_cancel).setOnClickListener(v -> {
            if (TimeService.instance != null) TimeService.instance.cancelTimer();
            // Redraws at once instead of waiting up to a second for the next tick.
            showRemaining();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(tick);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(tick);
    }

    private void startTimer(int minutes) {
        if (TimeService.instance == null) {
            ToastUtils.showToast("Timer service is not running");
            return;
        }
        // Converts minutes to milliseconds as a long; 30 gives 1,800,000.
        TimeService.instance.startTimer(minutes * 60000L);
        showRemaining();
    }

    private void showRemaining() {
        // A missing service reads as 0, which shows "No timer set"; otherwise milliseconds are cut
        // to whole seconds for formatDuration.
        long left = TimeService.instance == null ? 0 : TimeService.instance.getRemaining();
        timeText.setText(left == 0 ? "No timer set" : "Music stops in " + TimeUtils.formatDuration((int) (left / 1000)));
    }
}
