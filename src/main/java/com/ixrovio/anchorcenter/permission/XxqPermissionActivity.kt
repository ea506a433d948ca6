/*
 * Shows a screen of six device permissions (location, camera, microphone, storage, overlay alert,
 * push) with their current state. initView wires each item: a description tap routes through
 * ARouter to a fixed web page, and a status tap either calls XxqForbiddenUtil.goToSetting or
 * starts a YppPermission request whose success triggers updateStatus. updateStatus reads every
 * permission through YppPermission and pushes one boolean into each item; it runs on every
 * onResume and after each successful request. All views are found through getView, which lazily
 * fills a map keyed by view id.
 */
package com.ixrovio.anchorcenter.permission

import android.Manifest
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.anchorcenter.R
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.mivomex.common.base.UniverseBaseActivity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.permission.YppPermission
import com.velvatra.permission.xxq.XxqForbiddenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/*
 * 权限管理
 */
class XxqPermissionActivity : UniverseBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.anchorcenter_activity_xxq_permission
    }

    override fun initView() {
        // When the PatchDispatcher result isSupported, the method returns before doing any of its
        // own work, including super.initView(), so none of the listeners below are attached.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1285, 0).isSupported) {
            return
        }
        // Each AppMethodBeat.i here is matched by an AppMethodBeat.o with the same number before
        // the method or lambda ends.
        AppMethodBeat.i(10223);
        super.initView()
        (getView(R.id.permissionToolbar) as XxqLuxToolbar).addItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Inside this anonymous listener, `this` is the listener object, not the activity,
                // so the dispatch is keyed on the listener.
                if (PatchDispatcher.dispatch(arrayOf<Any>(view), this, false, 1266, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(9647);
                // The toolbar item closes the screen, and the click is then reported to
                // AutoTrackerHelper with the clicked view.
                finish()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(9647);
            }
        })).setDividerVisible(true)
                .setTitleText("系统权限管理")

        //定位权限
        (getView(R.id.permissionLocation) as XxqPermissionItemView).setOnDescriptionClick {
            AppMethodBeat.i(9830);
            // Every description tap follows this pattern: it opens a fixed route string through
            // ARouter and does not change any permission state.
            ARouter.getInstance().build("https://web.host.example/pandora/1904").navigation()
            AppMethodBeat.o(9830);
        }
        (getView(R.id.permissionLocation) as XxqPermissionItemView).setOnStatusClick { open: Boolean ->
            AppMethodBeat.i(9907);
            // When the item reports open as true, the user is sent to goToSetting and nothing is
            // refreshed here; onResume refreshes the item after the user returns.
            if (open) {
                XxqForbiddenUtil.goToSetting(this)
            } else {
                // The request callback refreshes statuses only on success; on failure the item
                // keeps its old value until the next updateStatus call.
                YppPermission.requestLocationPermission(this, "xxqSetting") { success ->
                    AppMethodBeat.i(9875);
                    if (success) {
                        updateStatus()
                    }
                    AppMethodBeat.o(9875);
                }
            }
            AppMethodBeat.o(9907);
        }

        (getView(R.id.permissionCamera) as XxqPermissionItemView).setOnDescriptionClick {
            AppMethodBeat.i(9917);
            ARouter.getInstance().build("https://web.host.example/pandora/1905").navigation()
            AppMethodBeat.o(9917);
        }
        (getView(R.id.permissionCamera) as XxqPermissionItemView).setOnStatusClick { open: Boolean ->
            AppMethodBeat.i(10008);
            if (open) {
                XxqForbiddenUtil.goToSetting(this)
            } else {
                YppPermission.requestCameraPermission(this, "xxqSetting") { success ->
                    AppMethodBeat.i(9951);
                    if (success) {
                        updateStatus()
                    }
                    AppMethodBeat.o(9951);
                }
            }
            AppMethodBeat.o(10008);
        }

        (getView(R.id.permissionAudio) as XxqPermissionItemView).setOnDescriptionClick {
            AppMethodBeat.i(10031);
            ARouter.getInstance().build("https://web.host.example/pandora/1906").navigation()
            AppMethodBeat.o(10031);
        }
        (getView(R.id.permissionAudio) as XxqPermissionItemView).setOnStatusClick { open: Boolean ->
            AppMethodBeat.i(10107);
            if (open) {
                XxqForbiddenUtil.goToSetting(this)
            } else {
                YppPermission.requestAudioPermission(this, "xxqSetting") { success ->
                    AppMethodBeat.i(10085);
                    if (success) {
                        updateStatus()
                    }
                    AppMethodBeat.o(10085);
                }
            }
            AppMethodBeat.o(10107);
        }

        (getView(R.id.permissionStorage) as XxqPermissionItemView).setOnDescriptionClick {
            AppMethodBeat.i(10138);
            ARouter.getInstance().build("https://web.host.example/pandora/1903").navigation()
            AppMethodBeat.o(10138);
        }
        (getView(R.id.permissionStorage) as XxqPermissionItemView).setOnStatusClick { open: Boolean ->
            AppMethodBeat.i(10185);
            if (open) {
                XxqForbiddenUtil.goToSetting(this)
            } else {
                //去获取
                YppPermission.requestStoragePermission(this, "xxqSetting") { success ->
                    AppMethodBeat.i(10167);
                    if (success) {
                        updateStatus()
                    }
                    AppMethodBeat.o(10167);
                }
            }
            AppMethodBeat.o(10185);
        }

        (getView(R.id.permissionAlert) as XxqPermissionItemView).setOnDescriptionClick {
            AppMethodBeat.i(9668);
            ARouter.getInstance().build("https://web.host.example/pandora/1914").navigation()
            AppMethodBeat.o(9668);
        }
        (getView(R.id.permissionAlert) as XxqPermissionItemView).setOnStatusClick { open: Boolean ->
            AppMethodBeat.i(9708);
            if (open) {
                XxqForbiddenUtil.goToSetting(this)
            } else {
                YppPermission.requestAlertPermission(this, "xxqSetting") { success ->
                    AppMethodBeat.i(9699);
                    if (success) {
                        updateStatus()
                    }
                    AppMethodBeat.o(9699);
                }
            }
            AppMethodBeat.o(9708);
        }

        (getView(R.id.permissionPush) as XxqPermissionItemView).setOnDescriptionClick {
            AppMethodBeat.i(9747);
            ARouter.getInstance().build("https://web.host.example/pandora/1907").navigation()
            AppMethodBeat.o(9747);
        }
        (getView(R.id.permissionPush) as XxqPermissionItemView).setOnStatusClick { open: Boolean ->
            AppMethodBeat.i(9822);
            // Both branches call goToSetting, so the push item never starts a runtime request from
            // this screen.
            if (open) {
                XxqForbiddenUtil.goToSetting(this)
            } else {
                //去开启
                XxqForbiddenUtil.goToSetting(this)
            }
            AppMethodBeat.o(9822);
        }
        AppMethodBeat.o(10223);
    }

    override fun onResume() {
        // Same early-return check as initView; if it is taken, super.onResume() and the refresh
        // below are both skipped.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1285, 1).isSupported) {
            return
        }
        AppMethodBeat.i(10224);
        super.onResume()
        // Runs after super.onResume() on every return to the foreground, so changes made elsewhere
        // while this screen was hidden appear on the items.
        updateStatus()
        AppMethodBeat.o(10224);
    }


    private fun updateStatus() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1285, 2).isSupported) {
            return
        }
        // Location shows true only when both fine and coarse location are granted. For example,
        // fine granted with coarse denied gives false. Storage checks only WRITE_EXTERNAL_STORAGE,
        // while the alert and push items use YppPermission's own checks.
        AppMethodBeat.i(10225);
        //定位权限
        (getView(R.id.permissionLocation) as XxqPermissionItemView).setStatus(YppPermission.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) && YppPermission.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION))
        (getView(R.id.permissionCamera) as XxqPermissionItemView).setStatus(YppPermission.hasPermission(this, Manifest.permission.CAMERA))
        (getView(R.id.permissionAudio) as XxqPermissionItemView).setStatus(YppPermission.hasPermission(this, Manifest.permission.RECORD_AUDIO))
        (getView(R.id.permissionStorage) as XxqPermissionItemView).setStatus(YppPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        (getView(R.id.permissionAlert) as XxqPermissionItemView).setStatus(YppPermission.hasAlertPermission(this))
        (getView(R.id.permissionPush) as XxqPermissionItemView).setStatus(YppPermission.hasPushPermission(this))
        AppMethodBeat.o(10225);
    }

    /**
     * Starts as null and is created on the first getView call; it maps view ids to the views found
     * for them.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun getView(id: Int): View? {
        // A supported dispatch supplies the returned view directly, bypassing the cache.
        val result = PatchDispatcher.dispatch(arrayOf<Any>(id), this, false, 1285, 3)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(10229);
        // The cache is created lazily, so no map is allocated until the first lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        viewCache?.run {
            var cacheView = get(id)
            // A missing view is stored as null, but get then returns null again, so findViewById
            // is retried on every later call for that id.
            if (cacheView == null) {
                cacheView = findViewById(id)
                put(id, cacheView)
            }
            // The matching AppMethodBeat.o must run here because this return exits the method from
            // inside run.
            AppMethodBeat.o(10229);
            return cacheView
        }
        // Reached only if viewCache is null when run is evaluated; the method then returns null.
        AppMethodBeat.o(10229);
        return null
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        // The same dispatch check as the other overrides; if it is taken,
        // super.onWindowFocusChanged is skipped.
        if (PatchDispatcher.dispatch(arrayOf<Any>(hasWindowFocus), this, false, 1285, 5).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasWindowFocus)
        // This runs after the superclass handler and passes the activity and the new focus state
        // to AppMethodBeat.
        AppMethodBeat.at(this, hasWindowFocus)
    }

}
