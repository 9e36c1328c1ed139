package myzone.mp3.music.downloader.free.app.constant;

/**
 * The chosen animations in memory: App loads them from PreferManager ("main_bottom_anim",
 * "main_circle_anim"), SetActivity applies a new choice. -1 means unset.
 */
public class Global {

    private static int bottomAnim = -1;
    private static int circleAnim = -1;

    public static void setMainBottomAnim(int type) {
        bottomAnim = type;
    }

    public static void setMainCircleAnim(int type) {
        circleAnim = type;
    }

    public static void setBottomAnim(int type) {
        setMainBottomAnim(type);
    }

    public static void setCircleAnim(int type) {
        setMainCircleAnim(type);
    }

    /**
     * The header style YueAnimManager draws.
     */
    public static int getViewStyle() {
        return bottomAnim;
    }
}
