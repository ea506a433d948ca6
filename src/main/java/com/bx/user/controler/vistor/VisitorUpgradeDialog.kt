package com.bx.user.controler.vistor

import android.app.Activity
import com.bx.user.R
import com.velvatra.lux.widget.dialog.LuxAlertDialog

/**
 * The notice the recent visitors page shows when the server sets its popFlag: the visitors page
 * has been upgraded.
 */
object VisitorUpgradeDialog {

    fun show(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        LuxAlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.visitor_upgrade_title))
            .setMessage(activity.getString(R.string.visitor_upgrade_message))
            .setPositiveButton(activity.getString(R.string.visitor_upgrade_ok), null)
            .show()
    }
}
