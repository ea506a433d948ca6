/*
 * Helpers that check Activity state: whether a named Activity sits at the top or base of any task
 * the system reports, and whether an Activity instance can still be used. Both methods wrap their
 * work in AppMethodBeat markers with the same id on every return path.
 */
package com.bx.im.common

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat

object IMCommUtil {

    /**
     * 判断activity是否为某个任务栈的栈顶或栈底
     */
    @JvmStatic
    fun isActivityInTasks(context: Context, activityName: String): Boolean {
        AppMethodBeat.i(45704)
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // ActivityManager returns at most 100 tasks here; on Android 5.0 and later this call only
        // lists the caller's own tasks.
        val tasks = activityManager.getRunningTasks(100)
        for (task in tasks) {
            // activityName is compared with the fully qualified class name, so a short name such
            // as "MainActivity" will not match.
            if (task.topActivity?.className == activityName || task.baseActivity?.className == activityName) {
                AppMethodBeat.o(45704)
                return true
            }
        }
        AppMethodBeat.o(45704)
        return false
    }

    fun isActivityDestroyed(activity: Activity?): Boolean {
        AppMethodBeat.i(45705)
        // A null Activity counts as destroyed, so callers can skip UI work with one check;
        // isFinishing covers an Activity that is being torn down but has not yet reached
        // onDestroy.
        val isActivityDestroyed = activity == null || activity.isFinishing || activity.isDestroyed
        AppMethodBeat.o(45705)
        return isActivityDestroyed
    }
}
