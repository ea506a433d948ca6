/*
 * Receives the recommended-users request result and forwards it to the view model's recommendUsers
 * LiveData. On success it posts the server list as is, possibly null or empty. On a failure code
 * or an error it posts null.
 */
package com.bx.im.search

import com.bx.im.repository.model.RecommendUser
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber

class LoadRecommendUserSubscriber : ResultSubscriber<List<RecommendUser>?>() {
    /**
     * Must be assigned before any callback fires; otherwise each override throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: IMSearchViewModel
    public override fun onSuccesses(model: List<RecommendUser>?) {
        AppMethodBeat.i(49600)
        super.onSuccesses(model)
        viewModel.recommendUsers.setValue(model)
        AppMethodBeat.o(49600)
    }

    override fun onFailure(code: String?, msg: String?) {
        AppMethodBeat.i(49602)
        super.onFailure(code, msg)
        viewModel.recommendUsers.setValue(null)
        AppMethodBeat.o(49602)
    }

    override fun onError(e: Throwable) {
        AppMethodBeat.i(49603)
        super.onError(e)
        viewModel.recommendUsers.setValue(null)
        AppMethodBeat.o(49603)
    }
}
