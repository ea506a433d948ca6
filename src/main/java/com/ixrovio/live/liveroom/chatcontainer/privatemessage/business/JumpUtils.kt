/*
 * Sends the user out to another app. When CommonUtils reports that app available, its launch
 * intent is started. Otherwise the check-and-update flow runs instead. A failed launch does
 * nothing but show a long toast.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business

import android.content.Context
import android.content.Intent
import android.widget.Toast

import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.common.tools.CheckAndUpdateUtils

object JumpUtils {

    fun jump(context: Context) {
        val universeIntent: Intent?
        if (CommonUtils.isXiaoyuzhouAvailable()) {
            try {
                universeIntent = context.packageManager.getLaunchIntentForPackage("com.mivomex.xiaoyuzhou")
                context.startActivity(universeIntent)
            } catch (e: Exception) {
                Toast.makeText(context, "请安装咕嘟", Toast.LENGTH_LONG).show();
            }

        } else {
            checkAndUpdate(context)
        }
    }

    /**
     * Builds a fresh CheckAndUpdateUtils on every call, so nothing carries over between jumps.
     */
    private fun checkAndUpdate(context: Context) {
        CheckAndUpdateUtils().checkAndUpdate(context)
    }
}
