package myzone.mp3.music.downloader.free.app.aa;

public class Constant {
    public static boolean enabled = true;
    public static String loveKey = "lovelove";
    public static String encodedToken = "y6WHKfX7za+OM7h8JzVFxtYmUTc6hC6UKaGPArDCFwV1rcZ4eB989Q==";
}
