/*
 * Backs the order discussion-group invitation screen with two independent requests. Each request
 * fetches data for a target uid through IMApi and posts the outcome to its own LiveData. On
 * success the response's data is posted, and on an error or a failure null is posted, so observers
 * must treat null as "nothing to show". After subscribing, each subscriber is passed to
 * addDisposable.
 */
package com.bx.im.ui.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.OrderGroupInvitationModel
import com.bx.im.repository.model.OrderGroupItemModel
import com.bx.repository.viewmodel.RxViewModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber

/**
 * OrderGroupViewModel
 * 订单讨论组邀请界面
 */
class OrderGroupViewModel(application: Application): RxViewModel(application) {

    /**
     * Set by requestInvitation: the invitation on success, or null after an error or a failure.
     */
    val invitationLiveData : MutableLiveData<OrderGroupInvitationModel> = MutableLiveData()

    /**
     * Set by requestGroupItems: null means the request did not succeed, while a successful
     * response may still carry an empty or null list.
     */
    val itemsLiveData : MutableLiveData<MutableList<OrderGroupItemModel>> = MutableLiveData()

    fun requestInvitation(toUid: String) {
        AppMethodBeat.i(50157)
        val flowable = IMApi.getOrderGroupInvitation(toUid)
        val subscriber = object : ResultSubscriber<OrderGroupInvitationModel?>() {

            override fun onError(e: Throwable) {
                AppMethodBeat.i(50153)
                super.onError(e)
                // setValue must run on the main thread, so the flowable from IMApi has to deliver
                // its callbacks there.
                invitationLiveData.setValue(null)
                AppMethodBeat.o(50153)
            }

            override fun onFailure(code: String?, msg: String?) {
                AppMethodBeat.i(50152)
                super.onFailure(code, msg)
                invitationLiveData.setValue(null)
                AppMethodBeat.o(50152)
            }

            override fun onSuccess(responseResult: ResponseResult<OrderGroupInvitationModel?>) {
                AppMethodBeat.i(50151)
                super.onSuccess(responseResult)
                // The data is posted as received, so a successful response without data also
                // reaches observers as null.
                invitationLiveData.setValue(responseResult.data)
                AppMethodBeat.o(50151)
            }
        }
        // Nothing cancels an earlier request. Calling requestInvitation twice runs two requests,
        // and whichever finishes last sets the LiveData.
        flowable.subscribe(subscriber)
        addDisposable(subscriber)
        AppMethodBeat.o(50157)
    }

    /**
     * Mirrors requestInvitation for the list of group items, with the same rule of posting null on
     * error and on failure.
     */
    fun requestGroupItems(toUid: String) {
        AppMethodBeat.i(50158)
        val flowable = IMApi.getOrderGroupItems(toUid)
        val subscriber = object : ResultSubscriber<MutableList<OrderGroupItemModel>?>() {

            override fun onError(e: Throwable) {
                AppMethodBeat.i(50156)
                super.onError(e)
                itemsLiveData.setValue(null)
                AppMethodBeat.o(50156)
            }

            override fun onFailure(code: String?, msg: String?) {
                AppMethodBeat.i(50155)
                super.onFailure(code, msg)
                itemsLiveData.setValue(null)
                AppMethodBeat.o(50155)
            }

            override fun onSuccess(responseResult: ResponseResult<MutableList<OrderGroupItemModel>?>) {
                AppMethodBeat.i(50154)
                super.onSuccess(responseResult)
                itemsLiveData.setValue(responseResult.data)
                AppMethodBeat.o(50154)
            }
        }
        // As with the invitation request, repeated calls overlap, and the last response to arrive
        // sets itemsLiveData.
        flowable.subscribe(subscriber)
        addDisposable(subscriber)
        AppMethodBeat.o(50158)
    }
}
