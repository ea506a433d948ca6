/*
 * Shows the go-live reminder page: a toolbar with a back item, a notification-permission banner
 * and an anchor list. initView looks up the banner and the list once and keeps them in fields.
 * Every onResume then calls refreshNotifyState, which reads the system notification setting,
 * redraws the list adapter and shows or hides the banner. Because this check runs on each resume,
 * a change made in system settings shows as soon as the user comes back.
 */
package com.ixrovio.usercenter.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.tools.OpenPushHelper
import com.mivomex.common.base.UniverseBaseActivity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * 开播提醒页面
 */
@PageId(name = "PageId-28B6A3F3")
class AnchorNotifyListActivity : UniverseBaseActivity() {
    companion object {
        fun start(context: Context) {
            // Each method begins with this dispatcher check. When the check reports the call as
            // supported, the whole body is skipped, including the paired AppMethodBeat calls.
            if (PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 1000, 0).isSupported) {
                return
            }
            // AppMethodBeat.i and .o take the same id and bracket the body. The early return above
            // comes before .i, so it never leaves an unmatched .i.
            AppMethodBeat.i(51911)
            context.startActivity(Intent(context, AnchorNotifyListActivity::class.java))
            AppMethodBeat.o(51911)
        }
    }

    //通知权限View
    private var notifyPermissionLayout: RelativeLayout? = null
    //主播列表
    private var anchorListView: AnchorNotifyListView? = null

    /**
     * This layout must contain anchorNotifyListToolbar, layout_open_notify_permission,
     * anchor_list_view and jumpToPushSetting, because requireViewById throws when an id is
     * missing.
     */
    override fun getLayoutId() = R.layout.uc_activity_anchor_notify_setting_list

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1003, 0).isSupported) {
            return
        }
        AppMethodBeat.i(51921)

        // The left item closes the page through onBackPressed and then records the click with the
        // tracker helper.
        requireViewById<XxqLuxToolbar>(R.id.anchorNotifyListToolbar)
            .addLeftItem(
                ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 1002, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(51916)
                        onBackPressed()
                        AutoTrackerHelper.onViewClick(v)
                        AppMethodBeat.o(51916)
                    }

                })
            )
            .setDividerVisible(true)
            .setTitle("开播提醒")

        // refreshNotifyState reaches both fields through safe calls, so a refresh that runs before
        // initView simply skips them.
        notifyPermissionLayout = requireViewById<RelativeLayout>(R.id.layout_open_notify_permission)
        anchorListView = requireViewById<AnchorNotifyListView>(R.id.anchor_list_view)

        AppMethodBeat.o(51921)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 1003, 1).isSupported) {
            return
        }
        AppMethodBeat.i(51922)
        // Injection runs before super.onCreate, so any injected fields are already set when the
        // base class starts.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)

        AppMethodBeat.o(51922)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1003, 2).isSupported) {
            return
        }
        AppMethodBeat.i(51923)
        super.onResume()
        // This runs on every resume, so the banner follows changes the user made in system
        // settings while away from the page.
        refreshNotifyState()

        AppMethodBeat.o(51923)
    }

    /**
     * 刷新通知权限状态
     */
    fun refreshNotifyState() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1003, 3).isSupported) {
            return
        }
        AppMethodBeat.i(51925)
        val isOpen: Boolean = OpenPushHelper.isNotificationEnabled()
        //刷新一遍adapter
        anchorListView?.adapter?.notifyDataSetChanged()
        if (isOpen) {
            //开播权限已开启，则隐藏权限设置页面
            notifyPermissionLayout?.visibility = View.GONE
        } else {
            //关闭开播权限，展示权限页面
            notifyPermissionLayout?.visibility = View.VISIBLE
            // The listener is set again on each refresh while the permission is off.
            // setOnClickListener replaces the previous listener, so only one is ever active.
            requireViewById<TextView>(R.id.jumpToPushSetting)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 1001, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(51913)
                        //打开推送设置页面
                        OpenPushHelper.openPushSettings(this@AnchorNotifyListActivity)

                        AutoTrackerHelper.onViewClick(v)
                        AppMethodBeat.o(51913)
                    }

                })
        }

        AppMethodBeat.o(51925)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 1003, 6).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}
