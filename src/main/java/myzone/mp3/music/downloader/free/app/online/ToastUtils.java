package myzone.mp3.music.downloader.free.app.online;

import android.widget.Toast;

import me.drakeet.support.toast.ToastCompat;

import myzone.mp3.music.downloader.free.app.App;

public class ToastUtils {

    public static void showToastRes(int textId) {
        try {
            ToastCompat.makeText(App.getInstance(), App.getInstance().getResources().getString(textId), Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
        }
    }

    public static void showToast(String message) {
        try {
            ToastCompat.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
        }
    }

    public static void showLongToast(String text) {
        try {
            ToastCompat.makeText(App.getInstance(), text, Toast.LENGTH_LONG).show();
        } catch (Throwable e) {
        }
    }
}
