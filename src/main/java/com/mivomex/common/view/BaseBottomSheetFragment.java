/*
 * Base class for bottom sheet dialogs built from a subclass layout that is bound with ButterKnife.
 * After activity creation it takes the BottomSheetBehavior of the content's parent, sets the peek
 * height to the content height once laid out, runs initViews and calls listener.onShow. onStart
 * expands the sheet and styles a full-screen window. When shouldAdjustSoftInput is true, onStart
 * switches the dialog and activity windows to adjust-nothing, and onStop restores the activity's
 * saved mode. listener.onDestroy fires from onDestroyView.
 */
package com.mivomex.common.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mivomex.common.R;

/**
 * 底部 BottomSheet 弹窗基类
 */
public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment {
    public View contentView;
    /**
     * Assigned in onActivityCreated; onStart calls setState on it, relying on that lifecycle
     * order.
     */
    public BottomSheetBehavior behavior;
    public DialogListener listener;

    public interface DialogListener {
        /**
         * 显示出来时回调
         */
        void onShow();

        /**
         * 销毁时回调
         */
        void onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before content is set on the dialog, so this comes
        // before inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The behavior sits on the sheet container that wraps the content, hence the parent; from
        // throws if that view has no BottomSheetBehavior.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        // Height is zero before layout, so the peek is set after the first pass; content measured
        // at 480px gives a 480px peek, showing it whole when collapsed.
        contentView.post(this::setPeekHeightToContent);
        initViews();
        if (listener != null) {
            listener.onShow();
        }
    }

    private void setPeekHeightToContent() {
        behavior.setPeekHeight(contentView.getHeight());
    }

    /**
     * 获取布局资源 id
     *
     * @return 布局资源 id
     */
    public abstract int getLayoutResId();

    /**
     * 初始化 View
     */
    public abstract void initViews();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the content view from the sheet container; this expects onCreateView to have
        // run, since contentView is used unchecked.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        parent.removeView(contentView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Expanding on every start makes the sheet open fully rather than at its peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = getDimAmount();

        window.setBackgroundDrawableResource(R.color.dialog_window_background);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        // The window spans the screen so the sheet is laid out against the whole display under the
        // translucent status bar.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //bottomsheet 弹出时要调整软键盘优先级，需要在 onStop 中还原
        if (shouldAdjustSoftInput()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

            Activity activity = getActivity();
            // The activity window and its current mode are kept in fields before overwriting,
            // because onStop needs both to restore it.
            this.window = activity.getWindow();
            savedSoftInputMode = this.window.getAttributes().softInputMode;
            this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    /**
     * 遮罩背景透明度（0.0 - 1.0, 0:透明，1:完全遮黑）
     *
     * @return 遮罩背景透明度
     */
    public float getDimAmount() {
        return 0.2f;
    }

    /**
     * 是否需要调整软键盘优先级
     *
     * @return 是否需要调整
     */
    public boolean shouldAdjustSoftInput() {
        // Default false leaves both windows' soft input modes untouched in onStart and onStop.
        return false;
    }

    /**
     * Meaningful only after onStart ran with shouldAdjustSoftInput true; until then window stays
     * null.
     */
    public int savedSoftInputMode;
    public Window window;

    @Override
    public void onStop() {
        super.onStop();
        if (shouldAdjustSoftInput()) {
            // Null when onStart returned early or never took the adjustment branch.
            if (window != null) {
                window.setSoftInputMode(savedSoftInputMode);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null) {
            listener.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void dismiss() {
        // Skips dismissing when there is no activity or it is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        try {
            // The state-loss variant does not throw when called after the activity saved its
            // state; any other exception is swallowed.
            dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }
}
