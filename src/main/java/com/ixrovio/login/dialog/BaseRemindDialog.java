/*
 * Base DialogFragment that turns subclass hooks into a styled, sized window. onCreateView removes
 * the title, applies the outside-touch rule and inflates getLayoutId() with ButterKnife binding.
 * onActivityCreated then runs initData and notifies the listener. Once the dialog window exists,
 * onStart applies dim, gravity, background, animation, flags and width from overridable getters.
 * On dismissal it clears its disposables and passes the context saved in onAttach to MemLeakUtil,
 * and onDestroyView tells the listener the dialog is gone.
 */
package com.ixrovio.login.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.ixrovio.login.R;
import com.mivomex.common.util.fix.MemLeakUtil;
import com.mivomex.common.view.BaseDialogFragment;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ScreenUtil;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base dialog that styles and sizes its window and binds its layout with ButterKnife.
 */
public abstract class BaseRemindDialog extends DialogFragment {
    /**
     * Set in onAttach and read in onDismiss for the input-method leak fix.
     */
    protected Context context;
    protected View contentView;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private BaseDialogFragment.DialogListener listener;

    @Override
    public void onAttach(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 2000, 0).isSupported) {
            return;
        }
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onStart() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2000, 1).isSupported) {
            return;
        }
        super.onStart();
        // requireDialog throws when the fragment has no dialog. A null window leaves every setting
        // below at its default.
        Window window = requireDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setDimAmount(getDimAmount());
        window.setGravity(getGravity());
        window.setBackgroundDrawableResource(com.ixrovio.login.R.color.transparent);
        window.setWindowAnimations(getAnimStyle());
        window.addFlags(getWindowFlags());
        // Only the width is changed; the other current attributes are written back unchanged.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getDialogWidth();
        window.setAttributes(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{inflater, container, savedInstanceState}, this, false, 2000, 2);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before content is added, so
        // it comes before inflation.
        requireDialog().requestWindowFeature(1);
        requireDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        contentView = inflater.inflate(getLayoutId(), container, false);
        // Binding right after inflation makes the annotated views ready by the time initData runs
        // in onActivityCreated.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    public abstract int getLayoutId();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 2000, 3).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        initData();
        if (this.listener != null) {
            this.listener.onShow();
        }
    }

    public abstract void initData();

    @Override
    public void dismiss() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2000, 4).isSupported) {
            return;
        }
        // Dismissal is skipped when there is no activity or it is finishing. The state-loss
        // variant avoids a throw after state is saved, and any exception it still raises is
        // ignored.
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchDispatcher.dispatch(new Object[]{dialog}, this, false, 2000, 5).isSupported) {
            return;
        }
        super.onDismiss(dialog);
        // clear disposes every held subscription but keeps the container usable, so the same
        // instance can be shown again.
        this.disposables.clear();
        MemLeakUtil.INSTANCE.fixInputMethodLeak(this.context);
    }

    @Override
    public void onDestroyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2000, 6).isSupported) {
            return;
        }
        super.onDestroyView();
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    /**
     * 17 is Gravity.CENTER. Subclasses override this and the getters below to change placement,
     * dim level, outside-touch cancelling, window flags, animation and width.
     */
    public int getGravity() {
        return 17;
    }

    public float getDimAmount() {
        return 0.3f;
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    public void show(FragmentManager manager) {
        if (PatchDispatcher.dispatch(new Object[]{manager}, this, false, 2000, 8).isSupported) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // The simple class name is the tag. While one dialog of a subclass is in the manager,
        // showing another instance of that class adds nothing.
        String dialogTag = getClass().getSimpleName();
        if (!(isAdded() || manager.findFragmentByTag(dialogTag) != null)) {
            transaction.add(this, dialogTag);
        }
        try {
            // The transaction is committed even when nothing was added. Commit exceptions are
            // ignored, so show does not throw from here.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    public int getWindowFlags() {
        return 67108864;
    }

    public int getAnimStyle() {
        return com.ixrovio.login.R.style.MenuBottomDialogAnimation;
    }

    /**
     * In landscape the width is the screen height, otherwise the screen width. For example, before
     * the fragment is added isLandscape returns false, so the screen width is used.
     */
    public int getDialogWidth() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 2000, 9);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return isLandscape() ? ScreenUtil.getScreenHeight() : ScreenUtil.getScreenWidth();
    }

    public boolean isLandscape() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 2000, 10);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. isAdded is checked first because
        // getResources needs an attached fragment.
        return isAdded() && getResources().getConfiguration().orientation == 2;
    }

    public interface DialogListener {

    }
}
