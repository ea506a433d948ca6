package com.elralix.zedui.widget;

import android.view.View;
import android.widget.PopupWindow;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.widget.utils.DensityUtil;

/**
 * All three fields must be set before run. The anchor's sizes are 0 until it has been laid out.
 */
public class TopTipPopupWindow$1 implements Runnable {

    public View anchorView;
    public String text;
    public TopTipPopupWindow owner;

    @Override
    public void run() {
        AppMethodBeat.i(19690);
        // This must run first, because building is what sets owner.contentView, which is measured
        // below.
        PopupWindow window = TopTipPopupWindow.tryBuildPopupWindow(owner,anchorView,text);
        TopTipPopupWindow popupWindow = owner;
        View view = anchorView;
        // showAsDropDown places the popup below the anchor. The x offset centres it, and the y
        // offset lifts it above with a 4dp gap. For an anchor 200 wide and 48 high, a 120x30
        // popup, and 4dp = 12px: x = 40, y = -90.
        TopTipPopupWindow.showWindow(popupWindow, view, window, (view.getWidth() - DensityUtil.getViewWidth(owner.contentView)) / 2, -(anchorView.getHeight() + DensityUtil.getViewHeight(owner.contentView) + DensityUtil.dpToPx(anchorView.getContext(), 4.0F)));
        AppMethodBeat.o(19690);
    }
}
