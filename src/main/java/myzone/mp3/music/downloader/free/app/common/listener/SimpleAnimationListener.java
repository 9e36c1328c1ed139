package myzone.mp3.music.downloader.free.app.common.listener;

import android.animation.Animator;

/**
 * Empty callbacks, so a listener overrides only the ones it needs.
 */
public class SimpleAnimationListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
