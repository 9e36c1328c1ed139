/*
 * Runs the header band's animation in the mode chosen by Global.getViewStyle(). Style 1 or lower
 * shows the left and right message layouts; style 2 puts the app title in the container, where it
 * swings and bounces across; style 3 fills it with nine letters that a scheduled task moves in a
 * zigzag over three rows. refresh builds the views and setAnimating starts the mode's animation or
 * stops the scheduler and pauses the animators. setLayouts must come before any refresh with style
 * 2 or more, since refresh reads container. Scheduled ticks post move() to the UI thread, so the
 * views are changed only there.
 */
package myzone.mp3.music.downloader.free.app.common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.common.listener.SimpleAnimationListener;
import myzone.mp3.music.downloader.free.app.constant.Global;
import myzone.mp3.music.downloader.free.app.service.MusicPlayingService;
import myzone.mp3.music.downloader.free.app.util.AnimHelper;
import myzone.mp3.music.downloader.free.app.util.AppUtils;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

@SuppressWarnings("unused")
public class YueAnimManager {
    private TextView titleView;
    /**
     * Nine letters, matching the nine slots in letterViews and in each step-counter array.
     */
    private String[] letters = new String[]{"M", "U", "S", "I", "C", "S", "O", "N", "G"};
    /**
     * Filled only by refresh in style 3; move() stops at the first empty slot.
     */
    private View[] letterViews = new TextView[9];
    /**
     * Highest letter index moved this tick; it grows by one per tick up to 8, so letters start one
     * tick apart.
     */
    private int releasedIndex;
    /**
     * Per-letter tick counters for the top row; middleSteps and bottomSteps do the same for the
     * other two rows.
     */
    private int[] topSteps = new int[9];

    private ObjectAnimator slideAnimator;
    private ScheduledExecutorService scheduler;
    private TimerTask task;
    private Activity activity;
    private int mScreenWidth;
    private int bandHeight;
    private int ostDistance;
    private int[] middleSteps = new int[9];
    private int[] bottomSteps = new int[9];
    private FrameLayout container;
    private LinearLayout left;
    private LinearLayout right;
    /**
     * Number of 18 dp steps across the screen, recomputed on every row pass in move().
     */
    private int stepTimes;
    private ObjectAnimator swingAnimator;


    /**
     * Screen width and the 50 dp band height are read once, so a later width change does not reach
     * the animation.
     */
    public YueAnimManager(Activity activity) {
        this.activity = activity;
        this.mScreenWidth = AppUtils.getScreenWidth(activity);
        this.bandHeight = AppUtils.dp2px(activity, 50);
        this.ostDistance = AppUtils.dp2px(activity, 70);
    }


