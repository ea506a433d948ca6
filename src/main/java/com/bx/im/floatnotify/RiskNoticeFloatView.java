/*
 * Centered floating dialog with a title, message and confirm and cancel buttons, built on
 * AbsFloatBase. The constructor inflates the layout, looks up and styles the text views, and
 * registers with the app lifecycle manager so the dialog shows in the foreground and hides in the
 * background. The setters return this so calls can be chained. A click on either button runs its
 * listener and then removeView, which also stops the lifecycle callbacks.
 */
package com.bx.im.floatnotify;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bx.basecontainer.AbsFloatBase;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.app.AppLifecycleManager;

/**
 * 风控提示的悬浮窗
 */
public class RiskNoticeFloatView extends AbsFloatBase implements AppLifecycleManager.AppStatusListener {

    public TextView titleView;
    public TextView messageView;
    public TextView confirmView;
    public TextView cancelView;

    public RiskNoticeFloatView(Context context) {
        super(context);
        AppMethodBeat.i(42187);
        matchWidth = true;
        this.displayMode = 1;
        this.gravity = Gravity.CENTER;
        // Must run before view and findView are used below.
        inflateView(R.layout.view_risk_notice_float);
        view.setVisibility(View.VISIBLE);
        titleView = (TextView) findView(R.id.tv_title);
        messageView = (TextView) findView(R.id.tv_message);
        messageView.setTextColor(0xFF2F2F2F);
        // TextView.setTextSize(float) interprets the value in sp. The next line adds no extra
        // spacing and sets a line-height multiplier of 1.2.
        messageView.setTextSize(16);
        messageView.setLineSpacing(0, 1.2f);
        confirmView = (TextView) findView(R.id.tv_confirm);
        cancelView = (TextView) findView(R.id.tv_cancel);
        // The short-edges cutout mode only exists from API 28, hence the version check.
        if (Build.VERSION.SDK_INT >= 28) {
            cutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Paired with the removal in removeView.
        AppLifecycleManager.getInstance().addListener(this);
        AppMethodBeat.o(42187);
    }

    public interface OnClickListener {
        void onClick(RiskNoticeFloatView view);
    }

    public RiskNoticeFloatView setMessage(String text) {
        AppMethodBeat.i(42195);
        messageView.setText(text);
        AppMethodBeat.o(42195);
        return this;
    }

    /**
     * Calling this again replaces the text and listener. The listener may be null; a click still
     * removes the view.
     */
    public RiskNoticeFloatView setConfirmButton(String text, OnClickListener listener) {
        AppMethodBeat.i(42191);
        confirmView.setText(text);
        confirmListener = listener;
        confirmView.setOnClickListener(this::onConfirmClicked);
        AppMethodBeat.o(42191);
        return this;
    }

    /**
     * Same as setConfirmButton but for the cancel button; a null listener still lets the click
     * remove the view.
     */
    public RiskNoticeFloatView setCancelButton(String text, OnClickListener listener) {
        AppMethodBeat.i(42189);
        cancelView.setText(text);
        cancelListener = listener;
        cancelView.setOnClickListener(this::onCancelClicked);
        AppMethodBeat.o(42189);
        return this;
    }

    @Override
    public void onAppStatusChanged() {
    }

    public RiskNoticeFloatView setTitle(String text) {
        AppMethodBeat.i(42193);
        titleView.setText(text);
        AppMethodBeat.o(42193);
        return this;
    }

    public OnClickListener confirmListener;

    /**
     * The listener runs before removeView, so it can still read this dialog's views.
     */
    private void onConfirmClicked(View view) {
        AppMethodBeat.i(42204);
        if (confirmListener != null) {
            confirmListener.onClick(this);
        }
        removeView();
        AppMethodBeat.o(42204);
    }

    public OnClickListener cancelListener;

    /**
     * Same order as the confirm handler: listener first, then removal.
     */
    private void onCancelClicked(View view) {
        AppMethodBeat.i(42205);
        if (cancelListener != null) {
            cancelListener.onClick(this);
        }
        removeView();
        AppMethodBeat.o(42205);
    }

    @Override
    public void onForeground() {
        AppMethodBeat.i(42197);
        // Called from the lifecycle manager's foreground callback; it re-shows the dialog until
        // removeView unregisters it.
        show();
        AppMethodBeat.o(42197);
    }

    @Override
    public void onBackground() {
        AppMethodBeat.i(42202);
        hide();
        AppMethodBeat.o(42202);
    }

    @Override
    public void removeView() {
        AppMethodBeat.i(42203);
        super.removeView();
        AppLifecycleManager.getInstance().removeListener(this);
        AppMethodBeat.o(42203);
    }

    @Override
    public synchronized void show() {
        AppMethodBeat.i(42199);
        super.show();
        AppMethodBeat.o(42199);
    }
}
