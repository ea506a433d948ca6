/*
 * Reads values from the app's manifest meta-data. The Bundle is loaded through PackageManager and
 * cached in a public field, and both typed getters go through that cache.
 */
package com.velvatra.util.base

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat

object PackageInfoUtils {
    /**
     * Public and writable: assigning it replaces what every getter sees, and null makes the next
     * lookup reload it.
     */
    @JvmField
    var metaData: Bundle? = null

    @JvmStatic
    fun getMetaData(context: Context): Bundle? {
        AppMethodBeat.i(10693)
        // A failed lookup, or an app with no meta-data, leaves the cache null, so each later call
        // queries PackageManager again.
        if (metaData == null) {
            try {
                val applicationInfo = context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                metaData = applicationInfo.metaData
            } catch (ignored: Exception) {
            }
        }
        AppMethodBeat.o(10693)
        return metaData
    }

    @JvmStatic
    fun getStringMetaData(context: Context, key: String, default: String = ""): String {
        AppMethodBeat.i(10695)
        var value = default
        val bundle = getMetaData(context)
        if (bundle != null) {
            // A key holding a non-String value makes getString return null, so the default is
            // kept.
            value = bundle.getString(key) ?: value
        }
        AppMethodBeat.o(10695)
        return value
    }

    @JvmStatic
    fun getIntMetaData(context: Context, key: String, defaultValue: Int): Int {
        AppMethodBeat.i(10699)
        val ret: Int
        val bundle = getMetaData(context)
        ret = if (bundle != null) {
            // A missing key or a non-int value gives defaultValue.
            bundle.getInt(key, defaultValue)
        } else {
            defaultValue
        }
        AppMethodBeat.o(10699)
        return ret
    }
}
