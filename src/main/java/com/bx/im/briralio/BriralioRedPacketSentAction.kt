/*
 * Refreshes the cached wallet balance after a red packet is sent. The JSON extra is parsed into
 * RedPacketSent, and only a non-empty currentBalance is stored in UserManager. A
 * UserAccountUpdateEvent follows so subscribers reread the balance.
 */
package com.bx.im.briralio

import android.content.Intent

import com.bx.core.utils.JsonUtil
import com.bx.repository.UserManager
import com.bx.repository.net.event.UserAccountUpdateEvent
import com.velvatra.util.log.LogUtil

import org.greenrobot.eventbus.EventBus

fun handleRedPacketSentAction(intent: Intent) {
    val data = intent.getStringExtra("__briralio_data__")
    LogUtil.log("onRedPacketSentAction data=$data")
    JsonUtil.toObjectT(data, RedPacketSent::class.java)?.run {
        // 更新余额
        if (!currentBalance.isNullOrEmpty()) {
            UserManager.getInstance().setBalanceAmount(currentBalance)
            EventBus.getDefault().post(UserAccountUpdateEvent())
        }
    }
}
