/*
 * Receives the result of the gray popup request and shows the popup only when the activity is
 * still running and a model arrived. onSuccesses forwards to showIfAlive, which calls the parent
 * onSuccesses before its checks, so the parent handling runs even when nothing is shown.
 */
package com.velvatra.android.gray

import androidx.fragment.app.FragmentActivity

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.android.gray.net.GrayPopupDialogMo
import com.velvatra.avenger.base.PatchDispatcher

class GrayPopupRequestSubscriber(private val activity: FragmentActivity) : ResultSubscriber<GrayPopupDialogMo?>() {
    public override fun onSuccesses(grayPopupDialogMo: GrayPopupDialogMo?) {
        AppMethodBeat.i(39301);
        showIfAlive(grayPopupDialogMo);
        AppMethodBeat.o(39301);
    }

    fun showIfAlive(grayPopupDialogMo: GrayPopupDialogMo?) {
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(grayPopupDialogMo), this, false, 9579, 0).isSupported) {
            AppMethodBeat.i(39299);
            super.onSuccesses(grayPopupDialogMo);
            // A finishing activity or a null model ends the call without a popup. Each branch
            // closes the AppMethodBeat pair with the same number.
            if (this.activity.isFinishing()) {
                AppMethodBeat.o(39299);
            } else if (grayPopupDialogMo != null) {
                GrayPopupManager.show(this.activity, grayPopupDialogMo);
                AppMethodBeat.o(39299);
            } else {
                AppMethodBeat.o(39299);
            }
        }
    }
}
