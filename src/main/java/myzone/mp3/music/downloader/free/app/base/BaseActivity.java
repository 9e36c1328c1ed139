/*
 * Base for the app's screens. onCreate locks portrait orientation, inflates the layout from
 * getLayoutId, records the simple class name, binds ButterKnife views, then calls initViews and
 * then initListeners. Subclasses supply those three hooks and can rely on bound fields inside
 * them. onDestroy unbinds the views. The class also exposes the shared API service and a title bar
 * helper.
 */
package myzone.mp3.music.downloader.free.app.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import java.util.LinkedHashMap;

import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.api.ApiService;
import myzone.mp3.music.downloader.free.app.network.RetrofitManager;

/**
 * desc: Activity基类
 */
public abstract class BaseActivity extends RxFragmentActivity {

    /**
     * A LinkedHashMap, so entries keep their insertion order when iterated.
     */
    protected LinkedHashMap<String, Object> extras = new LinkedHashMap<String, Object>();
    protected String className;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // set layout
        setContentView(getLayoutInflater().inflate(getLayoutId(), null));

        // get class name
        className = getClass().getSimpleName();

        // Bind Views
        ButterKnife.bind(this);

        // Set data, listeners etc
        initViews();
        // Runs after ButterKnife.bind and initViews, so listeners attach to views that are already
        // bound and set up.
        initListeners();
    }

    // Layout: resource id to inflate
    protected abstract int getLayoutId();

    // View: set view properties
    protected abstract void initViews();

    // Listener: bind all listeners
    protected abstract void initListeners();

    @Override
    protected void onDestroy() {
        // Views are unbound after the superclass teardown, releasing the activity's bound view
        // references.
        super.onDestroy();
        // unbind all
        ButterKnife.unbind(this);
    }

    /**
     * Returns the API service held by the RetrofitManager singleton rather than building one per
     * activity.
     */
    public ApiService apiService() {
        return RetrofitManager.getInstance().getApiService();
    }

    /**
     * Both views are optional: a layout without iv_back or tv_title is skipped. A null or empty
     * title leaves the existing text. The back icon finishes the activity.
     */
    protected void setupTitleBar(String title) {
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
        }
        if (ivBack != null) {
            ivBack.setOnClickListener(view -> onBackClicked(view));
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

}
