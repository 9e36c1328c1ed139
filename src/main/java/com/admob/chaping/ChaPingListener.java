package com.admob.chaping;

/**
 * Callbacks from one ad. Only onClosed carries no ad reference.
 */
public interface ChaPingListener {
    void onClosed();

    void onLoaded(BaseChaPing ron);

    void onFailed(BaseChaPing ron, Object error);

    void onDisplayed(BaseChaPing ron);
}
