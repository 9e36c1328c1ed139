/*
 * Notes are plain TextViews added as children and removed once their animation ends. Their colour
 * is a random entry of the COLORS resource ids, resolved through ContextCompat.
 */
package myzone.mp3.music.downloader.free.app.component.musicview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

import myzone.mp3.music.downloader.free.app.R;

/**
 * Each updateNotes() lets one note rise from a random place at the bottom and fade away.
 */
public class MusicNoteViewLayout extends FrameLayout {
    private static final int[] COLORS = {R.color.yellow, R.color.blue, R.color.liang, R.color.white};
    private final Random random = new Random();

    public MusicNoteViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateNotes() {
        final TextView note = new TextView(getContext());
        note.setText("♪");
        note.setTextColor(ContextCompat.getColor(getContext(), COLORS[random.nextInt(COLORS.length)]));
        // Width and height are read at call time; before the first layout both are 0, so the note
        // stays at the left edge and only fades.
        note.setTranslationX(random.nextFloat() * getWidth());
        addView(note, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        // The end action removes the note after its 3000 ms, so repeated calls do not pile up
        // child views.
        note.animate().translationY(-getHeight()).alpha(0).setDuration(3000).withEndAction(() -> removeView(note)).start();
    }
}
