/*
 * Dismisses the stored dialog on click and, only if model.diamondVipSchema is non-empty, routes to
 * it via ARouter before handing the view to AutoTrackerHelper. dialog and model are unset until
 * the creator assigns them, and onClick dereferences both.
 */
package com.elralix.zedui.widget.utils;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public final class ZedCommonDialogUtil$4 implements View.OnClickListener {

    public Dialog dialog;
    public ZedPopupWindowModel model;;

    @Override
    @TrackerDataInstrumented
    public void onClick(View v) {
        AppMethodBeat.i(25553);
        dialog.dismiss();
        if (!TextUtils.isEmpty(model.diamondVipSchema)) {
            ARouter.getInstance().build(model.diamondVipSchema).navigation();
        }
        AutoTrackerHelper.onViewClick(v);
        AppMethodBeat.o(25553);
    }
}
