/*
 * Builds a dialog whose whole content is a single padded "Loading ad..." text view, styled by the
 * theme passed in.
 */
package com.admob.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * The small "Loading ad..." dialog BaseChaPing shows before an interstitial.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        TextView text = new TextView(getContext());
        // Sixteen dp in pixels, truncated by the int cast; at density 2 this is 32 px on every
        // side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText("Loading ad...");
        setContentView(text);
    }
}
