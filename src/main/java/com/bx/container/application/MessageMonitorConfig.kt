/*
 * Holds the thresholds for main-thread message monitoring, parsed from config, and decides whether
 * monitoring should start. isEnabled reads the current uid and compares its last two digits with
 * last2uid. It then also requires every threshold to be in range.
 */
package com.bx.container.application

import android.text.TextUtils
import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil

/**
 * desc:服务端控制开启UI线程消息监控,监控UI线程消息阻塞
 */
data class MessageMonitorConfig(
    val last2uid: Int = -1,
    val catDuration: Long = 0L,
    val maxMessageCount: Int = 0,
    val saveCount: Int = 0,
    val minLagTime: Long = 0L,
    val minMessageCost: Long = 0L,
    val idleClear: Boolean = false
) {
    /**
     * 尝试获取uid后两位，和配置的值比较。
     * 如果用户id小于配置的值，则开启线程消息监控
     */
    fun isEnabled(): Boolean {
        AppMethodBeat.i(25433)
        var shouldInit = false
        try {
            val uid = UserManager.getInstance().uid
            if (TextUtils.isEmpty(uid)) {
                AppMethodBeat.o(25433)
                return false
            }
            // Takes the last two characters, so uid "1234567" gives "67". A one-character uid
            // makes substring throw, and a non-digit suffix makes toInt throw; both reach the
            // catch and return false.
            val lastTwo = uid.substring(uid.length - 2)
            val lastTwoNum = lastTwo.toInt()
            LogUtil.i("MessageMonitor idle init id:$last2uid, user last number:$lastTwoNum")
            // This is a strict less-than. last2uid 30 admits suffixes 00 to 29, which is 30 of the
            // 100 possible values. The default -1 admits nobody, and 100 or more admits everyone.
            if (lastTwoNum < last2uid) {
                shouldInit = true
                LogUtil.i("MessageMonitor will init")
            }
        } catch (e: Throwable) {
            AppMethodBeat.o(25433)
            return false
        }
        // Even a sampled user stays disabled unless catDuration exceeds 100, minLagTime exceeds
        // 10, and the counts and message cost are positive. The all-zero defaults therefore never
        // enable monitoring, and idleClear is not checked.
        val enabled = shouldInit &&
                catDuration > 100 &&
                maxMessageCount > 0 &&
                saveCount > 0 &&
                minLagTime > 10 &&
                minMessageCost > 0 &&
                true
        AppMethodBeat.o(25433)
        return enabled
    }

    /**
     * Prints the same fields as a generated data-class toString, except that idleClear is labelled
     * IdleClear.
     */
    override fun toString(): String {
        AppMethodBeat.i(25469)
        val s = "MessageMonitorConfig(last2uid=$last2uid, " +
                "catDuration=$catDuration," +
                " maxMessageCount=$maxMessageCount, " +
                "saveCount=$saveCount, " +
                "minLagTime=$minLagTime, " +
                "minMessageCost=$minMessageCost, " +
                "IdleClear=$idleClear)"
        AppMethodBeat.o(25469)
        return s
    }
}
