/*
 * Click listener that dismisses the dialog, then opens model.diamondVipSchema through ARouter when
 * it is non-empty, then reports the click to AutoTrackerHelper. Both fields are public with no
 * constructor, so the creator must fill them before the view can be clicked.
 */
package com.elralix.zedui.widget.utils;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public final class ZedCommonDialogUtil$3 implements View.OnClickListener {

    public Dialog dialog;
    public ZedPopupWindowModel model;

    @Override
    @TrackerDataInstrumented
    public void onClick(View v) {
        AppMethodBeat.i(25550);
        dialog.dismiss();
        // A null or empty diamondVipSchema skips navigation but still closes the dialog.
        if (!TextUtils.isEmpty(model.diamondVipSchema)) {
            ARouter.getInstance().build(model.diamondVipSchema).navigation();
        }
        AutoTrackerHelper.onViewClick(v);
        AppMethodBeat.o(25550);
    }
}
