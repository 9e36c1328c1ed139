/*
 * Screen that only inflates the activity_network layout when created; everything else comes from
 * AppCompatActivity.
 */
package myzone.mp3.music.downloader.free.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class NetworkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
    }
}
