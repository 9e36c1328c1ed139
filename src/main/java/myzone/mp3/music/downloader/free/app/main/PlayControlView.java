/*
 * A round control that paints a gray disc and, once given a nonzero percentage, slides a white
 * disc across it and stamps a black skip, play or pause glyph on top. updateState stores the state
 * and calls invalidate. onMeasure derives the center, radius and travel bounds from the measured
 * size, and onDraw reads those fields. The overlays rely on Porter-Duff modes, so each draw layers
 * onto pixels this view already painted.
 */
package myzone.mp3.music.downloader.free.app.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class PlayControlView extends View
{
    public PlayControlView(Context context)
    {
        this(context, null);
    }


    public PlayControlView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    public PlayControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // A software layer gives the view its own buffer, so SRC_ATOP and SRC_IN combine only with
        // the discs drawn here, not with whatever lies behind the view.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        initPaints();
    }


    /**
     * Two vertical bars 60 px tall at centerX ±20, sized in fixed pixels that do not scale with
     * the radius.
     */
    private void drawPauseIcon(Canvas canvas)
    {
        Path path = new Path();
        path.moveTo(centerX - 20,centerY - 30);
        path.lineTo(centerX - 20, centerY + 30);

        path.moveTo(centerX + 20, centerY - 30);
        path.lineTo(centerX + 20, centerY + 30);

        // SRC_IN keeps the glyph only where pixels already exist, clipping it to the discs; the
        // mode is cleared afterwards because strokePaint is shared by all three icon methods.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawPath(path, strokePaint);
        strokePaint.setXfermode(null);
    }


    /**
     * Called once from the constructor; later code changes only the xfermodes on these paints and
     * resets them to null after each use.
     */
    private void initPaints()
    {
        // Initialize background paint.
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#999999"));
        backgroundPaint.setStyle(Paint.Style.FILL);

        // Initialize foreground paint.
        foregroundPaint = new Paint();
        foregroundPaint.setAntiAlias(true);
        foregroundPaint.setColor(Color.parseColor("#ffffff"));
        foregroundPaint.setStyle(Paint.Style.FILL);

        // Initialize inner stroke paint.
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.parseColor("#000000"));
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The width and round caps and joins thicken the glyph paths, and FILL_AND_STROKE also
        // fills the closed triangles.
        strokePaint.setStrokeWidth(10);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }


    /**
     * A closed triangle from centerX-30 to centerX+15, plus a separate bar at centerX+30.
     */
    private void drawSkipIcon(Canvas canvas)
    {
        Path path = new Path();
        path.moveTo(centerX - 30, centerY - 30);
        path.lineTo(centerX - 30, centerY + 30);
        path.lineTo(centerX + 15, centerY);
        // Closing makes the triangle fill solid, and the next moveTo starts the bar as an open
        // subpath.
        path.close();

        path.moveTo(centerX + 30, centerY - 30);
        path.lineTo(centerX + 30, centerY + 30);

        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawPath(path, strokePaint);
        strokePaint.setXfermode(null);
    }


    /**
     * A triangle 70 px tall reaching from centerX-20 to centerX+35.
     */
    private void drawPlayIcon(Canvas canvas)
    {
        Path path = new Path();
        path.moveTo(centerX - 20,centerY - 35);
        path.lineTo(centerX - 20, centerY + 35);
        path.lineTo(centerX + 35, centerY);
        path.close();

        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawPath(path, strokePaint);
        strokePaint.setXfermode(null);
    }


    //// Update methods.

    public void updateState(int playState, int percentage, boolean reversedProgress)
    {
        this.playState  = playState;
        this.progress   = percentage;
        this.reversed   = reversedProgress;
        // A percentage of zero counts as no progress, so onDraw then paints only the gray disc
        // with no glyph.
        hasProgress     = percentage != 0;

        invalidate();
    }


    //// Layout methods.

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Obtain center point coordinate.
        centerX = getMeasuredWidth() / 2;
        // The radius uses the measured width only, so the disc reaches the left and right edges.
        centerY = getMeasuredHeight() / 2;

        // Calculate player circle radius.
        radius = getMeasuredWidth() / 2;

        // Calculate travel distance for the foreground circle.
        offset = 2 * radius;

        // Calculate start points for the foreground circle.
        leftBound = centerX - offset;
        // Example: a width of 200 gives radius 100, offset 200, leftBound -100 and rightBound 300,
        // so a disc centered at a bound just touches the gray disc from outside.
        rightBound = centerX + offset;
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Draw background circle.
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);

        // A playState other than 1 or 2 leaves only the background disc.
        if (hasProgress)
        {
            // Maps 0–100 onto 0.0–1.0; the value is not clamped.
            progressScale = progress * 0.01f;
            switch (playState)
            {
                // Slides in from the left. With width 200 and 50%, the center is -100 + 200 × 0.5
                // = 0; at 100% it reaches centerX and covers the gray disc, which SRC_ATOP keeps
                // it inside.
                case 1:
                    // Configure foreground blending mode.
                    foregroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

                    // Draw next foreground circle.
                    canvas.drawCircle(leftBound + (offset * progressScale), centerY, radius, foregroundPaint);

                    // Disable new xfermode.
                    foregroundPaint.setXfermode(null);

                    // Draw skip icon.
                    drawSkipIcon(canvas);
                    break;
                // The mirror case sliding in from the right. With width 200 and 50%, the center is
                // 300 - 100 = 200.
                case 2:
                    // Configure foreground blending mode.
                    foregroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

                    // Draw next foreground circle.
                    canvas.drawCircle(rightBound - (offset * progressScale), centerY, radius, foregroundPaint);

                    // Disable new xfermode.
                    foregroundPaint.setXfermode(null);

                    // Draw pause icon.
                    if (reversed)
                    {
                        // reversed chooses the pause glyph in state 2; otherwise the play triangle
                        // is drawn.
                        drawPauseIcon(canvas);
                    }
                    else
                    {
                        // Draw play icon.
                        drawPlayIcon(canvas);
                    }
                    break;
            }
        }
    }


    //// Drawing objects.

    private Paint backgroundPaint;
    private Paint foregroundPaint;
    private Paint strokePaint;


    //// Layout vars.

    private int progress;
    private float progressScale;
    private float leftBound;
    private float rightBound;
    /**
     * Equal to the diameter, which is the distance from a bound to centerX.
     */
    private float offset;
    private float centerX;
    private float centerY;
    private float radius;


    //// General vars.

    private PorterDuff.Mode xferMode = PorterDuff.Mode.DST_IN;
    /**
     * Only values 1 and 2 change what onDraw paints.
     */
    private int playState;
    private boolean hasProgress = false;
    private boolean reversed    = false;
}
