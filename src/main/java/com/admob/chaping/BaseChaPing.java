/*
 * Common base for the interstitial wrappers. It stores the context, the placement id and one
 * ChaPingListener that subclasses call from their SDK callbacks. Subclasses supply isLoaded, load
 * and show. showWithDialog builds on them: it creates a non-cancelable LoadingDialog whose
 * dismissal calls show, and posts a main-thread task that dismisses the dialog after one second if
 * it is showing.
 */
package com.admob.chaping;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.PinkiePie;
import com.admob.R;
import com.admob.dialog.LoadingDialog;

public abstract class BaseChaPing {
    /**
     * Bound to the main looper, so the delayed dismissal runs on the UI thread whichever thread
     * calls showWithDialog.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected Context context;
    protected String placementId;
    /**
     * One listener per instance; setListener replaces it, and the subclasses' release methods set
     * it to null.
     */
    protected ChaPingListener listener;
    /**
     * Created on first use and then reused, so the dismiss listener is attached only once.
     */
    LoadingDialog loadingDialog;

    public BaseChaPing(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public abstract boolean isLoaded();

    public abstract void load();

    public abstract void show();

    public void showWithDialog(Context context) {
        // Does nothing without a context or while the ad is not loaded.
        if (context == null) return;
        if (!isLoaded()) return;
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(
                        context == null ?
                                (this.context) : context, R.style.loadingdialog
                );
                loadingDialog.setCancelable(false);
                loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        show();
                    }
                });
            }
            // The PinkiePie.DianePie() call is skipped while the dialog is already showing.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                PinkiePie.DianePie();
            }
            // After 1000 ms the dialog is dismissed if it is showing, which fires the dismiss
            // listener and so show(); errors during dismissal are ignored.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                    } catch (Throwable e) {

                    }
                }
            }, 1000);
        } catch (Throwable e) {

        }
    }

    public void setListener(ChaPingListener listener) {
        this.listener = listener;
    }

}
