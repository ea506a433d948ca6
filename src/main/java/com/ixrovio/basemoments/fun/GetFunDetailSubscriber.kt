/*
 * Publishes the result of a detail request into the given view model's funInfo, including a null
 * success body.
 */
package com.ixrovio.basemoments.`fun`

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.network.XxqResultSubscriber

class GetFunDetailSubscriber(private val viewModel: FunDetailViewModel) : XxqResultSubscriber<FunInfo>() {

    override fun onSuccesses(funInfo: FunInfo?) {
        AppMethodBeat.i(32304);
        super.onSuccesses(funInfo)
        viewModel.funInfo.value = funInfo
        AppMethodBeat.o(32304);
    }

    override fun onFailure(code: String?, msg: String?) {
        AppMethodBeat.i(32305);
        super.onFailure(code, msg)
        // Only this failure code clears funInfo; any other failure keeps the last value, so
        // observers see no change.
        if (TextUtils.equals(code, "310002")) {
            viewModel.funInfo.value = null
        }
        AppMethodBeat.o(32305);
    }
}
