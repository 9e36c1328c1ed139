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

/**
 * Rating prompt started through show(). The listener lives in a static field, so a later show()
 * replaces an earlier caller's listener, and onDestroy clears it.
 */
public class RateActivity extends AppCompatActivity {
    private static RateActivity.RatingClickListener clickListener;
    private static int recommendTotalCount;
    private AnimatorSet animatorSet;
    private String description;
    private int currentStarIndex = 0;
    private boolean slideOutOnFinish = true;
    /**
     * Both arrays are filled in initViews, index 0 to 4 for star1 to star5. resetStars and
     * animateStars expect all five slots to be set.
     */
    private StarView[] starViews = new StarView[5];
    private ImageView[] starImages = new ImageView[5];
    private String title;
    
    /**
     * Stops every star's burst and puts the plain star drawable back on each image.
     */
    private void resetStars() {
        StarView[] arrayOfStarView = starViews;
        int k = arrayOfStarView.length;
        for (int i = 0; i < k; i++) {
            arrayOfStarView[i].cancelAnimation();
        }
        ImageView[] arrayOfImageView = starImages;
        k = arrayOfImageView.length;
        for (int j = 0; j < k; j++) {
            arrayOfImageView[j].setImageResource(R.drawable.ic_rating_star);
        }
    }
    
    // Shows the dialog only while the stored show count is below the configured total, counting each show.
    private static boolean shouldShowRating(Context paramContext) {
        int i = getRecommendCount(paramContext);
        int j = getRecommendTotalCount(paramContext);
        recommendTotalCount = j;
        // With the default total of 1, the first call returns true and stores count 1. After
        // setRecommendTotalCount(ctx, 3), calls return true three times (count 0→1, 1→2, 2→3) and
        // false from then on.
        if (i < j) {
            incrementRecommendCount(i, paramContext);
            return true;
        }
        return false;
    }
    
    private static int getRecommendCount(Context paramContext) {
        return PreferenceManager.getDefaultSharedPreferences(paramContext).getInt("recommend_count", 0);
    }
    
