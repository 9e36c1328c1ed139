/*
 * Builds the tag look in code, with no style attributes: a GradientDrawable with 14dp corners in
 * colorPrimary, white text, and padding twice as wide at the sides as at the top and bottom.
 */
package myzone.mp3.music.downloader.free.app.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.util.AppUtils;

/**
 * One tag of a TagContainerLayout: its text on a rounded background.
 */
public class TagView extends TextView {

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(AppUtils.dp2px(context, 14));
        background.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        ViewCompat.setBackground(this, background);
        setTextColor(ContextCompat.getColor(context, R.color.white));
        int padding = AppUtils.dp2px(context, 6);
        // 6dp becomes 12dp at the sides; at density 2 that is 24px by 12px.
        setPadding(padding * 2, padding, padding * 2, padding);
    }

    public interface OnTagClickListener {
        void onTagPositionClick(int position);

        void onTagClick(int position, String text);

        void onTagTextClick(int position, String text);
    }
}
