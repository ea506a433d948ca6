/*
 * Shows a settings screen with one row per system permission (location, camera, audio, storage,
 * calendar, overlay window, phone call), each showing whether the app holds it. initView wires
 * every row: its rule link navigates through ARouter to a page for that permission, and its status
 * click either shows a forbidden notice or asks for the permission through YppPermission.
 * refreshStatus reads the grants again and pushes them into the rows; it runs on each resume and
 * after any request reports a grant. All view lookups go through findCachedView, which remembers
 * findViewById results by id in a map the activity owns.
 */
package com.ixrovio.usercenter.setting.permission

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.usercenter.R
import com.mivomex.common.base.UniverseBaseActivity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.permission.YppPermission
import com.velvatra.permission.YppForbiddenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class XxqPermissionActivity : UniverseBaseActivity() {

    /**
     * The layout must contain every id looked up below, because each findCachedView result is cast
     * with as to a non-null view type, so a missing id throws at the cast instead of yielding
     * null.
     */
    override fun getLayoutId() = R.layout.uc_activity_xxq_permission

    override fun initView() {
        // Each overridden method and findCachedView first passes its arguments to PatchDispatcher
        // with a per-method index; when the result reports isSupported, the rest of the method is
        // skipped and nothing below runs.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1100, 0).isSupported) {
            return
        }
        AppMethodBeat.i(52492);
        super.initView()
        (findCachedView(R.id.permissionToolbar) as XxqLuxToolbar)
                .addLeftItem(ToolbarItem(1, R.string.llux_xe6af)
                        .setOnClickListener(View.OnClickListener {
                            AppMethodBeat.i(52382);
                            // The back item only closes the screen; the clicked view is then
                            // handed to AutoTrackerHelper.
                            finish()
                            AutoTrackerHelper.onViewClick(it)
                            AppMethodBeat.o(52382);
                        }))
                .setDividerVisible(true)
                .setTitle("系统权限管理")
        (findCachedView(R.id.permissionLocation) as XxqPermissionItemView).apply {
            // The rule link opens a fixed route per permission; every row below repeats this
            // pattern with its own route, permission name and request method.
            setOnRuleClickListener {
                AppMethodBeat.i(52417);
                ARouter.getInstance()
                        .build("https://web.example/pandora/1779").navigation()
                AppMethodBeat.o(52417);
            }
            setOnStatusClickListener {
                AppMethodBeat.i(52423);
                // The boolean comes from the item view: true opens the forbidden notice for the
                // fine-location permission, false starts a request tagged "xxqSetting" whose
                // callback reports whether it was granted.
                if (it)
                    YppForbiddenUtil.showForbidden(this@XxqPermissionActivity, "android.permission.ACCESS_FINE_LOCATION")
                else
                    YppPermission.requestLocation(this@XxqPermissionActivity, "xxqSetting"
                    ) {
                        AppMethodBeat.i(52421);
                        // Only a grant refreshes the rows; a denial leaves them as they were until
                        // the next resume or grant.
                        if (it) refreshStatus()
                        AppMethodBeat.o(52421);
                    }
                AppMethodBeat.o(52423);
            }
        }

        (findCachedView(R.id.permissionCamera) as XxqPermissionItemView).apply {
            setOnRuleClickListener {
                AppMethodBeat.i(52424);
                ARouter.getInstance()
                        .build("https://web.example/pandora/1780").navigation()
                AppMethodBeat.o(52424);
            }
            setOnStatusClickListener {
                AppMethodBeat.i(52430);
                if (it)
                    // The permission name passed here must match the one checked for this row in
                    // refreshStatus, or the notice and the shown status would disagree.
                    YppForbiddenUtil.showForbidden(this@XxqPermissionActivity, "android.permission.CAMERA")
                else
                    YppPermission.requestCamera(this@XxqPermissionActivity, "xxqSetting"
                    ) {
                        AppMethodBeat.i(52428);
                        if (it) refreshStatus()
                        AppMethodBeat.o(52428);
                    }
                AppMethodBeat.o(52430);
            }
        }

        (findCachedView(R.id.permissionAudio) as XxqPermissionItemView).apply {
            setOnRuleClickListener {
                AppMethodBeat.i(52431);
                ARouter.getInstance()
                        .build("https://web.example/pandora/1782").navigation()
                AppMethodBeat.o(52431);
            }
            setOnStatusClickListener {
                AppMethodBeat.i(52437);
                if (it)
                    YppForbiddenUtil.showForbidden(this@XxqPermissionActivity, "android.permission.RECORD_AUDIO")
                else
                    YppPermission.requestRecordAudio(this@XxqPermissionActivity, "xxqSetting"
                    ) {
                        AppMethodBeat.i(52435);
                        if (it) refreshStatus()
                        AppMethodBeat.o(52435);
                    }
                AppMethodBeat.o(52437);
            }
        }

        (findCachedView(R.id.permissionStorage) as XxqPermissionItemView).apply {
            setOnRuleClickListener {
                AppMethodBeat.i(52442);
                ARouter.getInstance()
                        .build("https://web.example/pandora/1783").navigation()
                AppMethodBeat.o(52442);
            }
            setOnStatusClickListener {
                AppMethodBeat.i(52490);
                if (it)
                    // Storage is requested through requestStorageDefault, while both the notice
                    // and refreshStatus use WRITE_EXTERNAL_STORAGE.
                    YppForbiddenUtil.showForbidden(this@XxqPermissionActivity, "android.permission.WRITE_EXTERNAL_STORAGE")
                else
                    YppPermission.requestStorageDefault(this@XxqPermissionActivity, "xxqSetting"
                    ) {
                        AppMethodBeat.i(52488);
                        if (it) refreshStatus()
                        AppMethodBeat.o(52488);
                    }
                AppMethodBeat.o(52490);
            }
        }

        (findCachedView(R.id.permissionCalendar) as XxqPermissionItemView).apply {
            setOnRuleClickListener {
                AppMethodBeat.i(52386);
                ARouter.getInstance()
                        .build("https://web.example/pandora/1825").navigation()
                AppMethodBeat.o(52386);
            }
            setOnStatusClickListener {
                AppMethodBeat.i(52400);
                if (it)
                    YppForbiddenUtil.showForbidden(this@XxqPermissionActivity, "android.permission.READ_CALENDAR")
                else
                    YppPermission.requestCalendar(this@XxqPermissionActivity, "xxqSetting"
                    ) {
                        AppMethodBeat.i(52396);
                        if (it) refreshStatus()
                        AppMethodBeat.o(52396);
                    }
                AppMethodBeat.o(52400);
            }
        }

        (findCachedView(R.id.permissionAlert) as XxqPermissionItemView).apply {
            setOnRuleClickListener {
                AppMethodBeat.i(52403);
                ARouter.getInstance()
                        .build("https://web.example/pandora/1899").navigation()
                AppMethodBeat.o(52403);
            }
            setOnStatusClickListener {
                AppMethodBeat.i(52409);
                if (it)
                    // Overlay drawing is granted through a system settings screen rather than a
                    // runtime dialog, which is why refreshStatus checks it with
                    // hasAlertWindowPermission instead of hasPermission.
                    YppForbiddenUtil.showForbidden(this@XxqPermissionActivity, "android.permission.SYSTEM_ALERT_WINDOW")
                else
                    YppPermission.requestOverlayWindow(this@XxqPermissionActivity, "xxqSetting"
                    ) {
                        AppMethodBeat.i(52407);
                        if (it) refreshStatus()
                        AppMethodBeat.o(52407);
                    }
                AppMethodBeat.o(52409);
            }
        }

        (findCachedView(R.id.permissionCallPhone) as XxqPermissionItemView).apply {
            setOnRuleClickListener {
                AppMethodBeat.i(52410);
                ARouter.getInstance()
                        .build("https://web.example/pandora/2005").navigation()
                AppMethodBeat.o(52410);
            }
            setOnStatusClickListener {
                AppMethodBeat.i(52416);
                if (it)
                    YppForbiddenUtil.showForbidden(this@XxqPermissionActivity, "android.permission.CALL_PHONE")
                else
                    YppPermission.requestCallPhone(this@XxqPermissionActivity, "xxqSetting"
                    ) {
                        AppMethodBeat.i(52414);
                        if (it) refreshStatus()
                        AppMethodBeat.o(52414);
                    }
                AppMethodBeat.o(52416);
            }
        }
        AppMethodBeat.o(52492);
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1100, 1).isSupported) {
            return
        }
        AppMethodBeat.i(52493);
        super.onResume()
        // Refreshing here picks up permissions the user changed in system settings, or in a
        // request dialog, while this screen was not in the foreground.
        refreshStatus()
        AppMethodBeat.o(52493);
    }

    /**
     * Location counts as granted only when both fine and coarse are held: fine granted with coarse
     * denied gives false and the row shows it as off. Every row is read again on each call, even
     * when only one permission changed.
     */
    private fun refreshStatus() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1100, 2).isSupported) {
            return
        }
        AppMethodBeat.i(52494);
        (findCachedView(R.id.permissionLocation) as XxqPermissionItemView)
                .setStatus(YppPermission.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION") &&
                        YppPermission.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION"))
        (findCachedView(R.id.permissionCamera) as XxqPermissionItemView)
                .setStatus(YppPermission.hasPermission(this, "android.permission.CAMERA"))
        (findCachedView(R.id.permissionAudio) as XxqPermissionItemView)
                .setStatus(YppPermission.hasPermission(this, "android.permission.RECORD_AUDIO"))
        (findCachedView(R.id.permissionStorage) as XxqPermissionItemView)
                .setStatus(YppPermission.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
        (findCachedView(R.id.permissionCalendar) as XxqPermissionItemView)
                .setStatus(YppPermission.hasPermission(this, "android.permission.READ_CALENDAR"))
        (findCachedView(R.id.permissionCallPhone) as XxqPermissionItemView)
                .setStatus(YppPermission.hasPermission(this, "android.permission.CALL_PHONE"))
        (findCachedView(R.id.permissionAlert) as XxqPermissionItemView).setStatus(YppPermission.hasAlertWindowPermission(this))
        AppMethodBeat.o(52494);
    }

    /**
     * Created on the first lookup; it maps a view id to the found view, or to null when
     * findViewById found nothing.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks a view up by id once and caches the result
    fun findCachedView(id: Int): View? {
        // When the dispatcher handles the call, its result is returned as the view and the map is
        // neither read nor filled.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(id), this, false, 1100, 3)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(52496);
        if (viewCache == null) viewCache = HashMap()
        var rlt = viewCache?.get(id)
        // A stored null looks the same as an id never looked up, so an id missing from the layout
        // is searched again on every call; a found view is searched once and then served from the
        // map.
        if (rlt == null) {
            rlt = findViewById<View>(id)
            viewCache?.put(id, rlt)
        }
        AppMethodBeat.o(52496);
        return rlt
    }

    /**
     * The dispatcher can skip this method too; otherwise the superclass runs first and the focus
     * flag is then passed to AppMethodBeat together with this activity.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(hasFocus), this, false, 1100, 5).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }
}
