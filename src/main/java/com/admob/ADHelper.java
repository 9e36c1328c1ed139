package com.admob;

import android.content.Context;
import android.text.TextUtils;

import com.admob.banner.AdmobBanner;
import com.admob.banner.BannerListener;
import com.admob.banner.BaseBanner;
import com.admob.banner.FacebookBanner;
import com.admob.chaping.AdmobChaPing;
import com.admob.chaping.BaseChaPing;
import com.admob.chaping.ChaPingListener;
import com.admob.chaping.FacebookChaPing;
import com.google.android.gms.ads.MobileAds;

public class ADHelper {
    private ADHelper() {
    }

    public boolean enabled = true;


    private volatile static ADHelper instance;

    public static ADHelper getInstance() {
        if (instance == null) {
            synchronized (ADHelper.class) {
                if (instance == null) {
                    instance = new ADHelper();
                }
            }
        }
        return instance;
    }


    public BaseBanner createBanner(Context context, long adType, String adUnitID, BannerListener listener) {
        if (!enabled) return null;
        if (TextUtils.isEmpty(adUnitID)) return null;

        BaseBanner banner = null;

        if (adType == 0) {
            banner = new AdmobBanner(context, adUnitID);
        } else if (adType == 1) {
            banner = new FacebookBanner(context, adUnitID);
        }

        if (banner != null) {
            banner.setListener(listener);
            banner.load();
        }

        return banner;
    }


    public BaseChaPing createChaPing(Context context, long adType, String adUnitID, ChaPingListener listener) {
        if (!enabled) return null;
        if (TextUtils.isEmpty(adUnitID)) return null;

        BaseChaPing chaPing = null;

        if (adType == 0) {
            chaPing = new AdmobChaPing(context, adUnitID);
        } else if (adType == 1) {
            chaPing = new FacebookChaPing(context, adUnitID);
        }

        if (chaPing != null) {
            chaPing.setListener(listener);
            chaPing.load();
        }

        return chaPing;
    }

    public void init(Context context, String admobApplicationId) {
        if (!TextUtils.isEmpty(admobApplicationId)) {
            MobileAds.initialize(context, admobApplicationId);
        }

        AudienceNetworkInitializeHelper.initialize(context);
    }
}
