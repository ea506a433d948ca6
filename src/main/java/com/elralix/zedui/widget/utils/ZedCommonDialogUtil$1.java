/*
 * Click listener that closes the dialog and then, if the popup model's authSchema is non-empty,
 * opens that route through ARouter. It reports the click to AutoTrackerHelper last. Both public
 * fields must be set before any click, since onClick reads them unchecked.
 */
package com.elralix.zedui.widget.utils;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public final class ZedCommonDialogUtil$1 implements View.OnClickListener {

    public Dialog dialog;
    public ZedPopupWindowModel model;

    @Override
    @TrackerDataInstrumented
    public void onClick(View v) {
        AppMethodBeat.i(25542);
        dialog.dismiss();
        // A null or empty authSchema only closes the dialog, with no navigation.
        if (!TextUtils.isEmpty(model.authSchema)) {
            ARouter.getInstance().build(model.authSchema).navigation();
        }
        AutoTrackerHelper.onViewClick(v);
        AppMethodBeat.o(25542);
    }
}
