package com.admob;

import android.content.Context;

public class AudienceNetworkInitializeHelper {
    // The Audience Network stand-in needs no set-up.
    public static void initialize(Context context) {
    }
}
