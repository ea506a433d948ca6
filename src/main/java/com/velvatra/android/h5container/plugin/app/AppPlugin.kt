/*
 * Answers bridge calls from a web page for app-level actions: install checks, opening other apps,
 * the browser or settings, the clipboard, calendar reminders, shortcuts, keeping the screen on,
 * permission status and third-party auth codes. onPrepare registers the action names with the
 * event filter, and handleEvent then dispatches on each event's action. handleEvent first stores
 * the bridge context and event in two fields, and the small reply helpers read those fields, so
 * they answer whichever event was handled last. Asynchronous paths (permission prompts, calendar,
 * auth) capture the call's own parameters instead. Replies are ResponseData with code 0 and a JSON
 * body, and the flag-style replies put status 1 for success and -1 for failure.
 */
package com.velvatra.android.h5container.plugin.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.view.WindowManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.AuthTask
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.module.H5AppModule
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.util.sendBridgeValue
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5ext.utils.H5CalendarReminderUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppPlugin : H5SimplePlugin() {
    companion object {
        /**
         * Action names a page sends through the bridge; an action reaches handleEvent only if
         * onPrepare adds it to the filter.
         */
        const val APP_GET_APP_INFO = "app_getAppInfo" //获取应用信息

        const val ACTION_IS_APP_INSTALLED = "app_isAppInstalled"

        const val ACTION_DISPATCH_EVENT = "app_dispatchEvent"

        const val ACTION_OPEN_NOTIFICATION_SETTING = "app_openNotificationSetting"
        const val ACTION_CHECK_NOTIFICATION_SWITCH = "app_checkNotificationSwitch"

        const val ACTION_OPEN_APP = "app_openApp"

        const val ACTION_ADD_REMINDER = "app_addReminder"
        const val ACTION_CREATE_DESKTOP_SHORTCUT = "app_createDesktopShortcut"

        // h5 剪切板
        const val ACTION_CLIPBOARD_DATA = "app_get_clipboard_data"
        const val ACTION_SET_CLIPBOARD_DATA = "app_setClipboardData"

        const val ACTION_KEEP_SCREEN_ON = "app_keepScreenOn" //保持屏幕常亮

        const val ACTION_CHECK_AUTH_GRANTED = "app_checkAuthGranted"
        const val ACTION_REQUIRE_AUTH_CODE = "app_requireAuthCode"

        const val ACTION_OPEN_SYSTEM_BROWSER = "app_openSystemBrowser" //调起手机浏览器

        /**
         * Package name of the Alipay app, which is the only vendor the auth-code action handles
         * locally.
         */
        const val ALIPAY_APP = "com.eg.android.AlipayGphone"

        /**
         * Platform value that judgeAuthRequirePlatform keeps on the local Alipay path instead of
         * handing to the account module.
         */
        const val ALIPAY_PLATFORM = "ALIPAY"
    }

    /**
     * Overwritten on every handleEvent call; checkNotificationSwitch, sendBridgeSuccess and
     * sendBridgeFailed read these, so they must only run after the fields are set for the current
     * event.
     */
    private var h5Event: H5Event? = null
    private var h5BridgeContext: H5BridgeContext? = null

    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        h5BridgeContext = bridgeContext
        this.h5Event = h5Event
        when (h5Event.action) {
            //isAppInstalled
            ACTION_IS_APP_INSTALLED -> {
                // Builds a result array of the same size as "packages", with one boolean per
                // index, and treats null entries as an empty name. For example, ["a.b","c.d"] with
                // only c.d installed gives installedList [false, true].
                h5Event.params?.getJSONArray("packages")?.let {
                    val array = JSONArray(it.size)
                    for (i in 0 until it.size) {
                        val pkgName = it.getString(i) ?: ""
                        array[i] = isInstalled(h5Context.activity, pkgName)
                    }
                    h5BridgeContext?.sendBridgeResult(h5Event, ResponseData(0, "", JSONObject().apply {
                        put("installedList", array)
                    }))
                }

                // Runs independently of the "packages" branch, so a call that carries both keys
                // gets two separate replies.
                h5Event.params?.getString("package")?.let {
                    val resObj = JSONObject()
                    resObj["installed"] = isInstalled(h5Context.activity, it)

                    h5BridgeContext?.sendBridgeResult(h5Event, ResponseData(0, "", resObj))
                }

            }

            // 分发事件
            ACTION_DISPATCH_EVENT -> {
                // toString on a null String? yields the text "null", so a missing key is forwarded
                // as that text, not as an empty value.
                val event = h5Event.params?.getString("event").toString()
                val data = h5Event.params?.getString("payload").toString()
                H5AppModule.dispatchEvent(event, data)
                h5BridgeContext?.sendBridgeResult(h5Event, ResponseData(0, "", JSONObject()))
            }

            //required auth code
            ACTION_REQUIRE_AUTH_CODE -> {
                // A non-empty platform other than ALIPAY is handed to the account module, which
                // sends its own reply, so this branch stops here.
                if (judgeAuthRequirePlatform(bridgeContext, h5Event)) return
                val vendorPkgName = h5Event.params?.getString("package") ?: ""
                var schemeData = ""

                h5Event.params?.getString("scheme")?.let {
                    schemeData = it
                }

                // The vendor app must be installed before any auth starts; only the Alipay package
                // name has a handler in the inner when.
                val activity = h5Context.activity as Activity

                if (isInstalled(activity, vendorPkgName)) {
                    when (vendorPkgName) {
                        "com.eg.android.AlipayGphone" -> alipayAuth(activity, schemeData, bridgeContext, h5Event)

                    }
                } else {
                    // Not installed: replies status -1 with a message, without starting any auth.
                    bridgeContext.sendBridgeResult(
                        h5Event,
                        ResponseData(0, "应用未安装", JSONObject().apply {
                            put("status", -1)
                        })
                    )
                }
            }

            //打开手机浏览器
            ACTION_OPEN_SYSTEM_BROWSER -> {
                //跳转url地址
                var url = ""
                h5Event.params?.getString("url")?.let {
                    url = it
                }

                // Only web and market links go out to the system; a link of another scheme would let
                // the page open app or local screens, so it is refused as invalid.
                if (TextUtils.isEmpty(url) || !setOf("http", "https", "market").contains(Uri.parse(url).scheme?.lowercase() ?: "")) {
                    bridgeContext.sendBridgeResult(
                        h5Event,
                        ResponseData(0, "url不合法", JSONObject().apply {
                            put("status", -1)
                        })
                    )
                    return
                }
                // The link has passed the scheme check, but startActivity can still throw, for
                // example when no app can open it; that case replies status -1. A successful
                // launch sends no reply.
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    val uri = Uri.parse(url)
                    intent.data = uri
                    h5BridgeContext?.context?.startActivity(intent)
                } catch (e: Throwable) {
                    bridgeContext.sendBridgeResult(
                        h5Event,
                        ResponseData(0, "应用未安装", JSONObject().apply {
                            put("status", -1)
                        })
                    )
                }
            }


            //check notification switch
            ACTION_CHECK_NOTIFICATION_SWITCH -> {
                checkNotificationSwitch()
            }
            //open notification setting
            ACTION_OPEN_NOTIFICATION_SETTING -> {
                openNotificationSetting()
            }

            // ACTION_OPEN_APP
            ACTION_OPEN_APP -> {
                val packageName = h5Event.params?.getString("package") ?: ""
                val className = h5Event.params?.getString("className") ?: ""
                // The string template turns a missing token into the text "null", which is what
                // the target activity receives.
                val token = "${h5Event.params?.getString("token")}"

                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                    try {
                        // Blocks non-exported activities inside this app. Launch errors for
                        // components in other packages surface as exceptions and are answered by
                        // the catch below.
                        if (!isLaunchableComponent(h5Context.activity, packageName, className)) {
                            sendBridgeValue(bridgeContext, h5Event, "status", -1)
                            return
                        }
                        val intent = Intent()
                        // An explicit component is set, so the intent goes only to that class and
                        // is not matched by intent filters.
                        intent.setClassName(packageName, className)
                        intent.putExtra("token", token)
                        h5Context.activity.startActivity(intent)
                        h5BridgeContext?.sendBridgeResult(h5Event, ResponseData.EMPTY)
                    } catch (e: Throwable) {
                        sendBridgeValue(bridgeContext, h5Event, "status", -1)
                    }
                } else {
                    sendBridgeValue(bridgeContext, h5Event, "status", -1)
                }
            }

            // ACTION_CREATE_DESKTOP_SHORTCUT
            ACTION_CREATE_DESKTOP_SHORTCUT -> {
                // Missing values become the text "null" through the templates. If no shortcut
                // module is set, nothing happens and no reply is sent.
                val icon = "${h5Event.params?.getString("icon")}"
                val title = "${h5Event.params?.getString("title")}"
                val link = "${h5Event.params?.getString("link")}"

                H5Manager.getShortcutModule()?.createDesktopShortcut(h5Context.activity, icon, title, link)
            }

            // APP_GET_APP_INFO
            APP_GET_APP_INFO -> {
                var appName = ""

                val info: ApplicationInfo = h5Context.activity.applicationInfo
                // labelRes is 0 when the label was given as literal text, so nonLocalizedLabel is
                // used then; otherwise the string resource is resolved for the current locale.
                val strID: Int = info.labelRes
                appName =
                    if (strID == 0) info.nonLocalizedLabel.toString() else h5Context.activity.getString(strID)

                bridgeContext.sendBridgeResult(
                    h5Event, ResponseData(
                        0, "",
                        JSONObject().apply {
                            put("appName", appName)
                        })
                )
            }

            // add reminder
            ACTION_ADD_REMINDER -> {
                val title = "${h5Event.params?.getString("title")}"
                val time = "${h5Event.params?.getString("date")}"

                // The "date" value is passed through as text. The first callback replies status 1
                // and the second replies status -1.
                H5CalendarReminderUtil.addCalendar(
                    bridgeContext.context,
                    title,
                    time,
                    {
                        sendBridgeValue(bridgeContext, h5Event, "status", 1)
                    }, {
                        sendBridgeValue(bridgeContext, h5Event, "status", -1)

                    })
            }

            //  get clipboard
            ACTION_CLIPBOARD_DATA -> {
                // The clipboard is read only after YppPermission reports a grant; a denial replies
                // status -1.
                YppPermission.requestClipboard(h5Context?.activity, "h5") { h5 ->
                    if (h5) {
                        val clipboard =
                            h5Context?.activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                        clipboard?.let {
                            val clip = it.primaryClip
                            // Only the first clip item is read. An item with no text, or an empty
                            // clip, replies with content "".
                            if (clip != null && clip.itemCount > 0) {
                                val copyData = clip.getItemAt(0)
                                val copyInfo = copyData?.text?.toString() ?: ""
                                val result = ResponseData(0, "", JSONObject().apply {
                                    put("content", copyInfo)
                                })

                                bridgeContext.sendBridgeResult(h5Event, result)
                            } else {
                                bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", JSONObject().apply {
                                    put("content", "")
                                }))
                            }
                        }
                    } else {
                        sendBridgeValue(bridgeContext, h5Event, "status", -1)
                    }
                }

            }
            //  set clipboard
            ACTION_SET_CLIPBOARD_DATA -> {
                // A missing "text" is rejected before any permission request, so the later "$it"
                // always wraps a real string.
                if (h5Event.params?.getString("text") == null) {
                    sendBridgeValue(bridgeContext, h5Event, "status", -1)
                    return
                }
                h5Event.params?.getString("text").let {
                    val date = "$it"
                    YppPermission.requestClipboard(h5Context?.activity, "h5") { h5 ->
                        if (h5) {
                            val clipboard =
                                h5Context?.activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                            clipboard?.let {
                                // Stores the text as a plain-text clip under the label
                                // "clip_data", replacing whatever the primary clip held.
                                val clip = ClipData.newPlainText("clip_data", date)
                                clipboard.setPrimaryClip(clip)
                                bridgeContext.sendBridgeResult(h5Event, ResponseData.EMPTY)
                            }
                        }
                    }
                }
            }

            //keep screen on
            ACTION_KEEP_SCREEN_ON -> {
                // fastjson's getIntValue gives 0 for an absent key, so a missing "isOpen" clears
                // the flag. Values other than 0 and 1, or null params, leave the window unchanged,
                // and no reply is sent either way.
                val data= h5Event.params?.getIntValue("isOpen")
                if (data == 1) {
                    h5Context.activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else if (data == 0) {
                    h5Context.activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
            //查看权限授予状态
            ACTION_CHECK_AUTH_GRANTED -> {
                // Types 1, 2 and 4 only check the current state without prompting. Types 3
                // (location) and 5 (storage) go through YppPermission, which may ask the user
                // before replying. Unknown types get no reply.
                val type = h5Event.params?.getIntValue("type")

                if (type == 1) { //audio
                    val hasPermission = ContextCompat.checkSelfPermission(
                        h5Context.activity,
                        Manifest.permission.RECORD_AUDIO
                    )
                    // sendBridgeSuccess and sendBridgeFailed read the fields set at the top of
                    // handleEvent, which here hold this same event.
                    if (hasPermission == PackageManager.PERMISSION_GRANTED)sendBridgeSuccess()else  sendBridgeFailed()
                } else if (type == 2) { //camera
                    val hasPermission =
                        ContextCompat.checkSelfPermission(h5Context.activity, Manifest.permission.CAMERA)
                    if (hasPermission == PackageManager.PERMISSION_GRANTED)  sendBridgeSuccess() else sendBridgeFailed()
                } else if (type == 3) { //gps
                    YppPermission.requestLocation(h5Context.activity, "h5"){h5->
                        if(h5){
                            LuxToast.show("定位权限已开启")
                            sendBridgeValue(bridgeContext, h5Event, "status", 1)
                        }else{
                            sendBridgeValue(bridgeContext, h5Event, "status", -1)
                        }
                    }
                } else if (type == 4) { //notification
                    val enabled = NotificationManagerCompat.from(h5Context.activity).areNotificationsEnabled()
                    if (enabled) sendBridgeSuccess()else  sendBridgeFailed()
                } else if (type == 5) { //相册
                    YppPermission.requestStorageDefault(h5Context.activity, "h5"){h5->
                        if (h5) sendBridgeValue(bridgeContext, h5Event, "status", 1) else sendBridgeValue(bridgeContext, h5Event, "status", -1)
                    }
                }
            }
        }
    }

    /**
     * Only names added here are delivered to handleEvent by the filter.
     */
    override fun onPrepare(h5EventFilter: H5EventFilter) {
        h5EventFilter.addEvent(ACTION_IS_APP_INSTALLED)
        h5EventFilter.addEvent(ACTION_OPEN_NOTIFICATION_SETTING)
        h5EventFilter.addEvent(ACTION_CHECK_NOTIFICATION_SWITCH)
        h5EventFilter.addEvent(ACTION_KEEP_SCREEN_ON)
        h5EventFilter.addEvent(ACTION_CHECK_AUTH_GRANTED)
        h5EventFilter.addEvent(ACTION_DISPATCH_EVENT)
        h5EventFilter.addEvent(ACTION_OPEN_APP)
        h5EventFilter.addEvent(ACTION_ADD_REMINDER)
        h5EventFilter.addEvent(ACTION_CREATE_DESKTOP_SHORTCUT)
        h5EventFilter.addEvent(ACTION_CLIPBOARD_DATA)
        h5EventFilter.addEvent(ACTION_SET_CLIPBOARD_DATA)
        h5EventFilter.addEvent(ACTION_REQUIRE_AUTH_CODE)
        h5EventFilter.addEvent(ACTION_OPEN_SYSTEM_BROWSER)
    }

    /**
     * Reports whether notifications are enabled for this app as a boolean "isOpen". The !! assumes
     * handleEvent has already stored the bridge context.
     */
    private fun checkNotificationSwitch() {
        val resObj = JSONObject()
        resObj["isOpen"] =
            NotificationManagerCompat.from(h5Context.activity).areNotificationsEnabled()
        h5BridgeContext!!.sendBridgeResult(h5Event, ResponseData(0, "", resObj))
    }

    /**
     * First opens the per-app notification settings, passing the package and uid under both the
     * android.provider extra keys and the plain "app_package"/"app_uid" keys. If that throws, it
     * opens the app details screen instead, and a failure there is ignored. No bridge reply is
     * sent.
     */
    private fun openNotificationSetting() {
        try {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", h5Context.activity.packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", h5Context.activity.applicationInfo.uid)
            intent.putExtra("app_package", h5Context.activity.packageName)
            intent.putExtra("app_uid", h5Context.activity.applicationInfo.uid)
            h5Context.activity.startActivity(intent)
        } catch (e: Exception) {
            try {
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                val uri = Uri.fromParts("package", h5Context.activity.packageName, null)
                intent.data = uri
                h5Context.activity.startActivity(intent)
            } catch (tr: Throwable) {
            }
        }
    }

    /**
     * Returns false when the caller should go on with the local Alipay flow, which applies to an
     * empty or ALIPAY platform. Returns true once the request is handed to the account module,
     * whose callback replies status 200 with authInfo. For example, platform "" gives false, and
     * any other non-ALIPAY value gives true.
     */
    private fun judgeAuthRequirePlatform(
        bridgeContext: H5BridgeContext,
        h5Event: H5Event,
    ): Boolean {
        val platform = h5Event.params?.getString("platform") ?: ""
        if (TextUtils.isEmpty(platform) || ALIPAY_PLATFORM == platform) {
            return false
        } else {
            H5Manager.getAccountModule()?.authorize(bridgeContext, platform) { authInfo ->
                val resObj = JSONObject()
                resObj["status"] = 200
                resObj["authInfo"] = authInfo
                bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", resObj))
            }

            return true
        }
    }

    /**
     * Runs the AuthTask call on an IO thread and receives its result string on the main thread,
     * where it replies status 200 with that string as authInfo. The subscription is not kept,
     * which is why the CheckResult lint is suppressed.
     */
    @SuppressLint("CheckResult")
    private fun alipayAuth(activity: Activity, authInfo: String, bridgeContext: H5BridgeContext, h5Event: H5Event) {

        Observable.create<String> {
            it.onNext(AuthTask(activity).auth(authInfo, true))
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val resObj = JSONObject()
                resObj["status"] = 200
                resObj["authInfo"] = it
                bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", resObj))
            }
    }

    /**
     * Sends status 1 to the event stored in the fields; does nothing if no bridge context has been
     * stored.
     */
    private fun sendBridgeSuccess() {
        h5BridgeContext?.let {
            sendBridgeValue(it,h5Event,"status",1)
        }
    }

    /**
     * Sends status -1 to the event stored in the fields, with the same rule for a missing bridge
     * context.
     */
    private fun sendBridgeFailed() {
        h5BridgeContext?.let {
            sendBridgeValue(it,h5Event,"status",-1)
        }
    }

    /**
     * Returns true at once for any other package. For this app's own package it returns the
     * activity's exported flag, and false when the class is not declared. For example, a
     * non-exported internal screen gives false, and so does a name that does not exist.
     */
    private fun isLaunchableComponent(context: Context, packageName: String, className: String): Boolean {
        if (packageName != context.packageName) {
            return true
        }
        return try {
            context.packageManager.getActivityInfo(ComponentName(packageName, className), 0).exported
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * A package counts as installed when getPackageInfo returns info. NameNotFoundException is
     * logged and yields false.
     */
    private fun isInstalled(context: Context, pkgName: String): Boolean {
        val packageManager = context.packageManager
        try {
            val packageInfo = packageManager.getPackageInfo(pkgName, 0)
            if (packageInfo != null) {
                return true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }
}
