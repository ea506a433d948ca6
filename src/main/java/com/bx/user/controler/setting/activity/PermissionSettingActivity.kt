/*
 * Shows a list of permission settings fetched from UserAPIs.getPermissionSettings, marks each row
 * as granted or not, and lets the user request the permission or open the system app-details page.
 * bindViews must run before any row binds, because checkPermission and updateSubtitle read
 * rxPermissions and permissionStates, which are null until bindViews creates them. Binding a row
 * records its live grant state in permissionStates. A later click on that row reads the map to
 * choose between a runtime request and the settings page. After a grant, only that row is
 * refreshed; on resume, the whole list is rebuilt so that changes made in system settings show up.
 */
package com.bx.user.controler.setting.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.SmartRecycleView
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.core.base.list.adapter.OnItemChildClickListener
import com.bx.deal.business.util.FloatWindowUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.net.UserAPIs
import com.bx.user.net.model.PermissionSetting
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.setVisibleFlag
import com.velvatra.lux.widget.cell.LuxBaseCell
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission

@Route(path = "/setting/permission")
class PermissionSettingActivity(
    private val layoutId: Int = R.layout.p
) : BXBaseActivity() {

    private var rxPermissions: RxPermissions? = null
    /**
     * Last grant state seen at bind time for each row key, so a click can tell whether the
     * permission was already held; keys are row keys such as CALENDAR, not Android permission
     * names.
     */
    private var permissionStates : HashMap<String?, Boolean>? = null
    /**
     * Set only once the first load has delivered rows, so onResume never rebuilds a list that is
     * still empty or loading.
     */
    private var dataLoaded: Boolean = false

    override fun bindViews() {
        super.bindViews()
        rxPermissions = RxPermissions(this)
        permissionStates = HashMap()
    }

    // 封装检查权限状态的方法
    private fun checkPermission(permissionKey: String?): Boolean {
        // Maps a row key to a grant check. CALENDAR needs both read and write, and FLOATING_WINDOW
        // asks FloatWindowUtil instead of RxPermissions. An unknown or null key, or a null
        // rxPermissions, yields false.
        return when (permissionKey) {
            "CALL" -> rxPermissions?.isGranted(Manifest.permission.CALL_PHONE) == true
            "LOCATION" -> rxPermissions?.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) == true
            "FLOATING_WINDOW" -> FloatWindowUtil.hasOverlayPermission()
            "MICROPHONE" -> rxPermissions?.isGranted(Manifest.permission.RECORD_AUDIO) == true
            "CALENDAR" -> rxPermissions?.isGranted(Manifest.permission.WRITE_CALENDAR) == true && rxPermissions?.isGranted(Manifest.permission.READ_CALENDAR) == true
            "FILE" -> rxPermissions?.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) == true
            "CAMERA" -> rxPermissions?.isGranted(Manifest.permission.CAMERA) == true
            "PHONE" -> rxPermissions?.isGranted(Manifest.permission.READ_PHONE_STATE) == true
            else -> false
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        super.initView()

        val recyclerView = findViewById<SmartRecycleView>(R.id.K3)!!
        recyclerView.setEnableRefresh(false)
        recyclerView.setEnableLoadMore(false)
        recyclerView.setRecyclerViewConfig {
            // Only the top padding changes, to 8 dp; with clipToPadding off, rows scroll through
            // that gap instead of being clipped at it.
            setPadding(paddingLeft, 8.dp(), paddingRight, paddingBottom)
            clipToPadding = false
        }
        recyclerView.addItemDelegate(object :
            BaseItemDelegate<PermissionSetting>(R.layout.U) {

            override fun bindViewHolder(holder: BaseHolder, data: PermissionSetting, position: Int) {
                super.bindViewHolder(holder, data, position)
                val permissionItem = holder.getView<LuxBaseCell>(R.id.w)
                permissionItem?.setTitle(data.title)
                val desc = holder.getView<TextView>(R.id.c5)

                // COMMON rows are links rather than permissions, so they get a fixed subtitle, no
                // grant check and no cached state, and their desc text is not set here.
                if (data.key == "COMMON") {
                    permissionItem?.setSubTitle("去查看")
                } else {
                    updateSubtitle(data, permissionItem)
                    desc?.text = data.desc
                }

                // The description is hidden whenever it is null or blank, for COMMON and
                // permission rows alike.
                desc?.setVisibleFlag(!(data.desc.isNullOrBlank()))
                holder.addClickView(permissionItem)
                holder.addClickView(desc)
            }

            // This override refreshes only the subtitle and the cached state, which is all a grant
            // changes, instead of rebinding the title and click views.
            override fun bindWithPayloads(holder: BaseHolder, data: PermissionSetting, position: Int, payloads: List<Any>) {
                super.bindWithPayloads(holder, data, position, payloads)

                val permissionItem = holder.getView<LuxBaseCell>(R.id.w)
                updateSubtitle(data, permissionItem)
            }

            // 封装更新Subtitle的方法
            fun updateSubtitle(data: PermissionSetting, permissionItem: LuxBaseCell?) {
                // Example: for a CALENDAR row where only read is granted, this is false, so the
                // row shows the go-to-settings label and false is cached under CALENDAR.
                val hasPermission = this@PermissionSettingActivity.checkPermission(data.key)
                val subTitle = if (hasPermission) "已开启" else "去设置"
                permissionItem?.setSubTitle(subTitle)
                permissionStates?.put(data.key, hasPermission)
            }
        })

        recyclerView.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(view: View?, holder: BaseHolder, data: Any) {
                if (data !is PermissionSetting) return

                // Tapping the cell of a COMMON row opens its scheme route, while tapping it on any
                // other row starts a permission request. Tapping the description opens the scheme
                // for any row. A null or empty scheme does nothing in either case.
                if (view?.id == R.id.w) {
                    if (data.key == "COMMON") {
                        if (TextUtils.isEmpty(data.scheme)) return
                        ARouter.getInstance().build(data.scheme).navigation()
                    } else {
                        handlePermissionClick(data.key, holder.layoutPosition)
                    }
                } else if (view?.id == R.id.c5) {
                    if (TextUtils.isEmpty(data.scheme)) return
                    ARouter.getInstance().build(data.scheme).navigation()
                }
            }

            // 封装处理权限点击事件的方法
            fun handlePermissionClick(key: String?, position: Int) {
                // The overlay permission has no runtime dialog, so FloatWindowUtil handles it and
                // the cached-state check below is skipped.
                if ("FLOATING_WINDOW" == key) {
                    FloatWindowUtil.requestOverlayPermission(this@PermissionSettingActivity)
                    return
                }
                // 权限请求逻辑
                requestPermissionIfNeeded(key, when (key) {
                    "CALL" -> arrayOf(Manifest.permission.CALL_PHONE)
                    "LOCATION" -> arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                    "MICROPHONE" -> arrayOf(Manifest.permission.RECORD_AUDIO)
                    "CALENDAR" -> arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
                    "FILE" -> arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    "PHONE" -> arrayOf(Manifest.permission.READ_PHONE_STATE)
                    "CAMERA" -> arrayOf(Manifest.permission.CAMERA)
                    else -> arrayOf()
                }, position)
            }

            // 封装请求权限的方法
            fun requestPermissionIfNeeded(permissionKey: String?, permissions: Array<String>, position: Int) {
                // A runtime request is made only when the key is not cached as granted, the array
                // has entries and the device runs API 23 or later. Every other case, including a
                // permission already held, sends the user to the app settings page.
                if (permissionStates?.get(permissionKey) != true &&permissions.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Read before the request so it can be compared with the value after a denial;
                    // false both before and after means the system will no longer show the dialog.
                    val shouldProvideRationale = shouldShowRequestPermissionRationale(permissions[0])
                    YppPermission.requestPermissions(
                        this@PermissionSettingActivity, "bxSetting", permissions
                    ) { granted ->
                        if (granted){
                            // Refreshes only this row, passing a payload, so its subtitle and
                            // cached state can pick up the grant.
                            findViewById<SmartRecycleView>(R.id.K3)!!.adapter.notifyItemChanged(position, "permissionPayload")
                        }else{
                            // Only the first permission in the array is checked, so for CALENDAR
                            // the decision rests on WRITE_CALENDAR alone.
                            if (!shouldProvideRationale && !shouldShowRequestPermissionRationale(permissions[0])) {
                                // 用户选择了“不再询问”
                                goToAppSettings()
                            }
                        }
                    }
                } else {
                    goToAppSettings()
                }
            }
        })

        recyclerView.setRequest(this) {
            UserAPIs.getPermissionSettings()
        }
        // 监听数据加载完成
        recyclerView.setOnDataLoaded<PermissionSetting> { data ->
            var list = ArrayList<PermissionSetting>()
            // Rows whose isPermissionValid returns false for their own key are dropped before
            // display.
            data.forEach { permissionSetting ->
                if (permissionSetting.isPermissionValid(permissionSetting.key)) {
                    list.add(permissionSetting)
                }
            }
            recyclerView.setData(list)
            dataLoaded = true
        }
        // Called after setRequest and setOnDataLoaded are registered, so the first result goes
        // through the filtering above.
        recyclerView.refresh()
    }

    override fun loadData() {
        super.loadData()

        getToolbar()?.apply {
            enableLeftBackForActivity(this, this@PermissionSettingActivity)
            setTitle(R.string.z)
            setTitleColor(colorOf(R.color.j))

        }
        getToolbar()?.setBackgroundColor(colorOf(R.color.g))
        getToolbar()?.getItem(0)?.apply {
            setColor(colorOf(R.color.j))
        }

    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)

    }

    /**
     * If starting the app-details screen throws, for example because no activity handles the
     * intent, a long toast asks the user to open app management themselves.
     */
    private fun goToAppSettings() {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:${packageName}")
            startActivity(intent)
        } catch (e: Exception) {
            LuxToast.showLongWithIcon("请打开应用管理页面进行设置")
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        if (dataLoaded){
            val recyclerView = findViewById<SmartRecycleView>(R.id.K3)!!
            // The rows are copied before clearData, so the new list does not depend on what
            // clearing does to the adapter's own list. Setting the same rows again rebinds each of
            // them, which rechecks every grant after the user returns from system settings.
            val currentData = ArrayList(recyclerView.adapter.getData())
            recyclerView.clearData()
            recyclerView.setData(currentData)
        }
    }
}
