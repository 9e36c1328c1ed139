package myzone.mp3.music.downloader.free.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;
import android.widget.TextView;

import myzone.mp3.music.downloader.free.app.MainActivity;
import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.common.PreferManager;
import myzone.mp3.music.downloader.free.app.constant.Global;

/**
 * Chooses the main header style: 1 plain, 2 swinging title, 3 walking letters.
 */
public class MusicFaceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_face);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("Music Face");
        RadioGroup group = findViewById(R.id.face_group);
        int style = Global.getViewStyle();
        group.check(style == 2 ? R.id.face2 : style == 3 ? R.id.face3 : R.id.face1);
        // Attached after the check above, so showing the current style saves nothing.
        group.setOnCheckedChangeListener((g, id) -> choose(id == R.id.face2 ? 2 : id == R.id.face3 ? 3 : 1));
    }

    private void choose(int style) {
        // As SetActivity: the main screen rebuilds its header for the animated styles.
        if ((style == 2 || style == 3) && MainActivity.activity != null) MainActivity.activity.hideAnimLayout();
        PreferManager.putInt("main_bottom_anim", style);
        Global.setBottomAnim(style);
        finish();
    }
}
