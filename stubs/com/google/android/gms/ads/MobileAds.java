// Stand-in for Google Mobile Ads: initialises nothing, sends nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
