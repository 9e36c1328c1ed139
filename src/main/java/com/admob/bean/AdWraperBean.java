/*
 * Keeps an ordered list of ADBean entries and turns them into BaseChaPing objects through
 * ADHelper.createChaPing. loadBoth requests every entry at once, while loadSerial requests one
 * entry at a time and moves on to the next only when one fails. Each ad that loads is appended to
 * mAds, which isCached, show and loadingShow read, and the show methods remove the ad they hand
 * out. Until init fills mList, both loaders do nothing. Every ChaPingListener event is forwarded
 * to an optional WrapListener without the BaseChaPing argument.
 */
package com.admob.bean;

import android.content.Context;

import com.admob.ADHelper;
import com.admob.chaping.BaseChaPing;
import com.admob.chaping.ChaPingListener;
import com.admob.chaping.FacebookChaPing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class AdWraperBean extends ADBaseBean {
    /**
     * Ads whose load succeeded, in the order they arrived; reset clears it and the show methods
     * remove from it.
     */
    private List<BaseChaPing> mAds = new ArrayList<>();
    /**
     * Candidate entries in the order the loaders try them, copied from init's argument.
     */
    private ArrayList<ADBean> mList = new ArrayList<>();
    /**
     * Entry in mList that loadSerial tries next; it advances on each failure and is set back to 0
     * by reset.
     */
    private int mIndex = 0;

    /**
     * Set the first time an ad is shown; after that each show call goes ahead only when the random
     * draw comes up 2.
     */
    private boolean isFirstShown = false;

    /**
     * Clears loaded ads and the serial index before replacing the list, so ads loaded from a
     * previous list are not shown.
     */
    public void init(ArrayList<ADBean> list) {
        reset();
        mList.clear();
        mList.addAll(list);
    }

    /**
     * True when at least one ad in mAds reports isLoaded; an empty list gives false.
     */
    public boolean isCached() {
        if (mAds == null || mAds.size() == 0) return false;
        boolean anyLoaded = false;
        for (int i = 0; i < mAds.size(); i++) {
            if (mAds.get(i).isLoaded()) {
                anyLoaded = true;
                break;
            }
        }
        return anyLoaded;
    }


    /**
     * Calls createChaPing for every entry without waiting for results, so mAds can end up holding
     * several ads and WrapListener.onLoaded or onFailed can fire once per entry. Nothing is
     * requested while an ad is already cached.
     */
    public void loadBoth(final Context context, final WrapListener listener) {
        if (isCached()) return;
        for (int i = 0; i < mList.size(); i++) {
            ADHelper.getInstance().createChaPing(context, mList.get(i).channel_id, mList.get(i).id, new ChaPingListener() {
                @Override
                public void onClosed() {
                    if (listener != null) {
                        listener.onClosed();
                    }
                }

                @Override
                public void onLoaded(BaseChaPing chaPing) {
                    mAds.add(chaPing);
                    if (listener != null) {
                        listener.onLoaded();
                    }
                }

                @Override
                public void onFailed(BaseChaPing chaPing, Object error) {
                    if (listener != null) {
                        listener.onFailed(error);
                    }
                }

                @Override
                public void onDisplayed(BaseChaPing chaPing) {
                    if (listener != null) {
                        listener.onDisplayed();
                    }
                }
            });
        }
    }

    /**
     * Requests only the entry at mIndex. mIndex is not advanced on success, so after the cached ad
     * is shown, the next call requests that same entry again.
     */
    public void loadSerial(final Context context, final WrapListener listener) {
        if (isCached()) return;
        // Stops on an empty list, or once failures have moved mIndex past the last entry.
        if (mIndex > mList.size() - 1) return;
        ADHelper.getInstance().createChaPing(context, mList.get(mIndex).channel_id, mList.get(mIndex).id, new ChaPingListener() {
            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onLoaded(BaseChaPing chaPing) {
                mAds.add(chaPing);
                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onFailed(BaseChaPing chaPing, Object error) {
                if (listener != null) {
                    listener.onFailed(error);
                }
                // Advances before retrying so the recursive call picks the next entry. For
                // example, with three entries where the first two fail, the WrapListener gets
                // onFailed twice and then the third entry is requested.
                mIndex++;
                if (mIndex < mList.size()) {
                    loadSerial(context, listener);
                }
            }

            @Override
            public void onDisplayed(BaseChaPing chaPing) {
                if (listener != null) {
                    listener.onDisplayed();
                }
            }
        });
    }


    public void loadingShow(Context context) {
        // nextInt(3) yields 0, 1 or 2, so after the first show, roughly one call in three
        // proceeds.
        int next = new Random().nextInt(3);
        if (isFirstShown && next != 2) return;
        if (mAds.size() > 0) {
            // With several cached ads, only the first FacebookChaPing found is used; if there is
            // none, nothing is shown or removed.
            if (mAds.size() > 1) {
                Iterator<BaseChaPing> iterator = mAds.iterator();
                while (iterator.hasNext()) {
                    BaseChaPing base = iterator.next();
                    if (base instanceof FacebookChaPing) {
                        if (base != null) {
                            // Without a context it shows directly; with one it goes through
                            // showWithDialog, whose dialog dismiss handler calls show.
                            if (context == null) {
                                isFirstShown = true;
                                base.show();
                            } else {
                                isFirstShown = true;
                                base.showWithDialog(context);
                            }
                        }
                        // Removed right after use, so a cached ad is handed out only once.
                        iterator.remove();
                        return;
                    }
                }
            } else {
                // A single cached ad of any type is shown directly, even when a context is given,
                // and then dropped from mAds.
                BaseChaPing base = mAds.get(0);
                if (base != null) {
                    isFirstShown = true;
                    base.show();
                }
                mAds.remove(base);
            }
        }
    }

    /**
     * Rewinds the serial index and empties mAds, while mList keeps its entries.
     */
    public void reset() {
        mIndex = 0;
        mAds.clear();
    }

    /**
     * Picks an ad the same way as loadingShow, but always calls show directly and never uses a
     * dialog.
     */
    public void show() {
        int next = new Random().nextInt(3);
        if (isFirstShown && next != 2) return;
        if (mAds.size() > 0) {
            if (mAds.size() > 1) {
                Iterator<BaseChaPing> iterator = mAds.iterator();
                while (iterator.hasNext()) {
                    BaseChaPing base = iterator.next();
                    if (base instanceof FacebookChaPing) {
                        if (base != null) {
                            isFirstShown = true;
                            base.show();
                        }
                        iterator.remove();
                        return;
                    }
                }
            } else {
                BaseChaPing base = mAds.get(0);
                if (base != null) {
                    isFirstShown = true;
                    base.show();
                }
                mAds.remove(base);
            }
        }
    }

    /**
     * Callbacks for users of the load methods. Because of loadBoth's fan-out and loadSerial's
     * retries, onLoaded and onFailed can arrive more than once per load call.
     */
    public interface WrapListener {
        void onClosed();

        void onLoaded();

        void onFailed(Object error);

        void onDisplayed();
    }
}
