/*
 * Routes three broadcast actions to top-level handler functions: a share-to-users result, a group
 * red-packet open update and a red-packet send success. The public intentFilter lists exactly
 * these actions, so the receiver is meant to be registered with it; onReceive dispatches on the
 * action string, and each handler parses its own JSON payload.
 */
package com.bx.im.briralio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class BriralioBroadcastReceiver : BroadcastReceiver() {
    companion object {
        private const val ACTION_SHARE_TO_USERS_FINISHED_NOTIFICATION = "kShareToUsersFinishedNotification"
        private const val ACTION_RED_PACKET_OPEN_SUCCESS = "kGroupRedPacketOpenSuccess"
        private const val ACTION_RED_PACKET_SEND_SUCCESS = "kGroupMessageSendPacketSuccess"
    }

    /**
     * Keep this in step with the when branches in onReceive, because an action listed only here is
     * received and then dropped.
     */
    val intentFilter: IntentFilter = IntentFilter().apply {
        addAction(ACTION_SHARE_TO_USERS_FINISHED_NOTIFICATION)
        addAction(ACTION_RED_PACKET_OPEN_SUCCESS)
        addAction(ACTION_RED_PACKET_SEND_SUCCESS)
    }

    /**
     * Null intents and unmatched actions are ignored. Each handler reads its JSON payload from the
     * "__briralio_data__" extra.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.run {
            when (action) {
                // 分享结果
                ACTION_SHARE_TO_USERS_FINISHED_NOTIFICATION -> handleShareResultAction(this)

                // 红包领取状态更新
                ACTION_RED_PACKET_OPEN_SUCCESS -> handleRedPacketAction(this)

                // 红包发送成功
                ACTION_RED_PACKET_SEND_SUCCESS -> handleRedPacketSentAction(this)
            }
        }
    }
}
