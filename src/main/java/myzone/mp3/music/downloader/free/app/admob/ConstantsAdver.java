/*
 * Holds the AdMob app id, the AdMob ad unit ids and the Facebook placement ids that AdmobManager
 * uses to build its ad beans and requests.
 */
package myzone.mp3.music.downloader.free.app.admob;

public class ConstantsAdver {
    public static String secondaryAdUnitId = "ca-app-pub-0000000000000000/0000000001";
    public static String adMobAppId = "ca-app-pub-0000000000000000~0000000001";
    public static String primaryAdUnitId = "ca-app-pub-0000000000000000/0000000002";
    public static String fbPrimaryPlacementId = "000000000000000_000000000000001";
    public static String rewardedAdUnitId = "ca-app-pub-0000000000000000/0000000003";
    public static String fbBannerPlacementId = "000000000000000_000000000000002";
    public static String fbRewardPlacementId = "000000000000000_000000000000003";
}
