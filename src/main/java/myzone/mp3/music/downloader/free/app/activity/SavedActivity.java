/*
 * Hosts SavedFragment in saved_container under a "Saved" title, with a back icon that finishes the
 * activity.
 */
package myzone.mp3.music.downloader.free.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.save.SavedFragment;

/**
 * The downloads list (SavedFragment) on a screen of its own.
 */
public class SavedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("Saved");
        // After a recreation the fragment manager restores the existing SavedFragment itself, so
        // adding another one here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.saved_container, new SavedFragment()).commit();
        }
    }
}
