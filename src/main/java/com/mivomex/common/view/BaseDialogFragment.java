/*
 * Base class for centred dialogs built from a subclass layout. It inflates and binds that layout,
 * runs initViews and listener.onShow after activity creation, and styles the window in onStart
 * through overridable hooks for dim, gravity, flags, animation and width. Subscriptions added to
 * disposables are cleared on dismiss, together with the MemLeakUtil steps. listener.onDismiss
 * fires from onDestroyView and is then cleared.
 */
package com.mivomex.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.mivomex.common.R;
import com.mivomex.common.util.fix.MemLeakUtil;
import com.velvatra.util.base.ScreenUtil;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 弹窗基类
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * clear, unlike dispose, leaves the composite usable, so subscriptions added after a dismiss
     * are still tracked and cleared next time.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public View contentView;
    public DialogListener listener;

    public DialogListener getDialogListener() {
        return listener;
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }
    /**
     * Set in onAttach; onDismiss passes it to fixInputMethodLeak.
     */
    public Context context;

    /**
     * 获取布局资源 id
     *
     * @return 布局资源 id
     */
    /** Shows the dialog in the given manager, tagged with its class name; no manager shows nothing. */
    public void showDialog(@Nullable androidx.fragment.app.FragmentManager fragmentManager) {
        // Tagged with the class simple name so a FragmentManager lookup by that name finds it; a
        // null manager shows nothing.
        if (fragmentManager != null) {
            show(fragmentManager, getClass().getSimpleName());
        }
    }

    /** Shows the dialog now; the room's managed dialogs queue instead. */
    public void show2(@Nullable androidx.fragment.app.FragmentManager fragmentManager) {
        showDialog(fragmentManager);
    }

    public abstract int getLayoutResId();

    /**
     * 初始化 View
     */
    public abstract void initViews();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Driven by isCancelableOnTouchOutside, which returns true unless a subclass overrides it.
        getDialog().setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        contentView = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    /**
     * 窗口点击外部是否可以取消
     */
    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists and ButterKnife has bound it, so subclasses can use bound
        // fields.
        initViews();
        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * 获取遮罩背景透明度
     *
     * @return 遮罩背景透明度 0-1
     */
    public float getDimAmount() {
        return 0.2f;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public int getWindowFlags() {
        return WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }

    public int getAnimationStyle() {
        return R.style.DialogWindowAnimation;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        // Zero decor padding lets the content fill the width set below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setDimAmount(getDimAmount());
        window.setGravity(getGravity());
        window.setBackgroundDrawableResource(R.color.dialog_window_background);
        window.setWindowAnimations(getAnimationStyle());

        // Adds the flags from getWindowFlags, translucent status unless overridden.
        window.addFlags(getWindowFlags());

        //调整窗口大小
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int dialogWidth = getDialogWidth();
        // Only the width is changed; the height keeps the window's existing value.
        layoutParams.width = dialogWidth;
        window.setAttributes(layoutParams);
    }

    /**
     * 获取弹窗的 width
     */
    public int getDialogWidth() {
        // isLandscape returns false when the fragment is not added, so a detached fragment takes
        // the getScreenWidth branch.
        if (isLandscape()) {
            return ScreenUtil.getScreenHeight();
        } else {
            return ScreenUtil.getScreenWidth();
        }
    }

    public boolean isLandscape() {
        // getResources needs an attached fragment and throws otherwise, hence this guard.
        if (!isAdded()) {
            return false;
        }

        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    @Override
    public void onDestroyView() {
        // Runs before super and clears the listener, so onDismiss fires at most once for each
        // listener assigned.
        if (listener != null) {
            listener.onDismiss();
            listener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MemLeakUtil memLeakUtil = MemLeakUtil.INSTANCE;
        // The field is read by reflection before super.onDismiss, and the value goes to
        // recycleMessage only after the other cleanups.
        Object dismissMessage = memLeakUtil.getFieldValue(getDialog(), "mDismissMessage");
        super.onDismiss(dialog);
        // Disposes every subscription held in the composite when the dialog is dismissed.
        disposables.clear();
        memLeakUtil.fixInputMethodLeak(context);
        memLeakUtil.fixDialogLeak(getDialog());
        memLeakUtil.recycleMessage(dismissMessage, "mDismissMessage");
    }

    @Override
    public void dismiss() {
        // Skips dismissing when there is no activity or it is finishing; otherwise it dismisses
        // with state loss allowed and swallows exceptions.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    /**
     * onShow has a default, so onDismiss is the single abstract method and a lambda can implement
     * it.
     */
    public interface DialogListener {
        /**
         * 显示出来时回调
         */
        default void onShow() {
        }

        /**
         * 销毁时回调
         */
        void onDismiss();
    }
}
