/*
 * Shows a full-screen five-star rating prompt only while a stored show count is below a stored
 * limit, and reports which button the user picks. Callers use the static show method. It checks
 * and raises a counter in default shared preferences, starts the activity with optional title and
 * description extras, and keeps the listener in a static field. Once the first star image is laid
 * out, a handle icon glides onto the fifth star and fades, and then each StarView plays its burst
 * in turn. Button handlers notify the listener, log a tag through FbEvent.logRate and finish. The
 * high-rating button then opens the store page for this package.
 */
package rate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.aa.FbEvent;
import myzone.mp3.music.downloader.free.app.online.ToastUtils;
import myzone.mp3.music.downloader.free.app.save.SendUtils;

public class RateActivity extends AppCompatActivity {
    /**
     * Static so that show can hand the listener to the activity instance it starts. onDestroy
     * clears it, so a listener lasts for one showing and a later show must pass its own.
     */
    private static RateActivity.RatingClickListener clickListener;
    private static int recommendTotalCount;
    private AnimatorSet animatorSet;
    private String description;
    /**
     * Index of the star whose StarView is animating. The chained runnable in animateStars advances
     * it and wraps it back to 0 after the fifth star.
     */
    private int currentStarIndex = 0;
    /**
     * When true, finish applies the slide transition. The three button handlers clear it before
     * finishing, so only Back and the dismiss button keep it.
     */
    private boolean slideOutOnFinish = true;
    /**
     * initViews fills both arrays in star order, index 0 to 4. The StarView at index i animates
     * the ImageView at the same index.
     */
    private StarView[] starViews = new StarView[5];
    private ImageView[] starImages = new ImageView[5];
    private String title;
    
    /**
     * Stops every star burst and sets each star image back to the rating star drawable. It relies
     * on initViews having filled every slot of both arrays.
     */
    private void resetStars() {
        for (int i = 0; i < starViews.length; i++) {
            starViews[i].cancelAnimation();
        }
        for (int i = 0; i < starImages.length; i++) {
            starImages[i].setImageResource(R.drawable.ic_rating_star);
        }
    }
    
    // Shows the dialog only while the stored show count is below the configured total, counting each show.
    private static boolean shouldShowRating(Context context) {
        int count = getRecommendCount(context);
        int totalCount = getRecommendTotalCount(context);
        recommendTotalCount = totalCount;
        // With the default limit of 1 and no stored count, 0 < 1 shows the prompt and stores 1.
        // The next call reads 1, fails the test and returns false.
        if (count < totalCount) {
            incrementRecommendCount(count, context);
            return true;
        }
        return false;
    }
    
