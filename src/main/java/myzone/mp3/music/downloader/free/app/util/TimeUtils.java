/*
 * Formats a count of seconds as minutes and zero-padded seconds for display.
 */
package myzone.mp3.music.downloader.free.app.util;

import java.util.Locale;

public class TimeUtils {

    /**
     * 125 seconds gives "2:05".
     */
    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
