/*
 * These four helpers write to Logcat under the tag "dubhe", each at a different level.
 */
package com.velvatra.dubhe

import android.util.Log

private const val TAG = "dubhe"

fun String.log() {
    Log.d(TAG, this)
}

fun logInfo(message: String) {
    Log.i(TAG, message)
}

fun logWarning(message: String) {
    Log.w(TAG, message)
}

fun logError(message: String) {
    Log.e(TAG, message)
}
