/*
 * Handles a dialog button press by opening the web page route with the mic permission URL from
 * ApiConfig, then reporting the click to the auto tracker.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.content.DialogInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.ApiConfig
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

object CheckMicPermissionClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(di, i), this, false, 5823, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(57741);
        // The button index is not checked, so any button of the dialog triggers the navigation.
        ARouter.getInstance().build("/webpage/entry").withString("url", ApiConfig.micPermissionUrl).navigation();
        AutoTrackerHelper.onDialogClick(di, i)
        AppMethodBeat.o(57741);
    }
}