    private void schedule() {
        ensureExecutor();

        if (task == null) {
            // Built only while task is null, so repeated calls add no second tick; clearTask()
            // lets a new one be scheduled.
            task = new TimerTask() {
                @Override
                public void run() {
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(() -> {
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }

                        //防止idx错位
                        if (letterViews.length != letters.length) {
                            return;
                        }

                        move();
                    });
                }
            };
            // First tick after 500 ms, then one every 150 ms.
            scheduler.scheduleAtFixedRate(task, 500, 150, TimeUnit.MILLISECONDS);
        }
    }

    private void pause() {
        try {
            if (swingAnimator != null) {
                swingAnimator.pause();
            }
            if (slideAnimator != null) {
                slideAnimator.pause();
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Paused animators are resumed from where they stopped rather than rebuilt.
     */
    private void animateTitle() {
        if (titleView == null) {
            return;
        }

        // Posted so the work runs later on the UI queue, where the title has a measured width,
        // which the pivot and slide distance need.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                if (swingAnimator == null) {
                    float halfWidth = titleView.getWidth() / 2f;
                    // A pivot at the top centre makes the rotation swing from the top like a
                    // pendulum.
                    titleView.setPivotX(halfWidth);
                    titleView.setPivotY(0);

                    // Rotation keyframes in degrees, with the swing shrinking from 14 to 10 to 6.
                    swingAnimator = ObjectAnimator.ofFloat(titleView, "rotation",
                            -14, 0, 14, 0, -14, 0, 10, 0, -6, 0);

                    swingAnimator.setInterpolator(new LinearInterpolator());
                    swingAnimator.setDuration(600);
                    // Each swing lasts 600 ms after a 3 s pause; the end listener calls
                    // animateTitle() again, which restarts it, so it repeats.
                    swingAnimator.setStartDelay(3000);
                    swingAnimator.addListener(new SimpleAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            animateTitle();
                        }
                    });
                }

                // Resumes a paused animator, starts an idle one and leaves a running one alone, so
                // repeated calls never restart a swing midway.
                if (swingAnimator.isPaused()) {
                    try {
                        swingAnimator.resume();
                    } catch (Throwable ignore) {
                    }
                } else if (!swingAnimator.isRunning()) {
                    swingAnimator.start();
                }

                if (slideAnimator == null) {
                    //水平移动距离
                    int slideDistance = mScreenWidth - titleView.getWidth();

                    // The right edge meets the screen edge at the far point; a 1080 px screen and
                    // a 300 px title give 780 px out and back over 12 s.
                    slideAnimator = ObjectAnimator.ofFloat(titleView, "translationX", 0, slideDistance, 0);
                    slideAnimator.setInterpolator(new BounceInterpolator());
                    slideAnimator.setDuration(12000);
                    slideAnimator.setStartDelay(1000);

                    // Same restart loop as the swing: the end listener finds the animator idle and
                    // starts it again.
                    slideAnimator.addListener(new SimpleAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            animateTitle();
                        }
                    });
                }

                if (slideAnimator.isPaused()) {
                    try {
                        slideAnimator.resume();
                    } catch (Throwable ignore) {
                    }
                } else if (!slideAnimator.isRunning()) {
                    slideAnimator.start();
                }
            }
        });
    }

    private void resetLetters() {
        //idx默认值
        this.releasedIndex = 0;

        // Only counters and the index are reset; letter views keep their current translation and
        // visibility.
        topSteps = new int[9];
        middleSteps = new int[9];
        bottomSteps = new int[9];
    }

    private void move() {
        // The phase is read from translationY: 0 is the top row, the centred value the middle,
        // bandHeight minus height the bottom. A row change sets the next value, so the next block
        // also runs in the same tick with its counter at 0 and does not move.
        for (int idx = 0; idx <= releasedIndex; idx++) {

            // Letters 0 to releasedIndex move, so on the third tick letters 0, 1 and 2 move.
            View target = letterViews[idx];
            if (target == null) {
                // This exits the whole method, so releasedIndex does not grow until the letter
                // views exist.
                return;
            }

            //未开始
            if (target.getTranslationX() == 0 && target.getTranslationY() == 0) {
                if (target.getVisibility() != View.VISIBLE) {
                    target.setVisibility(View.VISIBLE);
                }
            }

            //初始状态
            if (target.getTranslationY() == 0) {
                //计算左右步进
                stepTimes = mScreenWidth / AppUtils.dp2px(activity, 18);
                int stepWidth = mScreenWidth / stepTimes;
                // The first tick on a row only counts, since the letter already stands at its
                // start.
                if (topSteps[idx] != 0) {
                    target.setTranslationX(target.getTranslationX() + stepWidth);
                }
                //左右步进次数，等于屏幕分成的步数
                topSteps[idx]++;
                //y移动一次
                if (topSteps[idx] == stepTimes + 1) {
                    target.setTranslationX(mScreenWidth);
                    // Integer division gives the same value that the middle-row test below
                    // computes, so the float comparison matches exactly.
                    int top = bandHeight / 2 - target.getHeight() / 2;
                    target.setTranslationY(top);
                    //重置移动次数
                    topSteps[idx] = 0;
                }
            }


            //移动中（第一次）
            if (target.getTranslationY() == bandHeight / 2 - target.getHeight() / 2) {
                //计算左右步进
                stepTimes = mScreenWidth / AppUtils.dp2px(activity, 18);
                int stepWidth = mScreenWidth / stepTimes;
                if (middleSteps[idx] != 0) {
                    target.setTranslationX(target.getTranslationX() - stepWidth);
                }
                //左右步进次数，等于屏幕分成的步数
                middleSteps[idx]++;
                //y移动一次
                if (middleSteps[idx] == stepTimes + 2) {
                    target.setTranslationX(-(stepWidth));
                    target.setTranslationY(bandHeight - target.getHeight());
                    //重置移动次数
                    middleSteps[idx] = 0;
                }
            }

            //移动中（第二次）
            if (target.getTranslationY() == bandHeight - target.getHeight()) {
                //计算左右步进
                stepTimes = mScreenWidth / AppUtils.dp2px(activity, 18);
                int stepWidth = mScreenWidth / stepTimes;

                if (bottomSteps[idx] != 0) {
                    target.setTranslationX(target.getTranslationX() + stepWidth);
                }
                //左右步进次数，等于屏幕分成的步数
                bottomSteps[idx]++;
                //y移动一次
                if (bottomSteps[idx] == stepTimes + 2) {
                    target.setTranslationX(0);
                    target.setTranslationY(0);
                    target.setVisibility(View.INVISIBLE);
                    // 归零
                    bottomSteps[idx] = 0;
                }
            }
        }
        releasedIndex++;
        // Once all nine letters are released, every tick moves all of them.
        if (releasedIndex > letters.length - 1) {
            releasedIndex = letters.length - 1;
        }
    }

    private void ensureExecutor() {
        if (scheduler == null) {
            // Three core threads; daemon threads named scheduled-pool-N do not keep the process
            // alive.
            scheduler = new ScheduledThreadPoolExecutor(3,
                    new BasicThreadFactory.Builder().namingPattern("scheduled-pool-%d").daemon(true).build());
        }
    }

    private void clearTask() {
        // Cleared so that schedule() builds and submits a fresh task.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }


    private void hideMsg() {
        // Shows the animation container, fading it in over 1 s only when it was hidden, and
        // removes the left and right layouts.
        if (container != null) {
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
                AnimHelper.fadeIn(container, 1000);
            }
        }

        if (left != null) {
            if (left.getVisibility() != View.GONE) {
                left.setVisibility(View.GONE);
            }

        }

        if (right != null) {
            if (right.getVisibility() != View.GONE) {
                right.setVisibility(View.GONE);
            }
        }
    }

    private void showMsg() {
        // Reverse of hideMsg: hides the container and fades in whichever side layouts were not
        // visible.
        if (container != null) {
            if (container.getVisibility() != View.GONE) {
                container.setVisibility(View.GONE);
            }
        }

        if (left != null) {
            if (left.getVisibility() != View.VISIBLE) {
                left.setVisibility(View.VISIBLE);
                AnimHelper.fadeIn(left, 1000);
            }

        }

        if (right != null) {
            if (right.getVisibility() != View.VISIBLE) {
                right.setVisibility(View.VISIBLE);
                AnimHelper.fadeIn(right, 1000);
            }
        }
    }

    private void stop() {
        clearTask();
        if (scheduler != null) {
            // Shutdown also ends the periodic tick, since this executor by default drops periodic
            // tasks after shutdown; the next schedule() builds a new one.
            scheduler.shutdown();
            scheduler = null;
        }
    }

    /**
     * Acts only in style 2 with a built title, and the first scroll makes the title visible.
     */
    public void onScroll(int percent) {
        int style = Global.getViewStyle();
        if (style != 2) {
            return;
        }

        //未初始化
        if (titleView == null) {
            return;
        }

        //没开始
        if (titleView.getVisibility() != View.VISIBLE) {
            titleView.setVisibility(View.VISIBLE);
        }

        //进行中
        // Maps percent 0–100 to 0 down to -bandHeight, then clamps at -(bandHeight - height).
        // Example: bandHeight 150, height 60, 100 % gives -150, clamped to -90.
        float offset = -bandHeight / 100f * percent;

        titleView.setTranslationY(offset);
        if (titleView.getTranslationY() < -(bandHeight - titleView.getHeight())) {
            titleView.setTranslationY(-(bandHeight - titleView.getHeight()));
        }
    }

    public void refresh(Context context, boolean playing) {
        int style = Global.getViewStyle();
        //默认值
        if (style <= 1) {
            showMsg();
            setAnimating(false);
            resetLetters();
            return;
        }

        // Style 2 also clears the letter counters, so letters start from index 0 if style 3 is
        // chosen later.
        if (style != 3) {
            resetLetters();
        }

        //停止
        if (!playing) {
            setAnimating(false);
            return;
        }

        //进行中，且无变化
        if (container.getVisibility() == View.VISIBLE) {
            if (MusicPlayingService.instance != null) {
                //播放中
                if (MusicPlayingService.instance.isPlaying()) {
                    setAnimating(true);
                } else {
                    setAnimating(false);
                }
            }
            return;
        }

        //初始
        hideMsg();

        // Building returns without starting animation; the next refresh finds the container
        // visible and starts it, and the title stays hidden until onScroll shows it.
        if (style == 2) {
            container.removeAllViews();
            //title
            titleView = new TextView(context);
            titleView.setText(context.getString(R.string.app_name));

            titleView.setTextSize(18);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.gray_light));
            titleView.setVisibility(View.INVISIBLE);
            titleView.setGravity(Gravity.CENTER);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;

            titleView.setLayoutParams(lp);
            container.addView(titleView);
            return;
        }

        if (style == 3) {
            container.removeAllViews();

            // Each letter is an 18 dp square, the same size move() uses for its step.
            for (int idx = 0; idx < letters.length; idx++) {
                TextView tv = new TextView(context);
                tv.setText(letters[idx]);
                tv.setTextSize(16);
                tv.setTextColor(ContextCompat.getColor(context, R.color.gray_light));
                tv.setVisibility(View.INVISIBLE);
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(new LayoutParams(AppUtils.dp2px(activity, 18),
                        AppUtils.dp2px(activity, 18)));
                letterViews[idx] = tv;
                container.addView(tv);
            }
        }
    }

    /**
     * Must be called before refresh with style 2 or more, because refresh reads container without
     * a null check.
     */
    public void setLayouts(FrameLayout container, LinearLayout left, LinearLayout right) {
        this.container = container;
        this.left = left;
        this.right = right;
    }

    public void setAnimating(boolean playing) {
        int style = Global.getViewStyle();

        // Outside style 2 the animators are paused and dropped so a switch to 2 rebuilds them for
        // the current title; in style 2 they are kept so pause() can resume them.
        if (playing) {
            //重置动画
            if (style != 2) {
                pause();
                swingAnimator = null;
                slideAnimator = null;
            }

            // In style 1 or lower, playing only pauses and drops the animators; nothing is
            // started.
            if (style == 3) {
                schedule();
            } else if (style == 2) {
                animateTitle();
            }
        } else {
            // Both stop whatever the style is now, since the running one may be the style before.
            stop();
            pause();
        }
    }
}
