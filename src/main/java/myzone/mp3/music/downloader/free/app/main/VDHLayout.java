package myzone.mp3.music.downloader.free.app.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Reports a sideways drag: direction 1 when dragged left (next song), 2 when dragged right (play or
 * pause), 0 under the touch slop; circleProgress reaches 100 at a third of the width.
 */
public class VDHLayout extends FrameLayout {

    public interface TouchDirectionListener {
        void onTouchDirection(int direction, int circleProgress);
    }

    public interface TouchReleasedListener {
        void onTouchReleased();
    }

    private TouchDirectionListener directionListener;
    private TouchReleasedListener releasedListener;
    private final int slop;
    private float downX;

    public VDHLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTouchDirectionListener(TouchDirectionListener listener) {
        directionListener = listener;
    }

    public void setTouchReleasedListener(TouchReleasedListener listener) {
        releasedListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes the gesture from the children once it goes sideways past the slop.
                if (Math.abs(ev.getX() - downX) > slop) {
                    drag(ev.getX() - downX);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                drag(ev.getX() - downX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (releasedListener != null) releasedListener.onTouchReleased();
                // Back at rest, so a later tap does not act on this drag's state again.
                drag(0);
                break;
        }
        return true;
    }

    private void drag(float dx) {
        if (directionListener != null) {
            int progress = (int) Math.min(100, Math.abs(dx) * 100 / (getWidth() / 3));
            directionListener.onTouchDirection(Math.abs(dx) < slop ? 0 : dx < 0 ? 1 : 2, progress);
        }
    }
}
