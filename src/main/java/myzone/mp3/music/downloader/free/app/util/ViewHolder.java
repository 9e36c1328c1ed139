package myzone.mp3.music.downloader.free.app.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    /**
     * Looks a child up once per row view; the found children are kept in a SparseArray set as
     * the row view's tag.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View convertView, int id) {
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<>();
            convertView.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
