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

/**
 * Frame around one star image that draws five dots bursting outward from its center while the star
 * appears.
 */
public class StarView extends FrameLayout {
    private AnimatorSet animatorSet;
    private long animDuration = 100L;
    private int height;
    private long growDuration = 150L;
    private int maxSize;
    private Paint paint;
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
    private int rayAlpha = 0;
    private int rayRadius = 0;
    private boolean isDrawingRays = false;
    private int width;
    
    public StarView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init();
    }
    
    public StarView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        init();
    }
    
    /**
     * Adds 0.5 to round to the nearest pixel. For example, 5 dp at density 2.75 gives 13.75 + 0.5
     * = 14.25, so 14 px.
     */
    public static int dpToPx(Context paramContext, float paramFloat) {
        return (int) (paramFloat * paramContext.getResources().getDisplayMetrics().density + 0.5F);
    }
    
    private void init() {
        // FrameLayout skips onDraw by default. Without this line the dots are never drawn.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(dpToPx(getContext(), 5.0F));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#FF6600"));
        paint.setAlpha(rayAlpha);
        // Converts degrees to radians for Math.cos and Math.sin; for example, 90° gives about
        // 1.5708.
        ray1Angle = ((float) (ray1Degrees * 3.141592653589793D / 180.0D));
        ray2Angle = ((float) (ray2Degrees * 3.141592653589793D / 180.0D));
        ray3Angle = ((float) (ray3Degrees * 3.141592653589793D / 180.0D));
        ray4Angle = ((float) (ray4Degrees * 3.141592653589793D / 180.0D));
        ray5Angle = ((float) (ray5Degrees * 3.141592653589793D / 180.0D));
    }
    
    /**
     * Clearing isDrawingRays keeps the next onDraw from drawing dots, even when the set had
     * already finished.
     */
    public void cancelAnimation() {
        if ((animatorSet != null) && (animatorSet.isRunning())) {
            animatorSet.cancel();
            animatorSet = null;
        }
        isDrawingRays = false;
    }
    
    /**
     * Timeline with animDuration 100 and growDuration 150: the star fades in and shrinks from 1.3x
     * during 0–100 ms. The dots grow from 12 to 17 dp and fade in during 100–250 ms, then fade out
     * during 250–300 ms, and only then does the runnable run.
     */
    public void animateIn(ImageView paramImageView, final Runnable paramRunnable) {
        ObjectAnimator localObjectAnimator1 = new ObjectAnimator();
        localObjectAnimator1 = ObjectAnimator.ofFloat(paramImageView, "alpha", new float[]{0.0F, 1.0F});
        localObjectAnimator1.setDuration(animDuration);
        ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(paramImageView, "scaleX", new float[]{1.3F, 1.0F});
        localObjectAnimator2.setDuration(animDuration);
        ObjectAnimator localObjectAnimator3 = ObjectAnimator.ofFloat(paramImageView, "scaleY", new float[]{1.3F, 1.0F});
        localObjectAnimator3.setDuration(animDuration);
        final ImageView imageView2 = paramImageView;
        localObjectAnimator3.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator paramAnonymousAnimator) {
                super.onAnimationStart(paramAnonymousAnimator);
                imageView2.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_star));
            }
        });
        ValueAnimator localValueAnimator1 = new ValueAnimator();
        localValueAnimator1 = localValueAnimator1.ofInt(new int[]{12, 17});
        localValueAnimator1.setDuration(growDuration);
        localValueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator paramAnonymousValueAnimator) {
                int i = ((Integer) paramAnonymousValueAnimator.getAnimatedValue()).intValue();
                rayRadius = StarView.dpToPx(getContext(), i);
                invalidate();
            }
        });
        localValueAnimator1.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator paramAnonymousAnimator) {
                super.onAnimationStart(paramAnonymousAnimator);
                isDrawingRays = true;
            }
        });
        // Both the grow and fade-in animators wait animDuration, so the dots appear only after the
        // star has finished appearing.
        localValueAnimator1.setStartDelay(animDuration);
        ValueAnimator localValueAnimator2 = new ValueAnimator();
        localValueAnimator2 = localValueAnimator2.ofInt(new int[]{0, 255});
        localValueAnimator2.setDuration(growDuration);
        localValueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator paramAnonymousValueAnimator) {
                int i = ((Integer) paramAnonymousValueAnimator.getAnimatedValue()).intValue();
                rayAlpha = i;
                invalidate();
            }
        });
        localValueAnimator2.setStartDelay(animDuration);
        ValueAnimator localValueAnimator3 = new ValueAnimator();
        localValueAnimator3 = localValueAnimator3.ofInt(new int[]{255, 0});
        localValueAnimator3.setDuration(50L);
        localValueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator paramAnonymousValueAnimator) {
                int i = ((Integer) paramAnonymousValueAnimator.getAnimatedValue()).intValue();
                rayAlpha = i;
                invalidate();
            }
        });
        // The runnable hangs on the last animator to finish, which is what lets callers chain
        // stars from here.
        localValueAnimator3.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator paramAnonymousAnimator) {
                super.onAnimationEnd(paramAnonymousAnimator);
                isDrawingRays = false;
                if (paramRunnable != null) {
                    paramRunnable.run();
                }
            }
        });
        localValueAnimator3.setStartDelay(growDuration + animDuration);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{localObjectAnimator2, localObjectAnimator3, localValueAnimator1, localValueAnimator2, localValueAnimator3, localObjectAnimator1});
        animatorSet.start();
    }
    
    protected void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        //设置背景颜色，透明
        paramCanvas.drawColor(0);
        // Dots are drawn only from the start of the grow until the end of the fade-out.
        if (isDrawingRays) {
            paramCanvas.save();
            paint.setAlpha(rayAlpha);
            //将坐标原点移到 (maxSize/2, maxSize/2)
            paramCanvas.translate(maxSize / 2, maxSize / 2);
            //在五个角度方向上、距原点 rayRadius 处各画一个点
            paramCanvas.drawPoint((int) (Math.cos(ray1Angle) * (rayRadius * 1.0F)), (int) (Math.sin(ray1Angle) * (rayRadius * 1.0F)), paint);
            // Canvas y grows downward. At 17 dp and density 2 (34 px), the 90° dot lands at (0,
            // 34), straight below the origin.
            paramCanvas.drawPoint((int) (Math.cos(ray2Angle) * (rayRadius * 1.0F)), (int) (Math.sin(ray2Angle) * (rayRadius * 1.0F)), paint);
            paramCanvas.drawPoint((int) (Math.cos(ray3Angle) * (rayRadius * 1.0F)), (int) (Math.sin(ray3Angle) * (rayRadius * 1.0F)), paint);
            paramCanvas.drawPoint((int) (Math.cos(ray4Angle) * (rayRadius * 1.0F)), (int) (Math.sin(ray4Angle) * (rayRadius * 1.0F)), paint);
            paramCanvas.drawPoint((int) (Math.cos(ray5Angle) * (rayRadius * 1.0F)), (int) (Math.sin(ray5Angle) * (rayRadius * 1.0F)), paint);
            paramCanvas.restore();
        }
    }
    
    protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        width = paramInt1;
        height = paramInt2;
        // The larger side serves as both origin coordinates in onDraw.
        maxSize = Math.max(width, height);
        Log.v("xx", " onSizeChanged width " + width + " height " + height);
    }
}
