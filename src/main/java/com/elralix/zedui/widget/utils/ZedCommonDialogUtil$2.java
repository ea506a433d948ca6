/*
 * On a click, dismisses the held dialog first, then navigates with ARouter to model.authSchema
 * when that string is non-empty, and finally passes the view to AutoTrackerHelper. dialog and
 * model have no defaults and must be assigned before use.
 */
package com.elralix.zedui.widget.utils;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public final class ZedCommonDialogUtil$2 implements View.OnClickListener {

    public Dialog dialog;
    public ZedPopupWindowModel model;

    @Override
    @TrackerDataInstrumented
    public void onClick(View v) {
        AppMethodBeat.i(25549);
        dialog.dismiss();
        if (!TextUtils.isEmpty(model.authSchema)) {
            ARouter.getInstance().build(model.authSchema).navigation();
        }
        AutoTrackerHelper.onViewClick(v);
        AppMethodBeat.o(25549);
    }
}
