// Stand-in for the VuMeter library (io.gresse.hugo.vumeterlibrary): three bars that jump while resumed.
package io.gresse.hugo.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class VuMeterView extends View {
    private final Paint paint = new Paint();
    private final Random random = new Random();
    /**
     * Always three bars in one fixed color; the library takes the bar count, speed and color from
     * layout attributes.
     */
    private final float[] levels = {0.4f, 0.8f, 0.6f};
    private boolean running;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            for (int i = 0; i < levels.length; i++) {
                levels[i] = 0.2f + 0.8f * random.nextFloat();
            }
            invalidate();
            postDelayed(this, 120);
        }
    };

    public VuMeterView(Context context) {
        this(context, null);
    }

    public VuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2196F3);
    }

    // The library's animate flags only smooth the change; here the bars start or freeze at once.
    public void resume(boolean animate) {
        if (running) return;
        running = true;
        postOnAnimation(step);
    }

    public void stop(boolean animate) {
        running = false;
        removeCallbacks(step);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bar = getWidth() / (levels.length * 2f - 1), h = getHeight();
        for (int i = 0; i < levels.length; i++) {
            canvas.drawRect(i * 2 * bar, h * (1 - levels[i]), i * 2 * bar + bar, h, paint);
        }
    }
}
