/*
 * Caches Build.VERSION.SDK_INT once, when the object is first initialized.
 */
package com.velvatra.util.base.compat

import android.os.Build

object PendingIntentCompat {
    private val SDK_INT = Build.VERSION.SDK_INT;
}
