/*
 * Network-error page state with an image, title, message and retry button, each text falling back
 * to a default when unset and each of the three text views hideable by a flag. initView finds the
 * views and wires the button, so it has to run before bindProperty, which accepts only a
 * BxNetErrorMo. A tap on the button is forwarded to the event listener under a fixed event name,
 * leaving the retry action to whoever listens.
 */
package com.bx.bxui.state;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.android.statemanager.state.StateProperty;
import com.velvatra.lux.base.state.BaseNetErrorState;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.button.LuxButton;

/**
 * 通用 BxNetErrorState 页面状态
 */
public class BxNetErrorState extends BaseNetErrorState {
    @DrawableRes
    public static final int defaultImageRes = R.drawable.K0;

    public YppImageView imageView;
    public TextView titleView;
    public TextView messageView;
    public LuxButton retryButton;
    public LinearLayout container;

    @Override
    public void bindProperty(StateProperty property) {
        AppMethodBeat.i(33810);
        updateView((BxNetErrorMo) property);
        AppMethodBeat.o(33810);
    }

    @Override
    public int getLayoutId() {
        return R.layout.v;
    }

    @Override
    public String getState() {
        return "LuxNetErrorState";
    }

    @Override
    public void initView(View view) {
        AppMethodBeat.i(33804);
        imageView = view.findViewById(R.id.L);
        titleView = view.findViewById(R.id.M);
        messageView = view.findViewById(R.id.K);
        retryButton = view.findViewById(R.id.J);
        container = view.findViewById(R.id.I);

        // The view handed on with the click event is the retry button itself.
        retryButton.setOnClickListener(this::onRetryClick);
        AppMethodBeat.o(33804);
    }

    /**
     * 更新 View
     */
    public void updateView(BxNetErrorMo property) {
        AppMethodBeat.i(33806);
        super.bindProperty(property);

        // An imageRes of 0 means unset and uses defaultImageRes.
        imageView.setImageResource(property.imageRes == 0 ? defaultImageRes : property.imageRes);
        titleView.setText(TextUtils.isEmpty(property.title) ? getContext().getString(R.string.q) : property.title);
        messageView.setText(TextUtils.isEmpty(property.message) ? getContext().getString(R.string.p) : property.message);
        // Only the button has a literal fallback, the word for "refresh"; the title and message
        // fall back to string resources.
        retryButton.setText(TextUtils.isEmpty(property.buttonText) ? "刷新" : property.buttonText);
        // Hiding uses GONE, so a hidden view takes no layout space, though its text was still set
        // above.
        titleView.setVisibility(property.hideTitle ? View.GONE : View.VISIBLE);
        messageView.setVisibility(property.hideMessage ? View.GONE : View.VISIBLE);
        retryButton.setVisibility(property.hideButton ? View.GONE : View.VISIBLE);
        // Zero or negative padding becomes 100dp; a positive value is used as raw pixels.
        container.setPadding(0, 0, 0,
                property.bottomPadding <= 0 ? LuxScreenUtil.dpToPx(100) : property.bottomPadding);
        AppMethodBeat.o(33806);
    }

    /**
     * 点击回调
     */
    private void onRetryClick(View view) {
        AppMethodBeat.i(33813);
        // With no listener set, the tap is dropped.
        if (eventListener != null) {
            eventListener.onEvent("BxNetErrorState_CLICK", view);
        }
        AppMethodBeat.o(33813);
    }

    /**
     * All fields default to null, 0 or false, which shows every view with its fallback content and
     * 100dp padding.
     */
    public static class BxNetErrorMo extends BaseNetErrorMo {

        /**
         * 显示的标题
         */
        public String title;

        /**
         * 显示的消息
         */
        public String message;

        /**
         * 显示的按钮文字
         */
        public String buttonText;

        /**
         * 显示的图片
         */
        @DrawableRes
        public int imageRes;

        public int bottomPadding;

        public boolean hideTitle;

        public boolean hideMessage;

        public boolean hideButton;

        public BxNetErrorMo() {

        }

        @Override
        public String getState() {
            return "LuxNetErrorState";
        }
    }
}
