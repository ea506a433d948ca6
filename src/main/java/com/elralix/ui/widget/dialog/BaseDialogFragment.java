/*
 * Base for dialog fragments whose subclasses supply a layout id and initData, and may override
 * hooks for dim amount, gravity, width, window flags, outside-touch cancelling and EventBus use.
 * onCreate sets the dialog style, and onCreateView inflates the layout, binds views with
 * ButterKnife, registers with EventBus when enabled, then calls initViews and initData in that
 * order. onStart applies the hook values to the dialog window once that window exists.
 * onDestroyView releases the view bindings, and onDismiss unregisters from EventBus and then calls
 * the optional dismissListener. showFragment and dismiss both run with state loss allowed and
 * swallow exceptions.
 */
package com.elralix.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elralix.ui.R;
import com.velvatra.util.base.ScreenUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Assigned in onAttach, so it is null before the fragment is attached.
     */
    public Context context;
    public View rootView;
    public Unbinder unbinder;
    /**
     * Optional callback, called from onDismiss after the base handling and EventBus unregistering.
     */
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * Copied into the window's dimAmount in onStart.
     */
    public float getDimAmount() {
        return 0.2f;
    }

    /**
     * onStart checks the width hooks in the order full, 80%, 90%, so when several return true the
     * last one wins; for example, full width and 90% both true give 0.9 of the screen width.
     */
    public boolean isFullWidth() {
        return false;
    }

    /**
     * Whether the dialog width is set to 80% of the screen width.
     */
    public boolean isWidth80Percent() {
        return false;
    }

    /**
     * Whether the dialog width is set to 90% of the screen width.
     */
    public boolean isWidth90Percent() {
        return false;
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    public boolean isEventBusEnabled() {
        return false;
    }

    /**
     * These flags are added to the window's existing flags in onStart, not set in place of them.
     */
    public int getWindowFlags() {
        return WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }

    public abstract int getLayoutId();

    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Called from onCreateView after view binding and EventBus registration, and before initData.
     */
    public void initViews() {

    }

    public abstract void initData();

    @Override
    public void dismiss() {
        // Dismissal is skipped when there is no activity or the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Does nothing unless isEventBusEnabled returns true; registering checks isRegistered first so
     * a repeated call does not register twice, while unregistering runs without a check.
     */
    public final void registerEventBus(boolean reg) {
        if (!isEventBusEnabled()) {
            return;
        }
        if (reg && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else if (!reg) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void showFragment(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // When the fragment is already added, the transaction is committed with nothing in it;
            // otherwise the fragment is added with its simple class name as the tag.
            if (isAdded()) {
            } else {
                transaction.add(this, getClass().getSimpleName());
            }
            // Committing with state loss allowed lets this run after the host has saved its state;
            // any exception is dropped.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.b);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // getDialog is called here, so the view must be created as part of a shown dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        rootView = inflater.inflate(getLayoutId(), container, true);
        // The binding is kept so onDestroyView can release it.
        unbinder = ButterKnife.bind(this, rootView);
        registerEventBus(true);
        initViews();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        registerEventBus(false);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // Without a window none of the attributes below are applied.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();// 设置背景遮罩程度
        window.setGravity(getGravity());
        window.setBackgroundDrawableResource(R.color.d);
        window.addFlags(getWindowFlags());
        window.setWindowAnimations(R.style.a);
        window.getDecorView().setPadding(0, 0, 0, 0);
        if (isFullWidth()) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (isWidth80Percent()) {
            params.width = (int) (ScreenUtil.getScreenWidth() * 0.8);
        }
        if (isWidth90Percent()) {
            params.width = (int) (ScreenUtil.getScreenWidth() * 0.9);
        }
        // Changes made to params take effect only when they are written back here.
        window.setAttributes(params);
    }

}
