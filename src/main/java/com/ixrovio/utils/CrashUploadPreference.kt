/*
 * Keeps crash-upload settings in a named shared-preferences file, reached through one lazily
 * created instance. The stored crash start time is handed out once, as a yyyy-MM-dd string,
 * because reading it also removes it.
 */
package com.ixrovio.utils

import com.velvatra.commonlib.utils.sp.BaseSPUtil
import com.velvatra.environment.EnvironmentService
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * @description 崩溃日志上传控制设置
 */
class CrashUploadPreference : BaseSPUtil(EnvironmentService.getInstance().getContext(), "xxq_CrashUploadPreference") {
    companion object {
        private val instanceLazy: Lazy<CrashUploadPreference> = lazy { CrashUploadPreference() }
        val instance: CrashUploadPreference get() = instanceLazy.value
    }

    /**
     * A stored value of 0 is the default for a missing key, so it counts as no date and returns
     * null.
     */
    fun getCrashBeginDate(): String? = get("CRASH_BEGIN_TIME", 0L).let { beginTime: Long? ->
        if (beginTime != 0L) {
            // The key is removed before formatting, so the time is used up even if parsing later
            // fails.
            preferences.edit().remove("CRASH_BEGIN_TIME").apply()
            val calendar: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            var dateStr: String? = null
            try {
                // Formatting the millisecond time drops the time of day, using the device's
                // default time zone. If parsing throws, dateStr stays null.
                val date = calendar.parse(calendar.format(beginTime))
                dateStr = calendar.format(date)
            } catch (e: ParseException) {
            }
            dateStr
        } else {
            null
        }
    }
}
