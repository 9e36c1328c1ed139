/*
 * Quality picker dialog: option 1 is free and passes 1 to the listener at once, while options 2
 * and 3 pass 2 or 3 only once AdmobManager's rewardedUnlocked flag is set. Before that, a tap on
 * them shows the rewarded ad through MainActivity.activity, or a toast while it is still loading.
 * Hint texts advertise the ad when a rewarded ad is ready when the views are built and are hidden
 * otherwise, and a sticky RewardEvent turns them into a download prompt. setTitle has to come
 * before the views are built, as initViews reads the title once; the listener is read at tap time.
 */
package myzone.mp3.music.downloader.free.app.online;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import myzone.mp3.music.downloader.free.app.MainActivity;
import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.admob.AdmobManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QualityDialog extends BaseDialogFragment {

    TextView common2Tv;
    TextView common2HintTv;
    TextView common3Tv;
    TextView common3HintTv;
    private OnSelectListner selectListener;
    TextView adHintTv;
    TextView titleTv;

    /**
     * Read once in initViews; a later setTitle does not change an open dialog.
     */
    String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnSelectListener(OnSelectListner listener) {
        this.selectListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_quality;
    }


    @Override
    public void initViews(View rootView) {
        ButterKnife.bind(this, rootView);
        titleTv = rootView.findViewById(R.id.title_tv);
        adHintTv = rootView.findViewById(R.id.adhint_tv);
        common2Tv = rootView.findViewById(R.id.common2_tv);
        common2HintTv = rootView.findViewById(R.id.common2_hint_tv);
        common3Tv = rootView.findViewById(R.id.common3_tv);
        common3HintTv = rootView.findViewById(R.id.common3_hint_tv);
        // A null or empty title keeps the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        rootView.findViewById(R.id.common1_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectListener != null) {
                    selectListener.onSelect(1);
                }
                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });
        rootView.findViewById(R.id.common2_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // rewardedUnlocked is read at tap time, so once it is true the same tap selects
                // the option instead of showing an ad.
                if (!AdmobManager.getInstance().rewardedUnlocked) {
                    if (AdmobManager.getInstance().isRewardedLoaded()) {
                        // Without MainActivity.activity the tap does nothing and the dialog stays
                        // open.
                        if (MainActivity.activity != null) {
                            AdmobManager.getInstance().showRewardedAd(MainActivity.activity);
                        }
                    } else {
                        ToastUtils.showToast("Loading ad......Please Waiting");
                    }
                } else {
                    if (selectListener != null) {
                        selectListener.onSelect(2);
                    }
                    // The dialog closes only on selection; showing the ad leaves it open so the
                    // option can be tapped again.
                    dismiss();
                }
            }
        });
        rootView.findViewById(R.id.common3_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AdmobManager.getInstance().rewardedUnlocked) {
                    if (AdmobManager.getInstance().isRewardedLoaded()) {
                        if (MainActivity.activity != null) {
                            AdmobManager.getInstance().showRewardedAd(MainActivity.activity);
                        }
                    } else {
                        ToastUtils.showToast("Loading ad......Please Waiting");
                    }
                } else {
                    if (selectListener != null) {
                        selectListener.onSelect(3);
                    }
                    dismiss();
                }
            }
        });

        // Checked once while the views are built; a rewarded ad that loads later does not bring
        // the hints up.
        if (AdmobManager.getInstance().isRewardedLoaded()) {
            if (common3HintTv != null) {
                adHintTv.setVisibility(View.VISIBLE);
                common2HintTv.setVisibility(View.VISIBLE);
                common3HintTv.setVisibility(View.VISIBLE);

                adHintTv.setText("(Download Super High quality music! Need Watch AD)");
                adHintTv.setTextColor(getResources().getColor(R.color.yellow));

                common2HintTv.setText("(Watch Ad)");
                common2HintTv.setTextColor(getResources().getColor(R.color.yellow));

                common3HintTv.setText("(Watch Ad)");
                common3HintTv.setTextColor(getResources().getColor(R.color.yellow));
            }
        } else {
            adHintTv.setVisibility(View.GONE);
            common2HintTv.setVisibility(View.GONE);
            common3HintTv.setVisibility(View.GONE);
        }
        // Registered here, once the hints are set, so a sticky RewardEvent finds them; unregistered
        // in onDestroy. If the views are rebuilt without the fragment being destroyed, the second
        // register throws.
        EventBus.getDefault().register(this);
    }

    /**
     * quality is 1, 2 or 3, matching the option tapped.
     */
    public interface OnSelectListner {
        void onSelect(int quality);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register at the end of initViews.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sticky, so a RewardEvent posted before the dialog opened is applied while registering, after
     * the hints were set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(RewardEvent event) {
        // Null checks let the event arrive before the views exist; when both hint views exist, the
        // ad hint gets the same text and color twice.
        if (common2HintTv != null) {
            adHintTv.setText("(You can Download High Sound Music!!!)");
            adHintTv.setTextColor(getResources().getColor(R.color.liang));
            common2HintTv.setText("+Download Now+");
            common2HintTv.setTextColor(getResources().getColor(R.color.liang));
        }

        if (common3HintTv != null) {
            adHintTv.setText("(You can Download High Sound Music!!!)");
            adHintTv.setTextColor(getResources().getColor(R.color.liang));
            common3HintTv.setText("+Download Now+");
            common3HintTv.setTextColor(getResources().getColor(R.color.liang));
        }
    }
}
