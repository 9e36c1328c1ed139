/*
 * Abstract base for the app's dialogs: a subclass supplies a layout id and binds its views in
 * initViews, which onCreateView calls right after inflating that layout. showDialog adds the
 * fragment under a tag built from its identity hash, and both showing and dismissing are done in
 * ways that allow state loss. On each resume the dialog window is sized to 300dp wide with wrapped
 * height, and onDismiss passes the dismissal on to the listener when one is set.
 */
package myzone.mp3.music.downloader.free.app.online;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import myzone.mp3.music.downloader.free.app.R;

public abstract class BaseDialogFragment extends DialogFragment {


    public interface DismissListener {
        void onDismissed();
    }

    private DismissListener dismissListener;

    /**
     * 以本实例的identity hash（十六进制）作为tag的一部分
     *
     * @return Returns an identifier string, which should be unique among all
     * possible fragments.
     */
    protected String identityHex() {
        // Stays the same for one instance's lifetime, so repeated makeTag calls match; different
        // live instances usually differ, but an identity hash is not guaranteed unique.
        return Integer.toHexString(System.identityHashCode(this));
    }

    /**
     * fragment对于的layoutId
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * init Fragment view
     *
     * @param rootView
     */
    public abstract void initViews(View rootView);

    public void showDialog(FragmentManager manager) {
        // Goes through the overridden show(FragmentManager, String) below, so the add is committed
        // allowing state loss.
        show(manager, makeTag());
    }

    /**
     * 每次显示这个fragment的时候，都要使用唯一的tag
     *
     * @return Returns an identifier string, which should be unique among all
     * possible fragments.
     */
    public String makeTag() {
        return "dialog_" + identityHex();
    }

    @Override
    public void dismiss() {
        // 使用这个方法避免在onSaveinstance之后的dismiss崩溃
        dismissAllowingStateLoss();
    }

    @Override
    public int getTheme() {
        return R.style.ViewsBaseDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the platform dialog frame, and the theme comes from getTheme, so a
        // subclass overriding getTheme changes both.
        setStyle(STYLE_NO_FRAME, getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is handed back to the dialog fragment,
        // which places it itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Views exist from here on, so subclasses can look them up; the window is not sized yet,
        // as that happens in onResume.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    @Override
    @Deprecated
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with commitAllowingStateLoss, so showing after onSaveInstanceState does not
        // throw, at the cost of the add being lost if state is restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is fixed at 300dp in pixels, e.g. 900px at density 3.0, whatever the layout asks
        // for.
        params.width = dpToPx(getContext(), 300);
        params.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 300dp at density 1.5 gives 450.5, cast
        // to 450; 10dp at density 1.33 gives 13.3 + 0.5 = 13.8, cast to 13.
        return (int) ((dp * scale) + 0.5f);
    }
}
