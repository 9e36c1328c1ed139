package myzone.mp3.music.downloader.free.app.aa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import myzone.mp3.music.downloader.free.app.App;

public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            String referrer = intent.getStringExtra("referrer");
            if (referrer == null) {
                return;
            }

            //防止重复调用
            if (Utils.isReferrerHandled()) return;
            Utils.setReferrerHandled(true);


            if (!Utils.isReferrerFresh()) return;


            if (App.getInstance().isRestricted) return;

            if (!TextUtils.isEmpty(referrer)) {
                FbEvent.logReferer("broadcast", referrer);
            }

            if (Utils.containsBannedKeyword(referrer) || Utils.containsExcludedKeyword(referrer) || Utils.containsPrimaryKeyword(referrer)) {
                Good.getInstance().config.isAd = true;
                return;
            }
            Good.getInstance().checkLocale(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }
}
