/*
 * Tips page state whose title, message and button appear only when their text is set, unlike the
 * error state, where missing texts fall back to defaults. It extends the plain base state directly
 * and supplies its own property type, BxTipsMo, whose key matches getState. initView finds the
 * views and wires the button, so it has to run before updateView, and a button tap is reported to
 * the event listener under a fixed name. Only the image and bottom padding have defaults.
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
import com.velvatra.android.statemanager.state.BaseState;
import com.velvatra.android.statemanager.state.StateProperty;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.button.LuxButton;

public class BxTipsState extends BaseState {

    @DrawableRes
    public static final int defaultImageRes = R.drawable.K0;

    public YppImageView imageView;
    public TextView titleView;
    public TextView messageView;
    public LuxButton button;
    public LinearLayout container;

    /**
     * Plain value holder in which every field is optional; an all-default instance shows only the
     * default image with 100dp padding.
     */
    public static class BxTipsMo implements StateProperty {
        @DrawableRes
        public int imageRes;
        public String title;
        public String message;
        public String buttonText;
        public int bottomPadding;

        public BxTipsMo() {
        }

        @Override
        public String getState() {
            return "BxTipsState";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.w;
    }

    @Override
    public String getState() {
        return "BxTipsState";
    }

    @Override
    public void initView(View view) {
        AppMethodBeat.i(33824);
        imageView = view.findViewById(R.id.Z);
        titleView = view.findViewById(R.id.a0);
        messageView = view.findViewById(R.id.Y);
        button = view.findViewById(R.id.X);
        // Uses the same container id as the network-error layout, looked up in this state's own
        // layout.
        container = view.findViewById(R.id.I);

        button.setOnClickListener(this::onButtonClick);
        AppMethodBeat.o(33824);
    }

    @Override
    public void bindProperty(StateProperty property) {
        AppMethodBeat.i(33831);
        updateView((BxTipsMo) property);
        AppMethodBeat.o(33831);
    }

    /**
     * 更新 View
     */
    public void updateView(BxTipsMo property) {
        AppMethodBeat.i(33827);
        // The base state handles the property before the views are filled.
        super.bindProperty(property);

        imageView.setImageResource(property.imageRes == 0 ? defaultImageRes : property.imageRes);
        // Each view shows only when its text is non-empty, e.g. title "Done" with a null message
        // and buttonText shows the title alone; the text is set even when the view is hidden.
        titleView.setVisibility(TextUtils.isEmpty(property.title) ? View.GONE : View.VISIBLE);
        titleView.setText(property.title);
        messageView.setVisibility(TextUtils.isEmpty(property.message) ? View.GONE : View.VISIBLE);
        messageView.setText(property.message);
        button.setVisibility(TextUtils.isEmpty(property.buttonText) ? View.GONE : View.VISIBLE);
        button.setText(property.buttonText);

        container.setPadding(0, 0, 0,
                property.bottomPadding <= 0 ? LuxScreenUtil.dpToPx(100) : property.bottomPadding);
        AppMethodBeat.o(33827);
    }

    /**
     * 点击回调
     */
    private void onButtonClick(View view) {
        AppMethodBeat.i(33834);
        // With no listener set, the tap is ignored.
        if (eventListener != null) {
            eventListener.onEvent("BxTipsState_CLICK", view);
        }
        AppMethodBeat.o(33834);
    }
}
