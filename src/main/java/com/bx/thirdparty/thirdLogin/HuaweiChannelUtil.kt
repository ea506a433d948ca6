/*
 * Reads install-referrer data for this app from an app market's content provider, but only when
 * the environment channel equals the configured channel string; other channels get null. The first
 * pass that reaches the query stores its OuterMarketTrackMo in cachedTrackMo, and later calls
 * return that object without querying again.
 */
package com.bx.thirdparty.thirdLogin

import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.bx.soraka.Soraka
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

object HuaweiChannelUtil {
    private const val AUTHORITY = "com.huawei.appmarket.commondata"
    private const val TABLE_ID = "item"
    private const val MARKET_DOWNLOAD_THIRD_CHANNEL = 5

    fun getTrackMo(): OuterMarketTrackMo? {
        if (TextUtils.equals("bx-hw", EnvironmentService.getInstance().channel)) {
            if (cachedTrackMo != null) {
                return cachedTrackMo
            }
            val trackMo = OuterMarketTrackMo()

            //华为
            val contentUri =
                Uri.parse("content://$AUTHORITY/$TABLE_ID/$MARKET_DOWNLOAD_THIRD_CHANNEL")
            val contentResolver =
                EnvironmentService.getInstance().context.contentResolver
            val packageName =
                EnvironmentService.getInstance().context.packageName
            // A missing or blank package name returns null before anything is cached, so the next
            // call tries again.
            if (packageName == null || packageName.isBlank()) {
                return null
            }
            val selectionArgs = arrayOf(packageName)
            var cursor: Cursor? = null
            try {
                cursor = contentResolver.query(
                    contentUri, null, null, selectionArgs,
                    null
                )
                if (cursor != null) {
                    // The return value is ignored; with no rows, getString throws and the catch
                    // below reports it.
                    cursor.moveToFirst()
                    // Five or more columns fill INDEX_REFERRER, INDEX_ENTER_AG_TIME and
                    // INDEX_INSTALLED_FINISH_TIME from columns 0 to 2 and INDEX_TRACKID from
                    // column 4, skipping column 3. Three or four columns fill only the first three
                    // fields, and fewer leave the object as it was created.
                    if (cursor.columnCount > 4) {
                        trackMo.INDEX_REFERRER = cursor.getString(0)
                        trackMo.INDEX_ENTER_AG_TIME = cursor.getString(1)
                        trackMo.INDEX_INSTALLED_FINISH_TIME = cursor.getString(2)
                        trackMo.INDEX_TRACKID = cursor.getString(4)

                        LogUtil.i("huawei ad channel:" + trackMo.INDEX_TRACKID)
                    } else if (cursor.columnCount > 2) {
                        trackMo.INDEX_REFERRER = cursor.getString(0)
                        trackMo.INDEX_ENTER_AG_TIME = cursor.getString(1)
                        trackMo.INDEX_INSTALLED_FINISH_TIME = cursor.getString(2)
                        LogUtil.i("huawei ad channel:" + trackMo.INDEX_REFERRER)
                    }
                }
            }  catch (throwable: Throwable) {
                val crashLog = Log.getStackTraceString(throwable)
                // Errors go to Soraka.error with the first line of the trace as the reason plus
                // the full trace. The partly filled result is still cached.
                Soraka.error("container","HuaweiChannel",truncateReason(crashLog),crashLog)
            }finally {
                if (cursor != null) {
                    cursor.close()
                }
            }
            cachedTrackMo = trackMo
            return trackMo
        }

        return null
    }

    /**
     * Volatile so a result cached on one thread is seen by calls on other threads.
     */
    @Volatile
    var cachedTrackMo: OuterMarketTrackMo? = null
}
