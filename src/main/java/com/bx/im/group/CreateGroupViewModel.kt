/*
 * Sends a create-group request for a list of members and turns every outcome into a
 * CreateGroupResult on resultLiveData. createGroup builds the request, subscribes an anonymous
 * ResultSubscriber to it and hands that subscriber to addDisposable. Success, failure and error
 * each publish through the same LiveData, so an observer receives a result in all three cases and
 * tells them apart by failedReason.
 */
package com.bx.im.group

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.CreateGroupRequest
import com.bx.im.repository.model.CreateGroupResult
import com.bx.im.repository.model.UserId
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber

class CreateGroupViewModel(application: Application): BXBaseViewModel(application) {

    val resultLiveData: MutableLiveData<CreateGroupResult>

    init {
        AppMethodBeat.i(47102)
        resultLiveData = MutableLiveData()
        AppMethodBeat.o(47102)
    }

    fun createGroup(memberList: List<UserId>) {
        AppMethodBeat.i(47101)
        val createFlowable = IMApi.createGroup(CreateGroupRequest(memberList, 0, ""))
        val createSubscriber = object : ResultSubscriber<CreateGroupResult>() {

            public override fun onSuccesses(t: CreateGroupResult) {
                AppMethodBeat.i(47097)
                handleResult(t)
                AppMethodBeat.o(47097)
            }

            // setValue must run on the main thread, so these callbacks need to be delivered there.
            public override fun onFailure(code: String?, msg: String?) {
                AppMethodBeat.i(47098)
                var desc = CreateGroupResult()
                // A null msg falls back to a fixed message, so failedReason is never null on this
                // path.
                desc.failedReason = msg ?: "请求错误"
                resultLiveData.setValue(desc)
                AppMethodBeat.o(47098)
            }

            override fun onError(e: Throwable) {
                AppMethodBeat.i(47099)
                super.onError(e)
                var result = CreateGroupResult()
                result.failedReason = "网络错误"
                resultLiveData.setValue(result)
                AppMethodBeat.o(47099)
            }

            private fun handleResult(model: CreateGroupResult) {
                AppMethodBeat.i(47096)
                // On success failedReason is reset before publishing, while both failure paths
                // write a message into it instead.
                model.failedReason = ""
                resultLiveData.setValue(model)
                AppMethodBeat.o(47096)
            }
        }
        createFlowable.subscribe(createSubscriber)
        addDisposable(createSubscriber)
        AppMethodBeat.o(47101)
    }

}
