/*
 * Events each interstitial wrapper reports: load, failure, display, close.
 */
package com.admob.chaping;

public interface ChaPingListener {
    void onClosed();

    void onLoaded(BaseChaPing chaPing);

    void onFailed(BaseChaPing chaPing, Object error);

    void onDisplayed(BaseChaPing chaPing);
}
