/*
 * Abstract dialog fragment that wraps subclass content in a shared shell layout with a close
 * button. onCreateView drops the title bar, inflates the shell, adds the layout from
 * getContentLayoutId into its frame, wires the close button and then calls initContentView.
 * onActivityCreated then styles the window through the overridable gravity, dim and full-width
 * hooks. dismiss notifies the optional dismissListener after the fragment is dismissed.
 */
package com.elralix.zedui.widget.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

/**
 * 基本对话框
 */
public abstract class BaseCommonDialog extends DialogFragment {
    public View rootView;
    /**
     * Called after each dismiss, including one from the close button; null means no callback.
     */
    public DismissListener dismissListener;
    public ImageView closeButton;

    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window styling runs here, after onCreateView, so the hook values apply to the dialog
        // that is already built.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
        windowParams.dimAmount = getDimAmount();
        dialogWindow.setGravity(getGravity());
        dialogWindow.setBackgroundDrawableResource(R.color.g);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (isFullWidth()) {
            windowParams.width = LuxScreenUtil.getScreenWidth();
        }

        dialogWindow.setAttributes(windowParams);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before any content is added to the window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.K, container, true);
        FrameLayout frameLayout = rootView.findViewById(R.id.x);
        // Inflated against the frame without attaching, so its layout params come from that frame,
        // then added; subclasses must override getContentLayoutId, since resource id 0 is not a
        // valid layout.
        View inflateView = inflater.inflate(getContentLayoutId(), frameLayout, false);
        frameLayout.addView(inflateView);

        closeButton = rootView.findViewById(R.id.v);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View v) {
                AppMethodBeat.i(19969);
                dismiss();
                AutoTrackerHelper.onViewClick(v);
                AppMethodBeat.o(19969);
            }
        });
        // Runs after rootView and closeButton are set, so subclasses can look up their views from
        // rootView.
        initContentView();
        return rootView;
    }

    /**
     * 获取布局Id
     */
    public int getContentLayoutId() {
        return 0;
    }

    /**
     * 初始化内容View
     */
    public void initContentView() {

    }

    /**
     * 是否占满宽度
     */
    public boolean isFullWidth() {
        return true;
    }

    /**
     * 重力
     */
    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * 昏暗量
     */
    public float getDimAmount() {
        return 0.3f;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
