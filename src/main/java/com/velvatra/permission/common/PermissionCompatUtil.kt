/*
 * Groups permission helpers: folding related permissions onto one key, naming the clipboard
 * permission for display, choosing legacy storage access and checking grants.
 */
package com.velvatra.permission.common

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.core.content.PermissionChecker
import com.velvatra.environment.EnvironmentService

object PermissionCompatUtil {

    /**
     * Pairs map to one name: read storage to write storage, coarse to fine location, write
     * calendar to read calendar. Other names pass through unchanged, and null becomes "Empty".
     */
    fun normalizePermission(permission: String?): String {
        return when (permission) {
            Manifest.permission.READ_EXTERNAL_STORAGE -> Manifest.permission.WRITE_EXTERNAL_STORAGE
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> Manifest.permission.WRITE_EXTERNAL_STORAGE

            Manifest.permission.ACCESS_COARSE_LOCATION -> Manifest.permission.ACCESS_FINE_LOCATION
            Manifest.permission.ACCESS_FINE_LOCATION -> Manifest.permission.ACCESS_FINE_LOCATION

            Manifest.permission.WRITE_CALENDAR -> Manifest.permission.READ_CALENDAR
            Manifest.permission.READ_CALENDAR -> Manifest.permission.READ_CALENDAR
            else -> permission ?: "Empty"
        }
    }

    fun toDisplayPermission(permission: String): String {
        return when (permission) {
            "android.Manifest.permission.READ_CLIPBOARD_IN_BACKGROUND" -> "粘贴板"
            else -> permission
        }
    }

    fun isLegacyStorageAccess(isMediaStore: Boolean): Boolean {
        val context = EnvironmentService.getInstance().getContext()
        // Returns false only when the device and the app's target are both API 30 or higher and
        // isMediaStore is false; for example, SDK 29 gives true.
        return if (Build.VERSION.SDK_INT >= 30 && context.applicationInfo.targetSdkVersion >= 30) {
            if (isMediaStore) return true
            false
        } else {
            true
        }
    }

    fun isPermissionGranted(context: Context?, permission: String): Boolean {
        // Below API 23 this always returns true; otherwise a null context gives false.
        if (Build.VERSION.SDK_INT < 23) {
            return true
        }
        return context != null && PermissionChecker.checkSelfPermission(
            context,
            permission
        ) == 0
    }

}
