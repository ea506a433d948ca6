package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.user.LiveUserManager
import java.util.Date

/**
 * @description 首充弹窗判断帮助类
 */
class FirstRechargeTimeUtils {

    // 按当前用户保存时间
    fun saveRechargeTime(time: Long) {
        LivePreference.getInstance().saveFirstRechargeTime(time, LiveUserManager.getInstance().uid3 ?: "")
    }

    // 未保存过时间，或保存的时间不在今天范围内时返回 true
    fun shouldShowFirstRecharge(): Boolean {
        val lastRechargeTime = LivePreference.getInstance().getFirstRechargeTime(LiveUserManager.getInstance().uid3 ?: "")
        // Zero means no time was saved for this user.
        return  lastRechargeTime == 0L ||  !isRecentToday(lastRechargeTime)
    }

    // 时间是否在今天零点之后的 24 小时内
    private fun isRecentToday(timeMillis: Long): Boolean {
        val date = Date().apply {
            hours = 0
            minutes = 0
            seconds = 0
        }
        val diffMillis = timeMillis - date.time
        // Whole hours since today's midnight. A save at 03:30 gives 3 and a save at 00:30 gives 0,
        // so both are true. Yesterday gives a negative diffMillis, so it is false.
        val diffDays = diffMillis / 1000 / 60 / 60
        return if (diffMillis >= 0 && diffDays < 24) {
            true
        } else if (diffDays < 0 && diffDays <= -24) {
            false
        } else {
            false
        }
    }
}
