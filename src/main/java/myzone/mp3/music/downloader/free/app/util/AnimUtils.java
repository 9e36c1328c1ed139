/*
 * Launches an activity with a shared-element transition for one view.
 */
package myzone.mp3.music.downloader.free.app.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

public class AnimUtils {

    /**
     * Starts the activity with the pair's view shared under the pair's transition name.
     */
    @SuppressWarnings("unchecked")
    public static void startActivityWithSharedElements(Activity activity, Intent intent, Pair<View, String> pair) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair);
        // The options bundle carries the transition. ActivityCompat starts the activity without it
        // where the platform has no such transitions.
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }
}
