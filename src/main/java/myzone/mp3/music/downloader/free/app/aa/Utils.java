/*
 * Static helpers over the default SharedPreferences of the App instance: a Gson-stored ConfigBean,
 * two referrer flags, substring checks of a referrer against keyword lists, and country and
 * su-file checks. The keyword and country checks read Good.getInstance(), so Good must already
 * hold its cached lists and config when they run.
 */
package myzone.mp3.music.downloader.free.app.aa;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.Locale;

import myzone.mp3.music.downloader.free.app.App;

public class Utils {

    /**
     * Goes through App.getInstance(), so callers need no Context, and every read and write in this
     * class shares this one file.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }

    public static void saveConfig(ConfigBean config) {
        // The whole bean is written as one JSON string under "config"; apply() saves in the
        // background while reads see the new value in memory at once.
        prefs().edit().putString("config", new Gson().toJson(config)).apply();
    }

    /**
     * Null when nothing was saved yet; Good.loadConfig then starts from a new ConfigBean.
     */
    public static ConfigBean getConfig() {
        return new Gson().fromJson(prefs().getString("config", null), ConfigBean.class);
    }

    public static String getNetworkCountry(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
    }

    public static String getSimCountry(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry().toLowerCase();
    }

    /**
     * crr: the install referrer is still fresh; Good.refreshAfterDelay clears it 1 s after
     * MainActivity starts.
     */
    public static boolean isReferrerFresh() {
        // Defaults to true, so a fresh install counts as fresh until false is stored.
        return prefs().getBoolean("crr", true);
    }

    public static void setReferrerFresh(boolean value) {
        prefs().edit().putBoolean("crr", value).apply();
    }

    /**
     * grr: the referrer broadcast was already handled.
     */
    public static boolean isReferrerHandled() {
        return prefs().getBoolean("grr", false);
    }

    public static void setReferrerHandled(boolean value) {
        prefs().edit().putBoolean("grr", value).apply();
    }

    private static boolean containsAny(String referrer, String[] words) {
        for (String word : words) {
            // Empty or null words are skipped because contains("") is true for every string and
            // would match any referrer.
            if (!TextUtils.isEmpty(word) && referrer.contains(word)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsBannedKeyword(String referrer) {
        return containsAny(referrer, Good.getInstance().getCachedItems());
    }

    public static boolean containsExcludedKeyword(String referrer) {
        // split can yield empty pieces, for example from a leading or doubled hyphen, and
        // containsAny skips those.
        return containsAny(referrer, JiaMiEncoded.excludedList.split("-"));
    }

    public static boolean containsPrimaryKeyword(String referrer) {
        return containsAny(referrer, Good.getInstance().getCachedRegions());
    }

    /**
     * True when the network country is in the config's countryreject list.
     */
    public static boolean isRegionBlocked(Context context) {
        String country = getNetworkCountry(context);
        String reject = Good.getInstance().config.countryreject;
        // Matching is by substring on the lowercased code: with countryreject "de,fr" and network
        // country "FR", "fr" is found and the result is true. An empty list or an empty country
        // gives false.
        return !TextUtils.isEmpty(reject) && !TextUtils.isEmpty(country) && reject.contains(country.toLowerCase());
    }

    /**
     * A rooted device: an su binary in its usual places.
     */
    public static boolean isDeviceRisky() {
        return new File("/system/xbin/su").exists() || new File("/system/bin/su").exists();
    }
}
