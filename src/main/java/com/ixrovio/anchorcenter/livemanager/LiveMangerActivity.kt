/*
 * Screen for live-room management. initView fills the toolbar with a back item and a blacklist
 * item that opens a web page, sets the title, then adds LiveManagerFragment into layoutPanel.
 * AppMethodBeat.i and AppMethodBeat.o wrap the method with the same id, 9030.
 */
package com.ixrovio.anchorcenter.livemanager

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.anchorcenter.R
import com.ixrovio.anchorcenter.utils.UrlChangeUtils
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.mivomex.common.base.UniverseBaseActivity
import com.elralix.ui.util.ActivityUtils
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.annotation.PageId

/**
 *  ClassName : LiveMangerActivity
 *
 *  直播管理列表
 */
@PageId(name = "232f9c9d-d499-4064-b824-17b5fdee3e9e")
class LiveMangerActivity : UniverseBaseActivity() {
    override fun getLayoutId() = R.layout.anchorcenter_activity_live_manager

    override fun initView() {
        AppMethodBeat.i(9030);
        findViewById<XxqLuxToolbar>(R.id.liveManagerToolbar)?.apply{
            addLeftItem(
                ToolbarItem(1, R.string.llux_xe6af)
                    .setOnClickListener(View.OnClickListener {
                        onBackPressed()
                    })
            )?.apply {
                addRightItem(
                    ToolbarItem(0, "黑名单")
                        .setOnClickListener(View.OnClickListener {
                            // Opens the "/webpage/entry" route with the blacklist URL passed as
                            // the "url" extra, built with inLiveroom true and isHalf false.
                            ARouter.getInstance().build("/webpage/entry").withString("url", UrlChangeUtils.buildBlacklistUrl(inLiveroom = true, isHalf = false)).navigation()
                        })
                )
            }
            // Looks the toolbar up again by id rather than using the receiver of the enclosing
            // apply.
            findViewById<XxqLuxToolbar>(R.id.liveManagerToolbar)
                ?.setTitle("直播间管理")
        }
        ActivityUtils.addFragmentToActivity(supportFragmentManager, LiveManagerFragment.newInstance(), R.id.layoutPanel)
        AppMethodBeat.o(9030);
    }
}
