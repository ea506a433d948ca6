/*
 * Empty page state that shows an image, a message and bottom padding, each with a fallback when
 * the bound value is unset. initView has to run before binding, since updateView writes through
 * the views it finds. bindProperty casts the incoming property to BxEmptyMo, so any other property
 * type throws ClassCastException. BxEmptyMo carries the values and reports the same state key as
 * the state itself.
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
import com.velvatra.lux.base.state.BaseEmptyState;
import com.velvatra.lux.utils.LuxScreenUtil;

/**
 * 通用 BxEmptyState 页面状态
 */
public class BxEmptyState extends BaseEmptyState {
    @DrawableRes
    public static final int defaultImageRes = R.drawable.J0;
    public LinearLayout container;
    public TextView messageView;
    public YppImageView imageView;

    @Override
    public void bindProperty(StateProperty property) {
        AppMethodBeat.i(33766);
        updateView((BxEmptyMo) property);
        AppMethodBeat.o(33766);
    }

    @Override
    public int getLayoutId() {
        return R.layout.t;
    }

    @Override
    public String getState() {
        // Same key string that BxEmptyMo.getState() returns.
        return "LuxEmptyState";
    }

    @Override
    public void initView(View view) {
        AppMethodBeat.i(33759);
        imageView = view.findViewById(R.id.G);
        messageView = view.findViewById(R.id.F);
        container = view.findViewById(R.id.f);
        AppMethodBeat.o(33759);
    }

    /**
     * 更新 View
     */
    public void updateView(BxEmptyMo property) {
        AppMethodBeat.i(33764);
        // The base empty state handles the property first, before the fields below are applied.
        super.bindProperty(property);

        // An imageRes of 0, the unset default, falls back to defaultImageRes.
        imageView.setImageResource(property.imageRes == 0 ? defaultImageRes : property.imageRes);
        // A null or empty message falls back to a string resource.
        messageView.setText(TextUtils.isEmpty(property.message)
                ? getContext().getString(R.string.n) : property.message);
        // Zero or negative padding, including the unset default, becomes 100dp; a positive value
        // is used as raw pixels.
        container.setPadding(0, 0, 0,
                property.bottomPadding <= 0 ? LuxScreenUtil.dpToPx(100) : property.bottomPadding);
        AppMethodBeat.o(33764);
    }

    public static class BxEmptyMo extends BaseEmptyMo {

        /**
         * 显示的消息
         */
        public String message;

        /**
         * 显示的图片
         */
        @DrawableRes
        public int imageRes;

        public int bottomPadding;

        public BxEmptyMo() {
        }

        /**
         * bottomPadding stays 0 here, so the 100dp default applies.
         */
        public BxEmptyMo(String message, int imageRes) {
            this.message = message;
            this.imageRes = imageRes;
        }

        @Override
        public String getState() {
            return "LuxEmptyState";
        }
    }
}
