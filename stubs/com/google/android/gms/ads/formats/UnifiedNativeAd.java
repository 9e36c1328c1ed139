// Stand-in for Google Mobile Ads: a native ad; none is ever made.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
