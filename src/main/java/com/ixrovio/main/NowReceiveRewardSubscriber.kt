/*
 * Handles the result of claiming the reward for a NewUserLeadDialog. The dialog given to the
 * constructor is dismissed on both success and failure. On success, a non-null schemeUrl from the
 * response is opened through ARouter.
 */
package com.ixrovio.main

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.data.response.NewUserReceiveInfo
import com.ixrovio.dialog.NewUserLeadDialog
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher

class NowReceiveRewardSubscriber constructor(private val dialog: NewUserLeadDialog): XxqResultSubscriber<NewUserReceiveInfo>() {

    override fun onSuccesses(t: NewUserReceiveInfo?) {
        AppMethodBeat.i(38690)


        handleReceiveReward(t)

        AppMethodBeat.o(38690)
    }

    /**
     * super.onSuccesses runs here rather than in onSuccesses, so it is skipped together with the
     * dismiss and the navigation when the dispatch check returns early.
     */
    private fun handleReceiveReward(t: NewUserReceiveInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 567, 0).isSupported) {
            return
        }
        AppMethodBeat.i(38689)

        super.onSuccesses(t)
        dialog.dismiss()
        t?.schemeUrl?.let {
            ARouter.getInstance().build(it).navigation()
        }

        AppMethodBeat.o(38689)
    }

    override fun onFailure(code: String?, msg: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(code, msg), this, false, 567, 1).isSupported) {
            return
        }
        AppMethodBeat.i(38691)
        super.onFailure(code, msg)
        dialog.dismiss()
        AppMethodBeat.o(38691)
    }
}
