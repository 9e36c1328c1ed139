/*
 * Lazily creates one RateManager that configures the rate library's prompt once and, on request,
 * shows it only when Good.getInstance().config.israte is true. The dialog text is fixed and the
 * three listener callbacks are empty, so nothing happens here after the user answers.
 */
package myzone.mp3.music.downloader.free.app.save;

import android.content.Context;

import myzone.mp3.music.downloader.free.app.App;
import myzone.mp3.music.downloader.free.app.aa.Good;

import rate.RateActivity;

public class RateManager {
    private static volatile RateManager instance;


    public static RateManager getInstance() {
        if (instance == null) {
            synchronized (RateManager.class) {
                if (instance == null)
                    instance = new RateManager();
            }
        }
        return instance;
    }

    /**
     * Passes 3 to RateActivity.setRecommendTotalCount once, when the singleton is first created
     * through getInstance.
     */
    private RateManager() {
        RateActivity.setRecommendTotalCount(App.getInstance(), 3);
    }

    /**
     * Returns without showing anything unless config.israte is true; otherwise hands the context,
     * title, message and an empty listener to RateActivity.show.
     */
    public void showRateDialog(Context context) {
        if (!Good.getInstance().config.israte) return;
        RateActivity.show(
                context,
                "Several Music Download Success",
                "If You Enjoy, Please rate us Five Stars, Many Thanks", new RateActivity.RatingClickListener() {
                    @Override
                    public void onLowRating() {

                    }

                    @Override
                    public void onHighRating() {

                    }

                    @Override
                    public void onCancelled() {

                    }
                });
    }


}
