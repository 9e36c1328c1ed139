/*
 * Starts property animations on a view: an endless scale pulse and a one-off fade-in.
 */
package myzone.mp3.music.downloader.free.app.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimHelper {

    /**
     * Grows the view by 5% and back, once a second, endlessly.
     */
    public static void pulseView(View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f));
        // With REVERSE the 1000 ms covers one direction, so growing and shrinking take a second
        // each.
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    public static void fadeIn(View view, int duration) {
        // Alpha jumps to 0 first, whatever it was, then rises to 1.
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(duration).start();
    }
}
