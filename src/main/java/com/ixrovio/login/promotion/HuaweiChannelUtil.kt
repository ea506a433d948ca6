/*
 * Looks up outer-market click data for this app in an app market content provider, but only when
 * the environment channel equals "ypp-hw". It queries by the app package name and copies the click
 * timestamp into a new OuterMarketTrackMo, and also the task ID when enough columns exist. The
 * method returns null when the channel differs, when the package name is blank, or when the
 * dispatcher supplies null. Otherwise it returns a track, which may still hold its defaults.
 */
package com.ixrovio.login.promotion

import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.environment.EnvironmentService

object HuaweiChannelUtil {
    fun queryHuaweiOuterMarketTrack(): OuterMarketTrackMo? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2047, 0)
        if (result.isSupported) {
            return result.result as OuterMarketTrackMo?
        }
        AppMethodBeat.i(30939)
        if (!TextUtils.equals("ypp-hw", EnvironmentService.getInstance().channel)) {
            // Each early return closes the AppMethodBeat bracket itself, because the finally block
            // covers only the query.
            AppMethodBeat.o(30939)
            return null
        }
        val track = OuterMarketTrackMo()
        var cursor: Cursor? = null
        val uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5")
        val context = EnvironmentService.getInstance().context
        val contentResolver = context.contentResolver
        val packageName = EnvironmentService.getInstance().context.packageName
        if (packageName.isNullOrBlank()) {
            AppMethodBeat.o(30939)
            return null
        }
        val selectionArgs = arrayOf(packageName)
        try {
            // The package name is the only selection argument. The projection, selection and sort
            // order are null.
            cursor = contentResolver.query(uri, null as Array<String>?, null, selectionArgs, null as String?)
            if (cursor != null) {
                cursor.moveToFirst()
                // With five or more columns, column 1 is the timestamp and column 4 is the task
                // ID. With three or four columns, only the timestamp is read. With fewer, the
                // track keeps 0 and null.
                if (cursor.columnCount > 4) {
                    track.outerMarketClickTimeStamp = cursor.getLong(1)
                    track.outerMarketTaskId = cursor.getString(4)
                } else if (cursor.columnCount > 2) {
                    track.outerMarketClickTimeStamp = cursor.getLong(1)
                }
            }
        } catch (e: Throwable) {
            Log.getStackTraceString(e)
            // On any failure the partly filled track is still returned, and the finally block
            // closes the cursor.
            return track
        } finally {
            cursor?.close()
            AppMethodBeat.o(30939)
        }
        return track
    }
}
