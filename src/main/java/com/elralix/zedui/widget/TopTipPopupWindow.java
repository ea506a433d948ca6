/*
 * Shows a short text tip in a popup above an anchor view, centred horizontally. ShowTipRunnable
 * builds the popup through buildPopupWindow, which stores the inflated content in contentView. It
 * then measures that content to compute the offsets and passes them to showWindowIfValid. The
 * static methods only forward to the instance methods.
 */
package com.elralix.zedui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.elralix.zedui.widget.utils.DensityUtil;

public class TopTipPopupWindow {

    /**
     * Content of the most recently built popup. Each build replaces it, and ShowTipRunnable reads
     * it for the offsets.
     */
    public View contentView;

    public static PopupWindow tryBuildPopupWindow(TopTipPopupWindow owner, View root, String text) {
        AppMethodBeat.i(19702);
        PopupWindow window = owner.buildPopupWindow(root, text);
        AppMethodBeat.o(19702);
        return window;
    }

    public static void showWindow(TopTipPopupWindow owner, View root, PopupWindow window, int xOffset, int yOffset) {
        AppMethodBeat.i(19704);
        owner.showWindowIfValid(root, window, xOffset, yOffset);
        AppMethodBeat.o(19704);
    }

    public final PopupWindow buildPopupWindow(View root, String text) {
        AppMethodBeat.i(19701);
        PopupWindow window = new PopupWindow(root.getContext());
        window.setOutsideTouchable(true);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(ContextCompat.getDrawable(root.getContext(),R.drawable.v));

        contentView = LayoutInflater.from(root.getContext()).inflate(R.layout.n,null);

        TextView txt = contentView.findViewById(R.id.q1);
        // Pads the tip text by 12dp left and right and 8dp top and bottom.
        txt.setPadding(DensityUtil.dpToPx(root.getContext(), 12.0F), DensityUtil.dpToPx(root.getContext(), 8.0F),
                DensityUtil.dpToPx(root.getContext(), 12.0F), DensityUtil.dpToPx(root.getContext(), 8.0F));
        txt.setText(text);

        window.setContentView(contentView);

        AppMethodBeat.o(19701);
        return window;
    }

    public final void showWindowIfValid(View root, PopupWindow window, int xOffset, int yOffset) {
        AppMethodBeat.i(19698);
        // Shows only when the anchor belongs to an Activity that is not finishing; otherwise the
        // call does nothing.
        if (root != null && root.getContext() != null && root.getContext() instanceof Activity && !((Activity) root.getContext()).isFinishing()) {
            window.showAsDropDown(root, xOffset, yOffset);
        }
        AppMethodBeat.o(19698);
    }

    /**
     * anchorView, text and owner must be set before run is called.
     */
    public static class ShowTipRunnable implements Runnable {

        public View anchorView;
        public String text;
        public TopTipPopupWindow owner;

        @Override
        public void run() {
            AppMethodBeat.i(19690);
            PopupWindow window = TopTipPopupWindow.tryBuildPopupWindow(owner,anchorView,text);
            View view = anchorView;
            // showAsDropDown places the popup below the anchor's bottom-left corner, so a negative
            // y of anchor height plus tip height plus 4dp lifts it above the anchor with a 4dp
            // gap. For example, an anchor of 100×40, a tip of 60×30 and 4dp = 12px give x = 20 and
            // y = -82.
            TopTipPopupWindow.showWindow(owner, view, window, (view.getWidth() - DensityUtil.getViewWidth(owner.contentView)) / 2, -(anchorView.getHeight() + DensityUtil.getViewHeight(owner.contentView) + DensityUtil.dpToPx(anchorView.getContext(), 4.0F)));
            AppMethodBeat.o(19690);
        }
    }
}
