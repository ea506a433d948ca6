/*
 * Handles a dialog button click by routing through ARouter to url when it is non-empty, then
 * reporting the click to AutoTrackerHelper.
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
class PopupUrlClickListener: DialogInterface.OnClickListener{
    /**
     * Assign before the first click, or onClick throws UninitializedPropertyAccessException.
     */
    lateinit var url: String
    @TrackerDataInstrumented
    override fun onClick(dialog: DialogInterface?, which: Int) {
        AppMethodBeat.i(237);
        // An empty url skips navigation, but the click is still tracked.
        if(!TextUtils.isEmpty(url)){
            ARouter.getInstance().build(url).navigation();
        }
        AutoTrackerHelper.onDialogClick(dialog, which);
        AppMethodBeat.o(237);
    }
}
