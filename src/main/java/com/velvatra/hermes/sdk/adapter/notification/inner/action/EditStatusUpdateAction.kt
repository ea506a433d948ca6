/*
 * Shows the typing status carried by pushed edit-status notices. A notice older than the last
 * accepted one is dropped. An accepted notice turns the indicator on via the main thread and
 * schedules it off later, using this instance's hash code as the delay key.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import com.velvatra.hermes.common.thread.MainThread
import com.velvatra.hermes.common.utils.DelayHandlerUtil
import com.velvatra.hermes.sdk.adapter.entity.EditStatusEntity
import com.velvatra.hermes.sdk.adapter.notification.custom.BaseCustomNotificationAction
import com.velvatra.hermes.sdk.adapter.session.SessionManager

/**
 * 正在输入状态
 */
class EditStatusUpdateAction(type: String) : BaseCustomNotificationAction<EditStatusEntity>(type,EditStatusEntity::class.java) {


    private var lastStatus: EditStatusEntity? =null
    private val handlerId = this.hashCode()

    override fun onAction(type:String?,data:EditStatusEntity?){
        val oldTime = lastStatus?.time ?: 0L
        val newTime = data?.time ?: 0L
        // Equal times pass. A null notice counts as time 0, so it is dropped once any notice with
        // a positive time has been accepted.
        if(oldTime > newTime){
            return
        }
        lastStatus = data

        //更新ui
        MainThread.runOnMainThread {
            SessionManager.requireInstance().editStatusChangeListener?.onEditStatusChanged(true)
        }

        //15秒后重置输入状态
        DelayHandlerUtil.postDelayed(handlerId, 15 * 1000) {
            SessionManager.requireInstance().editStatusChangeListener?.onEditStatusChanged(false)
        }
    }
}
