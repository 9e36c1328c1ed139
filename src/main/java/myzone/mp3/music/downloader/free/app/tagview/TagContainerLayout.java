/*
 * Builds one TagView per string and flows the tags into rows. onMeasure and onLayout both run
 * placeTags: the first pass only totals the height, and the second places each measured child at
 * the same positions.
 */
package myzone.mp3.music.downloader.free.app.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import myzone.mp3.music.downloader.free.app.util.AppUtils;

/**
 * Lays its TagViews out left to right, starting a new row when a tag does not fit.
 */
public class TagContainerLayout extends ViewGroup {
    private TagView.OnTagClickListener listener;
    private int spacing;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = AppUtils.dp2px(context, 8);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // The lambda needs a fixed copy of the index. The listener is read at click time, so
            // it may be set before or after the tags.
            int position = i;
            String text = tags.get(i);
            TagView tagView = new TagView(getContext(), null);
            tagView.setText(text);
            tagView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTagClick(position, text);
                }
            });
            addView(tagView);
        }
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured here, before placeTags reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(placeTags(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeTags(r - l, true);
    }

    // Walks the rows for the given width, laying the tags out when layout is true; returns the height.
    private int placeTags(int width, boolean layout) {
        int left = getPaddingLeft();
        int right = width - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > left test keeps a tag wider than the row on a row of its own, instead of
            // wrapping again and adding a gap above it.
            if (x > left && x + w > right) {
                x = left;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            // Example: width 300, no padding, spacing 16, and tags 120, 120 and 80 wide. The first
            // two land at x 0 and 136. The third would end at 352, past 300, so it starts the next
            // row.
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight + getPaddingBottom();
    }
}
