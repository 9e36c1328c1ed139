/*
 * Hands text, web addresses and store pages to other apps through implicit intents. A store page
 * falls back from the store app to its web page, and when no app can take an address the error is
 * only printed.
 */
package myzone.mp3.music.downloader.free.app.save;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SendUtils {

    public static void sendText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null title lets the chooser show its default heading.
        Intent chooser = Intent.createChooser(intent, null);
        // Starting an activity from a context that is not an Activity throws unless the new-task
        // flag is set, so a service or the application context can share text too.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Nothing happens when no app can open the address.
     */
    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openLink(Context context, String url) {
        openUrl(context, url);
    }

    /**
     * The store app first; without one, the store's web page.
     */
    public static void openStorePage(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }
}
