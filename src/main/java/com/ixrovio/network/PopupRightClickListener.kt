/*
 * Handles a dialog button click by routing through ARouter to the popupRightBtnUrl entry of params
 * when it is non-empty, then reporting the click to AutoTrackerHelper.
 */
package com.ixrovio.network

import android.content.DialogInterface
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * @desc 点击事件
 */
class PopupRightClickListener: DialogInterface.OnClickListener{
    /**
     * Assign before the first click, or reading it in onClick throws
     * UninitializedPropertyAccessException.
     */
    lateinit var params: Map<String, String>
    @TrackerDataInstrumented
    override fun onClick(dialog: DialogInterface?, which: Int) {
        AppMethodBeat.i(234);
        // A missing key gives null, which isEmpty treats as empty.
        if(!TextUtils.isEmpty(params["popupRightBtnUrl"])){
            ARouter.getInstance().build(params["popupRightBtnUrl"]).navigation();
        }
        AutoTrackerHelper.onDialogClick(dialog, which);
        AppMethodBeat.o(234);
    }
}
