/*
 * Search screen: a text box, a search button and a grid of hot tags all lead to doSearch, which
 * opens SearchActivity with the query and logs a search event. A native ad is placed in a
 * container when the view is created, on resume, when the page becomes visible, or when a
 * NavtiveSuccessEvent arrives; a loaded Facebook native banner comes first, otherwise the next
 * AdMob unified native ad. EventBus registration spans from onCreateView to onDestroyView. Five
 * taps on the logo within two seconds set the shared config's ad flag.
 */
package myzone.mp3.music.downloader.free.app.online;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admob.yuansheng.AdmobNative;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.aa.FbEvent;
import myzone.mp3.music.downloader.free.app.aa.Good;
import myzone.mp3.music.downloader.free.app.admob.AdmobManager;
import myzone.mp3.music.downloader.free.app.admob.NavtiveSuccessEvent;
import myzone.mp3.music.downloader.free.app.tagview.TagContainerLayout;
import myzone.mp3.music.downloader.free.app.tagview.TagView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineFragment extends Fragment {

    private TextView searchButton;
    private EditText searchEdit;
    private FrameLayout adContainer;
    private TagContainerLayout tagContainer;
    /**
     * Filled in onViewCreated and shown as tags; the position-based tag listener indexes into it.
     */
    List<String> hotTags = new ArrayList<>();

    /**
     * Size of the tap history; a trigger needs this many taps.
     */
    private int clickLimit = 5;
    /**
     * Sliding window of tap times, oldest first; a 0 entry means no tap in that slot yet.
     */
    private long[] clickTimes = new long[clickLimit];
    /**
     * Span in milliseconds that the last clickLimit taps must fit in.
     */
    private long clickIntervalMs = 2000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    // enables ads once the logo was tapped clickLimit times within clickIntervalMs
    private void onLogoClick() {
        // Shifts the window left by one, dropping the oldest time, so the newest tap goes in the
        // last slot.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        // clickTimes[0] is the tap four taps back: taps at 0, 400, 800, 1200 and 1600 ms give 0 >=
        // 1600 - 2000, so ads are enabled. With fewer than five taps a slot still holds 0, which
        // passes only while uptime is under 2000 ms.
        if (clickTimes[0] >= SystemClock.uptimeMillis() - clickIntervalMs) {
            enableAds();
            // Resets the window so the next trigger needs five fresh taps.
            clickTimes = new long[clickLimit];
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pairs with unregister in onDestroyView. A sticky NavtiveSuccessEvent already posted is
        // delivered during this call, before adContainer is assigned, so that showAd returns
        // early.
        EventBus.getDefault().register(this);

        View rootView = inflater.inflate(R.layout.fragment_online, container, false);
        searchButton = rootView.findViewById(R.id.search_button);
        searchEdit = rootView.findViewById(R.id.search_edit);
        adContainer = rootView.findViewById(R.id.native_ad_container);
        tagContainer = rootView.findViewById(R.id.tagView);


        rootView.findViewById(R.id.logoiv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLogoClick();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action searches; returning false lets the default
                // editor handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    doSearch();
                }
                return false;
            }
        });
        tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagPositionClick(int position) {
                // Guards the lookup, which takes position as an index into hotTags.
                if (hotTags.size() > 0) {
                    searchEdit.setText(hotTags.get(position));
                    // performClick runs the button's listener, so tag taps pass through the same
                    // empty-text check as a typed search.
                    searchButton.performClick();
                }
            }

            @Override
            public void onTagClick(int position, String text) {
                searchEdit.setText(text);
                searchButton.performClick();
            }

            @Override
            public void onTagTextClick(int position, String text) {
                searchEdit.setText(text);
                searchButton.performClick();
            }
        });
        return rootView;
    }

    private void doSearch() {

        String text = searchEdit.getText().toString();
        // Empty text only shows a toast: no screen opens and nothing is logged.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showLongToast("Please input Query Keywords");
            return;
        }
        SearchActivity.start(getActivity(), text);
        FbEvent.logSearch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the ad view on each resume, so a newly loaded ad replaces the one shown.
        showAd();
    }

    private void enableAds() {
        Good.getInstance().config.isAd = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cleared first so that a recreated view does not show each tag twice.
        hotTags.clear();

        hotTags.add("Head Above Water");
        hotTags.add("Bad Guy");
        hotTags.add("Truth Hurts");
        hotTags.add("London Boy");
        hotTags.add("Old Town Road");
        hotTags.add("Give Me Love");
        hotTags.add("Girls Like you");
        hotTags.add("I Don't Care");
        hotTags.add("Goodbyes");
        hotTags.add("Someone You Loved");
        hotTags.add("The Git up");
        hotTags.add("Lover");
        hotTags.add("Boyfriend");
        hotTags.add("Sucker");
        hotTags.add("See You Again");
        hotTags.add("Afterglow");
        tagContainer.setTags(hotTags);

        showAd();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pagers may call this before the view exists; showAd returns early while adContainer is
        // still null.
        if (isVisibleToUser) {
            showAd();
        }
    }

    private void showAd() {
        try {
            // adContainer is null before onCreateView assigns it and again after onDestroyView.
            if (adContainer == null) return;
            // A loaded Facebook banner always wins; AdMob is used only without one, and with
            // neither the container keeps what it already shows.
            if (AdmobManager.getInstance().nativeBannerAd != null
                    && AdmobManager.getInstance().nativeBannerAd.isAdLoaded()) {
                NativeAdLayout adView = new NativeAdLayout(getActivity());
                populateBannerAd(adView, AdmobManager.getInstance().nativeBannerAd);
                // Old ad views are removed so the container holds a single ad.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            } else {
                AdmobNative nativeAd = AdmobManager.getInstance().nativeAd;
                if (nativeAd != null && nativeAd.getNativeAdCount() > 0) {
                    // Inflated without a parent, so the layout root's params are not applied until
                    // the view is added to the container.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                    nativeAd.populateUnifiedNativeAdView(nativeAd.getNextNativeAd(), adView);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            }
        } catch (Throwable e) {
            // ad display failures are ignored
        }
    }

    private void populateBannerAd(NativeAdLayout adView, NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Inflate the ad view and add it into the ad layout.
        int layoutId = Good.getInstance().config.fbbig ? R.layout.native_banner_ad_big : R.layout.native_banner_ad_small;
        // Big or small layout follows config.fbbig; attachToRoot is false and the view is added on
        // the next line.
        FrameLayout bannerLayout = (FrameLayout) inflater.inflate(layoutId, adView, false);
        adView.addView(bannerLayout);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = bannerLayout.findViewById(R.id.ad_choices_container);
        // A fresh AdOptionsView for this ad replaces any earlier one at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeBannerAd, adView);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = bannerLayout.findViewById(R.id.ad_title_tv);
        TextView nativeAdSocialContext = bannerLayout.findViewById(R.id.ad_body_tv);
        AdIconView nativeAdIcon = bannerLayout.findViewById(R.id.native_icon_view);
        TextView nativeAdCallToAction = bannerLayout.findViewById(R.id.ad_action_tv);

        // Each view is filled only if the layout has it and the ad gives text for it; otherwise
        // the layout's own text stays.
        if (nativeAdCallToAction != null && !TextUtils.isEmpty(nativeBannerAd.getAdCallToAction())) {
            nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
            // INVISIBLE keeps the button's space in the layout.
            nativeAdCallToAction.setVisibility(
                    nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        }

        if (nativeAdTitle != null && !TextUtils.isEmpty(nativeBannerAd.getAdvertiserName())) {
            nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        }
        if (nativeAdSocialContext != null && !TextUtils.isEmpty(nativeBannerAd.getAdSocialContext())) {
            nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        }

        // Register the clickable views to the native ad.
        List<View> clickableViews = new ArrayList<>();

        // With fbclickbig the icon, title and body are clickable too; otherwise only the
        // call-to-action view is.
        if (Good.getInstance().config.fbclickbig) {
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdSocialContext);
        }

        clickableViews.add(nativeAdCallToAction);

        // bannerLayout is the ad's container and nativeAdIcon its icon view; only views in
        // clickableViews respond to taps.
        nativeBannerAd.registerViewForInteraction(bannerLayout, nativeAdIcon, clickableViews);
    }

    /**
     * Sticky, so an ad load announced before this fragment registered still reaches it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(NavtiveSuccessEvent event) {
        showAd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // A sticky event delivered while the next view registers must not fill this view's container.
        adContainer = null;
    }
}
