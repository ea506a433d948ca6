package com.ixrovio.lego.dialog

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.app.AppLifecycleManager

/**
 * Shows the queued dialogs one at a time on the screen in front: the highest priority first (in
 * the order they came among equals); the next shows when the one showing is dismissed, or when a
 * screen comes to the front.
 */
class DialogQueueManager private constructor() : Application.ActivityLifecycleCallbacks {

    companion object {
        private val sharedInstance by lazy { DialogQueueManager() }

        @JvmStatic
        fun getInstance(): DialogQueueManager = sharedInstance
    }

    private val queue = ArrayList<DialogProxy>()
    private var showing: DialogProxy? = null
    private var watchedApp: Application? = null

    fun addDialog(proxy: DialogProxy) {
        val index = queue.indexOfFirst { it.priority < proxy.priority }
        queue.add(if (index < 0) queue.size else index, proxy)
        showNext()
    }

    /** Takes the dialogs of the tag out of the queue, and closes it if it is showing. */
    fun removeDialog(tag: String) {
        queue.removeAll { it.tag == tag }
        val current = showing
        if (current != null && current.tag == tag) {
            showing = null
            current.dialog.dismissAllowingStateLoss()
            showNext()
        }
    }

    internal fun onDismissed(dialog: BaseQueueDialogFragment) {
        if (showing?.dialog === dialog) {
            showing = null
            showNext()
        }
    }

    private fun showNext() {
        watchActivities()
        if (showing != null || queue.isEmpty()) {
            return
        }
        val activity = AppLifecycleManager.getInstance().currentActivity as? FragmentActivity ?: return
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) {
            return
        }
        val next = queue.removeAt(0)
        showing = next
        next.dialog.show(activity.supportFragmentManager, next.tag)
    }

    private fun watchActivities() {
        val app = EnvironmentService.getInstance().context?.applicationContext as? Application ?: return
        if (app !== watchedApp) {
            watchedApp?.unregisterActivityLifecycleCallbacks(this)
            app.registerActivityLifecycleCallbacks(this)
            watchedApp = app
        }
    }

    override fun onActivityResumed(activity: Activity) = showNext()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