    private void initViews() {
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            description = getIntent().getStringExtra("description");
        }
        TextView localTextView = (TextView) findViewById(R.id.title_tv);
        // A missing or empty title falls back to rating_title filled with the app name. An empty
        // description keeps the layout's own text.
        if (TextUtils.isEmpty(title)) {
            localTextView.setText(String.format(getString(R.string.rating_title), new Object[]{getString(com.admob.R.string.app_name)}));
        } else {
            localTextView.setText(title);
        }
        localTextView = (TextView) findViewById(R.id.description_tv);
        if (!TextUtils.isEmpty(description)) {
            localTextView.setText(description);
        }
        final ImageView localImageView1 = (ImageView) findViewById(R.id.star_iv1);
        StarView localStarView = (StarView) findViewById(R.id.star1);
        starImages[0] = localImageView1;
        starViews[0] = localStarView;
        ImageView localImageView2 = (ImageView) findViewById(R.id.star_iv2);
        localStarView = (StarView) findViewById(R.id.star2);
        starImages[1] = localImageView2;
        starViews[1] = localStarView;
        ImageView localImageView3 = (ImageView) findViewById(R.id.star_iv3);
        localStarView = (StarView) findViewById(R.id.star3);
        starImages[2] = localImageView3;
        starViews[2] = localStarView;
        ImageView localImageView4 = (ImageView) findViewById(R.id.star_iv4);
        localStarView = (StarView) findViewById(R.id.star4);
        starImages[3] = localImageView4;
        starViews[3] = localStarView;
        final ImageView localImageView5 = (ImageView) findViewById(R.id.star_iv5);
        localStarView = (StarView) findViewById(R.id.star5);
        starImages[4] = localImageView5;
        starViews[4] = localStarView;
        final ImageView localImageView6 = (ImageView) findViewById(R.id.handle_icon_iv);
        // Waits for the first layout so that getLocationInWindow in animateStarTo reads real
        // positions. The listener removes itself, so the intro runs only once.
        localImageView1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Newer releases use removeOnGlobalLayoutListener. Older ones only have the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT > 16) {
                    localImageView1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    localImageView1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // After 600 ms the handle icon flies onto the fifth star, and then the stars light
                // up one by one.
                localImageView1.postDelayed(new Runnable() {
                    public void run() {
                        animateStarTo(localImageView6, localImageView5, new Runnable() {
                            public void run() {
                                animateStars();
                            }
                        });
                    }
                }, 600L);
            }
        });
    }
    
    private static void incrementRecommendCount(int paramInt, Context paramContext) {
        SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
        localEditor.putInt("recommend_count", paramInt + 1);
        localEditor.apply();
    }
    
    /**
     * Sets how many times show() may open the prompt in total. The stored show count is not reset.
     */
    public static void setRecommendTotalCount(Context paramContext, int paramInt) {
        SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
        localEditor.putInt("recommend_total_count", paramInt);
        localEditor.apply();
    }
    
    public static void show(Context paramContext, String paramString1, String paramString2, RateActivity.RatingClickListener paramRatingClickListener) {
        try {
            // The show count is stored before the activity starts, so a start that throws still
            // uses up one show.
            if (!shouldShowRating(paramContext)) {
                return;
            }
            Intent localIntent = new Intent(paramContext, RateActivity.class);
            localIntent.putExtra("title", paramString1);
            localIntent.putExtra("description", paramString2);
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is required when starting an activity
            // from a context that is not an Activity.
            if (!(paramContext instanceof Activity)) {
                localIntent.setFlags(268435456);
            }
            paramContext.startActivity(localIntent);
            // startActivity returns before onCreate runs, so setting the listener afterwards is
            // still in time for the buttons.
            setRatingClickListener(paramRatingClickListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Moves the image to the target's window position and then fades it out. The moves take 200
     * ms, the fade runs from 200 to 400 ms, and the runnable runs when the whole set ends.
     */
    private void animateStarTo(ImageView paramImageView1, View paramView, final Runnable paramRunnable) {
        int[] arrayOfInt = new int[2];
        paramView.getLocationInWindow(arrayOfInt);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(paramImageView1, "x", new float[] { paramImageView1.getX(), arrayOfInt[0] });
        objectAnimator1.setDuration(200L);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(paramImageView1, "y", new float[] { paramImageView1.getY(), arrayOfInt[1] });
        objectAnimator2.setDuration(200L);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(paramImageView1, "alpha", new float[] { 1.0F, 0.0F });
        objectAnimator3.setDuration(200L);
        objectAnimator3.setStartDelay(200L);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[] { objectAnimator1, objectAnimator2, objectAnimator3 });
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator paramAnonymousAnimator) {
                super.onAnimationEnd(paramAnonymousAnimator);
                if (paramRunnable != null) {
                    paramRunnable.run();
                }
            }
        });
        animatorSet.start();
    }
    
    public static void setRatingClickListener(RateActivity.RatingClickListener paramRatingClickListener) {
        clickListener = paramRatingClickListener;
    }
    
    private static int getRecommendTotalCount(Context paramContext) {
        return PreferenceManager.getDefaultSharedPreferences(paramContext).getInt("recommend_total_count", 1);
    }
    
    /**
     * Each star's end callback starts the next star, reusing the same Runnable. After the fifth
     * star the index returns to 0, so a later call starts from the first star.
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

    /**
     * slideOutOnFinish stays true only for dismiss and back. The answer buttons clear it to skip
     * the slide transition.
     */
    public void finish() {
        super.finish();
        if (slideOutOnFinish) {
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
    }
    
    public void onCancelClicked(View paramView) {
        if (clickListener != null) {
            clickListener.onCancelled();
        }
        ToastUtils.showToast("Thanks for your suggest!");
        FbEvent.logRate("Cancel");
        slideOutOnFinish = false;
        finish();
    }
    
    protected void onCreate(@Nullable Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_rating);
        initViews();
        FbEvent.logRate("Show");
    }
    
    protected void onDestroy() {
        // Stops the star and handle animations before the views go away. The static listener is
        // cleared last, so a finished prompt never calls back.
        resetStars();
        if ((animatorSet != null) && (animatorSet.isRunning())) {
            animatorSet.cancel();
        }
        super.onDestroy();
        clickListener = null;
    }
    
    public void onDismissButtonClicked(View paramView) {
        finish();
    }
    
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Key code 4 is KEYCODE_BACK. Back closes the prompt without calling any listener method.
        if (paramInt == 4) {
            finish();
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }
    
    public void onRatingButton1to3Clicked(View paramView) {
        if (clickListener != null) {
            clickListener.onLowRating();
        }
        ToastUtils.showToast("Thanks for your suggest!");
        FbEvent.logRate("stars1-3");
        slideOutOnFinish = false;
        finish();
    }
    
    public void onRatingButtonClicked(View paramView) {
        if (clickListener != null) {
            clickListener.onHighRating();
        }
        slideOutOnFinish = false;
        finish();
        SendUtils.openStorePage(this, getPackageName());
        FbEvent.logRate("OK");
    }
    
    public static abstract interface RatingClickListener {
        public abstract void onCancelled();
        
        public abstract void onHighRating();
        
        public abstract void onLowRating();
    }
}
