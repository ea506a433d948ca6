/*
 * Arrow-shaped popup holding a description text and a cancel icon. createContentView inflates
 * popup_up_arrow, and bindViews attaches the two ButterKnife fields from that inflated view, so
 * binding needs the content view first. Showing and dismissing use alpha-only fades.
 */
package com.bx.bxui.popup;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bx.bxui.R;
import com.bx.bxui.common.IconfontTextView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.popup.BasePopupWindow;
import com.velvatra.popup.util.animation.AlphaConfig;
import com.velvatra.popup.util.animation.AnimationHelper;

/**
 * 带箭头的提示弹框
 */
public class PopupUpArrow extends BasePopupWindow {

    @BindView(4710)
    IconfontTextView itvCancel;

    @BindView(5194)
    TextView mTvDesc;

    @Override
    public View createContentView() {
        AppMethodBeat.i(45398);
        View contentView = createPopupById(R.layout.popup_up_arrow);
        AppMethodBeat.o(45398);
        return contentView;
    }

    @Override
    public void bindViews(View contentView) {
        AppMethodBeat.i(45404);
        ButterKnife.bind(this, contentView);
        AppMethodBeat.o(45404);
    }

    @Override
    protected Animation createShowAnimation(int width, int height) {
        AppMethodBeat.i(45406);
        // Fade only; the width and height arguments are ignored here and in the dismiss animation.
        Animation animation = AnimationHelper.asAnimation().withAlpha(AlphaConfig.IN).toShow();
        AppMethodBeat.o(45406);
        return animation;
    }

    @Override
    protected Animation createDismissAnimation(int width, int height) {
        AppMethodBeat.i(45415);
        Animation animation = AnimationHelper.asAnimation().withAlpha(AlphaConfig.OUT).toDismiss();
        AppMethodBeat.o(45415);
        return animation;
    }

    /**
     * Protected, so instances come only from subclasses or classes in this package.
     */
    protected PopupUpArrow() {
        super(null, 0, 0, 0);
    }
}
