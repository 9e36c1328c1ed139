/*
 * Converts dp to pixels with the display density and reads the screen width. dp2px and dip2px both
 * pass straight through to dp.
 */
package myzone.mp3.music.downloader.free.app.util;

import android.app.Activity;
import android.content.Context;

public class AppUtils {

    /**
     * dp to px, rounded.
     */
    public static int dp(Context context, int dp) {
        // At density 1.5, 5 dp gives 7.5; adding 0.5 and truncating gives 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dp(context, dp);
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
