/*
 * Plays a star's pop-in animation and draws a short burst of five dots around it. RateActivity
 * calls animateIn with the star's ImageView and an end action. The animators update rayRadius and
 * rayAlpha and invalidate the view. onDraw reads those fields and isDrawingRays, placing the dots
 * around a center derived from the size recorded in onSizeChanged. cancelAnimation stops a running
 * set and hides the dots.
 */
package rate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import myzone.mp3.music.downloader.free.app.R;

public class StarView extends FrameLayout {
    private AnimatorSet animatorSet;
    /**
     * Length of the star's fade and shrink, and also the delay before the dots appear.
     */
    private long animDuration = 100L;
    private int height;
    /**
     * Length of the dot growth and fade-in. The dots fade out after animDuration + growDuration,
     * which is 250 ms with these values.
     */
    private long growDuration = 150L;
    private int maxSize;
    private Paint paint;
    /**
     * init converts each rayNDegrees to radians in the matching rayNAngle. Because canvas y points
     * down, 90 degrees lies straight below the center.
     */
    private float ray1Angle;
    private int ray1Degrees = 25;
    private float ray2Angle;
    private int ray2Degrees = 90;
    private float ray3Angle;
    private int ray3Degrees = 155;
    private float ray4Angle;
    private int ray4Degrees = 230;
    private float ray5Angle;
    private int ray5Degrees = 310;
    /**
     * Current dot alpha and dot distance from the center in pixels, both written by the animators
     * and read by onDraw.
     */
    private int rayAlpha = 0;
    private int rayRadius = 0;
    /**
     * onDraw paints the dots only while this is true. It is set when the dot growth starts and
     * cleared when the fade-out ends or cancelAnimation runs.
     */
    private boolean isDrawingRays = false;
    private int width;
    
    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast. For example, 3 dp at density
     * 1.5 is 4.5, plus 0.5 gives 5.0, which casts to 5 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
    
    private void init() {
        // A FrameLayout skips onDraw by default; clearing this flag lets the dots be painted.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        // A 5 dp stroke with round caps makes each drawPoint a filled dot 5 dp across.
        paint.setStrokeWidth(dpToPx(getContext(), 5.0F));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#FF6600"));
        paint.setAlpha(rayAlpha);
        ray1Angle = ((float) (ray1Degrees * Math.PI / 180.0D));
        ray2Angle = ((float) (ray2Degrees * Math.PI / 180.0D));
        ray3Angle = ((float) (ray3Degrees * Math.PI / 180.0D));
        ray4Angle = ((float) (ray4Degrees * Math.PI / 180.0D));
        ray5Angle = ((float) (ray5Degrees * Math.PI / 180.0D));
    }
    
    /**
     * Cancels the set only while it is running, but hides the dots either way.
     */
    public void cancelAnimation() {
        if ((animatorSet != null) && (animatorSet.isRunning())) {
            animatorSet.cancel();
            animatorSet = null;
        }
        isDrawingRays = false;
    }
    
    /**
     * Timeline with the default durations: from 0 to 100 ms the image fades in and shrinks from
     * 1.3x to normal size. From 100 to 250 ms the dot radius grows from 12 to 17 dp while their
     * alpha rises to 255. From 250 to 300 ms the alpha falls to 0, then the dots are hidden and
     * endAction runs. All parts run in one AnimatorSet started together and are spaced only by
     * start delays.
     */
    public void animateIn(final ImageView starImage, final Runnable endAction) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(starImage, "alpha", 0.0F, 1.0F);
        fadeIn.setDuration(animDuration);
        ObjectAnimator shrinkX = ObjectAnimator.ofFloat(starImage, "scaleX", 1.3F, 1.0F);
        shrinkX.setDuration(animDuration);
        ObjectAnimator shrinkY = ObjectAnimator.ofFloat(starImage, "scaleY", 1.3F, 1.0F);
        shrinkY.setDuration(animDuration);
        shrinkY.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Sets the star drawable as the pop-in starts, so the image holds a star while it
                // fades in.
                starImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_star));
            }
        });
        ValueAnimator rayGrow = ValueAnimator.ofInt(12, 17);
        rayGrow.setDuration(growDuration);
        rayGrow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is in dp and is converted here: a 12 dp start is 24 px at
                // density 2.0.
                rayRadius = StarView.dpToPx(getContext(), (Integer) animation.getAnimatedValue());
                invalidate();
            }
        });
        rayGrow.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isDrawingRays = true;
            }
        });
        rayGrow.setStartDelay(animDuration);
        ValueAnimator rayFadeIn = ValueAnimator.ofInt(0, 255);
        rayFadeIn.setDuration(growDuration);
        rayFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                rayAlpha = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        rayFadeIn.setStartDelay(animDuration);
        ValueAnimator rayFadeOut = ValueAnimator.ofInt(255, 0);
        rayFadeOut.setDuration(50L);
        rayFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                rayAlpha = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        rayFadeOut.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isDrawingRays = false;
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        // Starts as the growth and fade-in finish, so the dots fade out from full alpha.
        rayFadeOut.setStartDelay(growDuration + animDuration);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(shrinkX, shrinkY, rayGrow, rayFadeIn, rayFadeOut, fadeIn);
        animatorSet.start();
    }
    
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //设置背景颜色，透明
        canvas.drawColor(Color.TRANSPARENT);
        if (isDrawingRays) {
            // The translate below moves the origin to half the larger side on both axes. For a
            // square 48 px view that is its center, (24, 24).
            canvas.save();
            // Only the alpha is refreshed each frame; the color and stroke stay as init set them.
            paint.setAlpha(rayAlpha);
            //将坐标原点移到 (maxSize/2, maxSize/2)
            canvas.translate(maxSize / 2, maxSize / 2);
            //在五个角度方向上、距原点 rayRadius 处各画一个点
            canvas.drawPoint((int) (Math.cos(ray1Angle) * (rayRadius * 1.0F)), (int) (Math.sin(ray1Angle) * (rayRadius * 1.0F)), paint);
            // With rayRadius 34 px, the 90 degree dot lands at (0, 34), 34 px below the origin,
            // because the near-zero cosine product is cast to 0.
            canvas.drawPoint((int) (Math.cos(ray2Angle) * (rayRadius * 1.0F)), (int) (Math.sin(ray2Angle) * (rayRadius * 1.0F)), paint);
            canvas.drawPoint((int) (Math.cos(ray3Angle) * (rayRadius * 1.0F)), (int) (Math.sin(ray3Angle) * (rayRadius * 1.0F)), paint);
            canvas.drawPoint((int) (Math.cos(ray4Angle) * (rayRadius * 1.0F)), (int) (Math.sin(ray4Angle) * (rayRadius * 1.0F)), paint);
            canvas.drawPoint((int) (Math.cos(ray5Angle) * (rayRadius * 1.0F)), (int) (Math.sin(ray5Angle) * (rayRadius * 1.0F)), paint);
            // Undoes the translate so any later drawing uses the view's own coordinates.
            canvas.restore();
        }
    }
    
    /**
     * Keeps the larger side in maxSize, which onDraw halves to place the dots' center.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        maxSize = Math.max(width, height);
        Log.v("xx", " onSizeChanged width " + width + " height " + height);
    }
}
