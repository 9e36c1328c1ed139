// Stand-in for Facebook Audience Network: the banner size constant the app names.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
