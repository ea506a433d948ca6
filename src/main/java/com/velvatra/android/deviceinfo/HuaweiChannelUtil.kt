/*
 * Reads referrer, timing and track-id data for one channel build from an app-market content
 * provider. queryChannelTrack returns null unless the environment channel matches and a non-blank
 * package name exists. Otherwise it queries with that package name, copies string columns into an
 * OuterMarketTrackMo and returns it even when the query fails or yields nothing. Failures go to
 * Soraka with a summary line and the full trace, and a returned cursor is always closed.
 */
package com.velvatra.android.deviceinfo

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.bx.soraka.Soraka
import com.velvatra.android.deviceinfo.repository.OuterMarketTrackMo
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

/**
 * 提供华为渠道查询与设置功能
 */
object HuaweiChannelUtil {
    fun queryChannelTrack(): OuterMarketTrackMo? {
        val env = EnvironmentService.getInstance()
        if (!TextUtils.equals("bx-hw", env.channel)) {
            return null
        }
        val trackMo = OuterMarketTrackMo()
        // 获取华为渠道详细信息
        var cursor: Cursor? = null
        val mCallBackUrl = Uri.parse("content://com.huawei.appmarket.commondata/item/5")
        val resolver: ContentResolver = env.context.contentResolver
        val context = env.context
        val pkgName = context.packageName ?: return null
        if (pkgName.isBlank()) return null
        val selectionArgs = arrayOf(pkgName)
        try {
            // Only selectionArgs is passed with a null selection string, so how the package name
            // filters the result is decided by the provider.
            cursor = resolver.query(
                mCallBackUrl,
                null,
                null,
                selectionArgs,
                null
            )
            if (cursor != null) {
                cursor.moveToFirst()
                // With five or more columns it reads 0, 1, 2 and 4 and logs the track id; with
                // three or four it reads 0 to 2 and logs the referrer; with fewer it fills
                // nothing.
                if (cursor.columnCount > 4) {
                    trackMo.INDEX_REFERRER = cursor.getString(0)
                    trackMo.INDEX_ENTER_AG_TIME = cursor.getString(1)
                    trackMo.INDEX_INSTALLED_FINISH_TIME =
                        cursor.getString(2)
                    trackMo.INDEX_TRACKID = cursor.getString(4)
                    LogUtil.i("huawei ad channel:" + trackMo.INDEX_TRACKID)
                } else if (cursor.columnCount > 2) {
                    trackMo.INDEX_REFERRER = cursor.getString(0)
                    trackMo.INDEX_ENTER_AG_TIME = cursor.getString(1)
                    trackMo.INDEX_INSTALLED_FINISH_TIME =
                        cursor.getString(2)
                    LogUtil.i("huawei ad channel:" + trackMo.INDEX_REFERRER)
                }
            }
        } catch (e: Throwable) {
            // Any Throwable from the query or the reads is reported, not rethrown, and the partly
            // filled object is still returned.
            val errorMsg = Log.getStackTraceString(e)
            Soraka
                .error(
                    "container", "HuaweiChannel", ExceptionLogUtil
                        .summarizeCrashLog(errorMsg), errorMsg
                )
        } finally {
            /* 关闭查询结果集游标 */
            if (cursor != null) {
                cursor.close()
            }
        }
        return trackMo
    }
}
