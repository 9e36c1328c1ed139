package myzone.mp3.music.downloader.free.app.aa;

import android.content.Context;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import myzone.mp3.music.downloader.free.app.App;

public class ReferApi {



    public static void fetchInstallReferrer(Context context) {
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        try {
                            String referrer = referrerClient.getInstallReferrer().getInstallReferrer();

                            if (!TextUtils.isEmpty(referrer)) {
                                FbEvent.logReferer("api", referrer);


                                if (App.getInstance().isRestricted) return;
                                if (Utils.containsBannedKeyword(referrer) || Utils.containsExcludedKeyword(referrer) || Utils.containsPrimaryKeyword(referrer)) {
                                    Good.getInstance().config.isAd = true;
                                } else {
                                    Good.getInstance().checkLocale(context);
                                }
                            }
                        } catch (Throwable e) {

                        } finally {
                            referrerClient.endConnection();
                        }
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });

    }
}
