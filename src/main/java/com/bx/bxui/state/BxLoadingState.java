/*
 * Loading page state that plays an animated APNG image from the app's assets next to a line of
 * text. The animation is created lazily on the first onShow and reused after that: later shows
 * start it again and onHide stops it, so it runs only while the state is shown. updateView sets
 * the text and bottom padding with fallbacks and does not touch the animation. initView must have
 * run before the first onShow, because that show installs the drawable into imageView.
 */
package com.bx.bxui.state;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.android.statemanager.state.StateProperty;
import com.velvatra.animation.apng.APNGDrawable;
import com.velvatra.lux.base.state.BaseLoadingState;
import com.velvatra.lux.utils.LuxScreenUtil;

public class BxLoadingState extends BaseLoadingState {
    public LinearLayout container;
    public TextView textView;
    public YppImageView imageView;
    /**
     * Null until the first show, then kept so the asset is loaded only once per state instance.
     */
    public APNGDrawable animDrawable;

    @Override
    public void bindProperty(StateProperty property) {
        AppMethodBeat.i(33794);
        updateView((BxLoadingMo) property);
        AppMethodBeat.o(33794);
    }

    @Override
    public void onShow() {
        AppMethodBeat.i(33783);
        super.onShow();

        if (animDrawable == null) {
            // 加载图片
            animDrawable = APNGDrawable.fromAsset(context, "apng/ui_loading_shaking.png");
            // Only the first show goes through startLoadingAnimation, which also attaches the
            // drawable to imageView; later shows just call start().
            startLoadingAnimation();
        } else {
            animDrawable.start();
        }
        AppMethodBeat.o(33783);
    }

    @Override
    public void onHide() {
        AppMethodBeat.i(33786);
        super.onHide();

        if (animDrawable != null) {
            animDrawable.stop();
        }
        AppMethodBeat.o(33786);
    }

    @Override
    public int getLayoutId() {
        return R.layout.u;
    }

    @Override
    public void initView(View view) {
        AppMethodBeat.i(33780);
        imageView = view.findViewById(R.id.G);
        textView = view.findViewById(R.id.F);
        container = view.findViewById(R.id.g);
        AppMethodBeat.o(33780);
    }

    /**
     * 更新 View
     */
    public void updateView(BxLoadingMo mo) {
        AppMethodBeat.i(33789);
        super.bindProperty(mo);

        // Null or empty text falls back to a string resource; padding of 0 or less becomes 100dp,
        // otherwise it is used as raw pixels.
        textView.setText(TextUtils.isEmpty(mo.text) ? getContext().getString(R.string.o) : mo.text);
        container.setPadding(0, 0, 0, mo.bottomPadding <= 0 ? LuxScreenUtil.dpToPx(100) : mo.bottomPadding);
        AppMethodBeat.o(33789);
    }

    public final void startLoadingAnimation() {
        AppMethodBeat.i(33793);
        // A running animation is stopped first, so start() is always called on a stopped drawable.
        if (animDrawable.isRunning()) {
            animDrawable.stop();
        }
        imageView.setImageDrawable(animDrawable);
        animDrawable.start();
        AppMethodBeat.o(33793);
    }


    /**
     * Carries the text and padding read by updateView; its key matches the state's getState().
     */
    public static class BxLoadingMo extends BaseLoadingMo {

        /**
         * 显示的文字
         */
        public String text;

        public int bottomPadding;

        @Override
        public String getState() {
            return "LuxLoadingState";
        }

    }

    @Override
    public String getState() {
        return "LuxLoadingState";
    }
}
