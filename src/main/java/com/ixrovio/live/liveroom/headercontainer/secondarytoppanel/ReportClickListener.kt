/*
 * Handles report taps with one stateless shared listener that sends a signed-out user to login and
 * otherwise opens a report page for the current room. It reads the live and anchor ids on each
 * click and tracks every click.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel

import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.network.ApiConfig
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import com.velvatra.tracker.autopoint.AutoTrackerHelper

object ReportClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().login()
            AutoTrackerHelper.onViewClick(v)
            return
        }
        val h5Url = ConfigService.getInstance().getString("xxqReportUrl", "")
        // With no configured xxqReportUrl, nothing opens, but the click is still tracked.
        if (!TextUtils.isEmpty(h5Url)) {
            val url = h5Url + ApiConfig.H5ReportConfig.LIVE_ANCHOR.getReportUrl(LiveRepository.getInstance().liveId, LiveRepository.getInstance().anchorUid)
            ARouter.getInstance().build(url).navigation()
        }
        AutoTrackerHelper.onViewClick(v)
    }
}
