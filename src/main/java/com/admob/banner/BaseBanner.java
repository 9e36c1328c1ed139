package com.admob.banner;

import android.content.Context;
import android.view.ViewGroup;

public abstract class BaseBanner {
    protected String adUnitID;

    public BaseBanner(Context context, String adUnitID) {
        this.adUnitID = adUnitID;
    }

    protected BannerListener listener;

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public abstract void load();

    public abstract void attachTo(ViewGroup viewGroup);
}
