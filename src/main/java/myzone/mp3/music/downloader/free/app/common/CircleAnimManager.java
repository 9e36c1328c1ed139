/*
 * Stores an Activity and a target ImageView; of its methods only the constructor and setTarget
 * keep anything, and the other two leave no state behind.
 */
package myzone.mp3.music.downloader.free.app.common;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

@SuppressWarnings("unused")
public class CircleAnimManager {
    private ImageView target;
    private Activity activity;


    public CircleAnimManager(Activity activity) {
        this.activity = activity;
    }

    public void startAnim(Context context, boolean start) {
    }

    public void setEnabled(boolean enabled) {
    }

    public void setTarget(ImageView target) {
        this.target = target;
    }


}
