/*
 * Holds the LiveData that the group screens observe, and sends answers to group join notices. The
 * separate subscriber classes write applyGroupResult and groupDetailInfo through their viewModel
 * field. manageApply builds its own subscriber and writes manageApplyResult. A set of per-notice
 * keys allows only one request in flight per notice, and a null in manageApplyResult means that
 * request failed.
 */
package com.bx.im.official

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.baseim.R
import com.bx.baseim.net.RecommendApplyGroupResult
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.GroupNotice
import com.bx.im.repository.model.GroupShareDetailInfo
import com.bx.im.repository.model.ManageApplyResult
import com.bx.im.repository.model.ManageGroupApply
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.widget.toast.LuxToast

class GroupManageViewModel(application: Application) : BXBaseViewModel(application) {
    val manageApplyResult = MutableLiveData<ManageApplyResult>()
    val applyGroupResult = MutableLiveData<RecommendApplyGroupResult>()
    val groupDetailInfo = MutableLiveData<GroupShareDetailInfo>()

    //防止多次点击
    private val clickSet by lazy {
        mutableSetOf<String>()
    }

    /**
     * isAgree goes into ManageGroupApply unchanged; GroupNoticeActivity passes 0 from one button
     * and 1 from the other. On success the result's status is written onto groupNotice before
     * manageApplyResult is set, so each answer lands on its own notice.
     */
    fun manageApply(groupNotice: GroupNotice, isAgree: Int) {
        groupNotice.run {
            val groupId = this.groupId
            val uid = this.uid
            // A notice missing groupId, uid or dateTime is dropped silently, with no request and
            // no toast. groupId must also be non-blank, while uid only needs to be non-empty.
            if (groupId.isNullOrBlank() || uid.isNullOrEmpty()) {
                return@run
            }
            if (this.dateTime.isNullOrEmpty()) {
                return@run
            }
            // For example, groupId g1, uid u2 and dateTime 100 give the key g1_u2_100. Repeated
            // taps on the same notice share a key, while other notices get keys of their own.
            val clickKey = "${groupId}_${uid}_${this.dateTime}"
            // add returns false when the key is already present, which means a request for this
            // notice is still pending, so the tap only gets a toast.
            if (!clickSet.add(clickKey)) {
                LuxToast.showShortResWithIcon(R.string.Q)
                return
            }
            val subscriber = object : ResultSubscriber<ManageApplyResult>() {
                override fun onSuccesses(model: ManageApplyResult) {
                    // Each of the three callbacks removes the key before publishing, so after any
                    // outcome the same notice can be answered again.
                    clickSet.remove(clickKey)
                    groupNotice.status = model.status
                    manageApplyResult.setValue(model)
                }

                override fun onFailure(code: String?, msg: String?) {
                    super.onFailure(code, msg)
                    clickSet.remove(clickKey)
                    manageApplyResult.setValue(null)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    clickSet.remove(clickKey)
                    manageApplyResult.setValue(null)
                }
            }
            IMApi.manageGroupApply(ManageGroupApply(groupId, uid, isAgree)).subscribe(subscriber)
            // The subscriber is handed to the base class's addDisposable after subscribing.
            addDisposable(subscriber)
        }
    }

}
