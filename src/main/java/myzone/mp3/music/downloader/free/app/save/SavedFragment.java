/*
 * Shows the saved-songs list with an optional banner ad above it. onCreateView registers the
 * fragment with EventBus and inflates the view, onViewCreated attaches the adapter, and
 * onDestroyView drops the registration. SaveEvent posts therefore refresh the list only while a
 * view exists. The adapter reads the download queue itself, so an event only triggers a redraw and
 * its fields go unused here. The first time the tab becomes visible with an empty list, a toast
 * says nothing was downloaded.
 */
package myzone.mp3.music.downloader.free.app.save;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.admob.ADHelper;
import com.admob.banner.BannerListener;
import com.admob.banner.BaseBanner;

import myzone.mp3.music.downloader.free.app.App;
import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.aa.Good;
import myzone.mp3.music.downloader.free.app.online.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SavedFragment extends Fragment  {
    RecyclerView recyclerView;
    FrameLayout adContainer;

    private SaveAdapter adapter;

    /**
     * Limits the empty-list check, and so the toast, to the first visible call on this fragment
     * instance.
     */
    private boolean toastShown = false;

    private void loadBannerAd() {
        // No ad is requested if the container is missing, the app is flagged restricted or the
        // remote config turns loading off.
        if (adContainer == null) {
            return;
        }

        if (App.getInstance().isRestricted) {
            return;
        }

        if (!Good.getInstance().config.loadad) {
            return;
        }

        ADHelper.getInstance().createBanner(getActivity(), 0L,
                "ca-app-pub-0000000000000000~0000000000", new BannerListener() {
                    @Override
                    public void onAdLoaded(BaseBanner banner) {
                        // The view may be gone by the time the ad arrives, hence the null check
                        // before attaching.
                        if (adContainer != null) {
                            adContainer.setVisibility(View.VISIBLE);
                            banner.attachTo(adContainer);
                        }
                    }

                    @Override
                    public void onAdFailed(BaseBanner banner, Object errorCode) {
                    }

                    @Override
                    public void onAdClicked(BaseBanner banner) {
                        // Once clicked, the banner's container is hidden.
                        if (adContainer != null) {
                            adContainer.setVisibility(View.GONE);
                        }
                    }

                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registration happens before the adapter is set. On first creation, a sticky SaveEvent
        // delivered at registration finds no adapter and is ignored.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_saved, container, false);

        /* ---------- find views ----------- */
        recyclerView = view.findViewById(R.id.list);
        adContainer = view.findViewById(R.id.native_ad_container);

        loadBannerAd();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the latest event also arrives on each new registration. Delivery is on the main
     * thread because the handler touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(SaveEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /* ----------- Recycler View ----------- */
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SaveAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The flag is set even when the adapter is not ready, as when this hint comes before
            // onViewCreated. In that case no toast ever appears for this instance.
            if (toastShown) {
                return;
            }
            toastShown = true;
            if (adapter != null && adapter.getItemCount() == 0) {
                /* if no items, show a toast */
                ToastUtils.showToast("You do not download songs!");
            }
        }
    }
}