    private static int getRecommendCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("recommend_count", 0);
    }
    
    /**
     * Reads the optional extras, fills the texts, collects the star views and schedules the intro
     * animation. It must run after setContentView so that findViewById finds the layout's views.
     */
    private void initViews() {
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            description = getIntent().getStringExtra("description");
        }
        TextView textView = findViewById(R.id.title_tv);
        // A missing or empty title falls back to the rating_title string formatted with the app
        // name. An empty description leaves the layout's own text unchanged.
        if (TextUtils.isEmpty(title)) {
            textView.setText(String.format(getString(R.string.rating_title), getString(com.admob.R.string.app_name)));
        } else {
            textView.setText(title);
        }
        textView = findViewById(R.id.description_tv);
        if (!TextUtils.isEmpty(description)) {
            textView.setText(description);
        }
        final ImageView starImage1 = findViewById(R.id.star_iv1);
        StarView starView = findViewById(R.id.star1);
        starImages[0] = starImage1;
        starViews[0] = starView;
        ImageView starImage2 = findViewById(R.id.star_iv2);
        starView = findViewById(R.id.star2);
        starImages[1] = starImage2;
        starViews[1] = starView;
        ImageView starImage3 = findViewById(R.id.star_iv3);
        starView = findViewById(R.id.star3);
        starImages[2] = starImage3;
        starViews[2] = starView;
        ImageView starImage4 = findViewById(R.id.star_iv4);
        starView = findViewById(R.id.star4);
        starImages[3] = starImage4;
        starViews[3] = starView;
        final ImageView starImage5 = findViewById(R.id.star_iv5);
        starView = findViewById(R.id.star5);
        starImages[4] = starImage5;
        starViews[4] = starView;
        final ImageView handleIcon = findViewById(R.id.handle_icon_iv);
        // The movement needs the stars' final on-screen positions, so it waits for a layout pass.
        // The listener removes itself inside the callback so the animation is scheduled only once.
        starImage1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The newer removal method is used above JELLY_BEAN and the older one otherwise.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    starImage1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    starImage1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // After a 600 ms pause the handle icon moves onto the fifth star. The star bursts
                // start only when that movement ends.
                starImage1.postDelayed(new Runnable() {
                    public void run() {
                        animateStarTo(handleIcon, starImage5, new Runnable() {
                            public void run() {
                                animateStars();
                            }
                        });
                    }
                }, 600L);
            }
        });
    }
    
    /**
     * Writes count + 1 rather than re-reading, so the caller must pass the value it just read.
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    private static void incrementRecommendCount(int count, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("recommend_count", count + 1);
        editor.apply();
    }
    
    /**
     * Sets how many times show may open the prompt in total. A value at or below the stored show
     * count stops further showings. Until this is called the limit is 1.
     */
    public static void setRecommendTotalCount(Context context, int totalCount) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("recommend_total_count", totalCount);
        editor.apply();
    }
    
    /**
     * Returns without doing anything once the limit is reached. Any Throwable thrown inside, such
     * as one from startActivity, is printed and not passed to the caller.
     */
    public static void show(Context context, String title, String description, RateActivity.RatingClickListener listener) {
        try {
            if (!shouldShowRating(context)) {
                return;
            }
            Intent intent = new Intent(context, RateActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("description", description);
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is
            // not an Activity.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // The listener is stored only after the limit check passes, so a call that returns
            // early leaves the static field as it was.
            setRatingClickListener(listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Moves imageView from its current x and y to target's window coordinates over 200 ms. It then
     * fades from opaque to transparent over the next 200 ms, because the fade's start delay equals
     * the move's duration. endAction runs when the whole set ends. The set is kept in animatorSet
     * so onDestroy can cancel it.
     */
    private void animateStarTo(ImageView imageView, View target, final Runnable endAction) {
        int[] location = new int[2];
        target.getLocationInWindow(location);
        ObjectAnimator moveX = ObjectAnimator.ofFloat(imageView, "x", imageView.getX(), location[0]);
        moveX.setDuration(200L);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(imageView, "y", imageView.getY(), location[1]);
        moveY.setDuration(200L);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(imageView, "alpha", 1.0F, 0.0F);
        fadeOut.setDuration(200L);
        fadeOut.setStartDelay(200L);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveX, moveY, fadeOut);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        animatorSet.start();
    }
    
    public static void setRatingClickListener(RateActivity.RatingClickListener listener) {
        clickListener = listener;
    }
    
    private static int getRecommendTotalCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("recommend_total_count", 1);
    }
    
    /**
     * Plays the five bursts one after another. Each StarView's end action raises currentStarIndex
     * and passes the same runnable to the next star: star 0 ends and the index becomes 1, and so
     * on. When the fifth star ends, the index reaches 5 and is reset to 0 with no further call.
     */
    private void animateStars() {
        starViews[currentStarIndex].animateIn(starImages[currentStarIndex], new Runnable() {
            public void run() {
                currentStarIndex += 1;
                if (currentStarIndex < 5) {
                    starViews[currentStarIndex].animateIn(starImages[currentStarIndex], this);
                } else {
                    currentStarIndex = 0;
                }
            }
        });
    }

    public void finish() {
        super.finish();
        // overridePendingTransition is called after super.finish so it applies to this closing
        // transition.
        if (slideOutOnFinish) {
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
    }
    
    /**
     * Cancel path: calls onCancelled, shows a thank-you toast, logs "Cancel" and closes without
     * the custom transition.
     */
    public void onCancelClicked(View view) {
        if (clickListener != null) {
            clickListener.onCancelled();
        }
        ToastUtils.showToast("Thanks for your suggest!");
        FbEvent.logRate("Cancel");
        slideOutOnFinish = false;
        finish();
    }
    
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews, which looks up its views.
        setContentView(R.layout.activity_rating);
        initViews();
        FbEvent.logRate("Show");
    }
    
    /**
     * Stops the star bursts and a still-running handle animation before teardown, then drops the
     * static listener so it is not held past this screen.
     */
    protected void onDestroy() {
        resetStars();
        if ((animatorSet != null) && (animatorSet.isRunning())) {
            animatorSet.cancel();
        }
        super.onDestroy();
        clickListener = null;
    }
    
    /**
     * Closes with the custom transition and calls no listener method.
     */
    public void onDismissButtonClicked(View view) {
        finish();
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the prompt without calling any listener method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Low-rating path: like cancel, but it calls onLowRating and logs "stars1-3". It does not open
     * the store.
     */
    public void onRatingButton1to3Clicked(View view) {
        if (clickListener != null) {
            clickListener.onLowRating();
        }
        ToastUtils.showToast("Thanks for your suggest!");
        FbEvent.logRate("stars1-3");
        slideOutOnFinish = false;
        finish();
    }
    
    /**
     * High-rating path: finish only requests the close, so this activity is still a usable Context
     * for opening the store page for this package afterwards.
     */
    public void onRatingButtonClicked(View view) {
        if (clickListener != null) {
            clickListener.onHighRating();
        }
        slideOutOnFinish = false;
        finish();
        SendUtils.openStorePage(this, getPackageName());
        FbEvent.logRate("OK");
    }
    
    /**
     * Each rating button calls one of these methods; Back and the dismiss button call none.
     */
    public static abstract interface RatingClickListener {
        public abstract void onCancelled();
        
        public abstract void onHighRating();
        
        public abstract void onLowRating();
    }
}
