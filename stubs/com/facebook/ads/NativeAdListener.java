// Stand-in for Facebook Audience Network: native ad callbacks, never called.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
