/*
 * Routes a launch intent to its destination after the user agreement and, from Android M on, a
 * phone permission check. startWithLogin passes the intent to handleIntent, which takes the uri
 * from the intent data or an offline push intent and unwraps a universal-link "scheme" parameter
 * before handing it to dispatchUri. dispatchUri picks one branch by uri pattern, teeny mode or
 * login state, and every branch ends by finishing the launching activity. When the user is not
 * logged in, the uri and callback stay in this object's shared fields until launchPendingUri
 * routes and clears them.
 */
package com.bx.container.external

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basecontainer.utils.TeenyUtils
import com.bx.container.application.init.startDelayInit
import com.bx.container.main.MainActivity
import com.bx.container.teeny.TeenyModeActivity
import com.bx.login.login.PhonePermission
import com.bx.login.tools.LoginTools
import com.elralix.pay.event.BasePayEvent
import com.elralix.pay.event.UnionAlipayResult
import com.velvatra.accountservice.AccountService
import com.velvatra.pushservice.PushService
import com.velvatra.pushservice.interfaces.IOfflinePushService
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus

object InitAppUtil {
    // uri saved while the user is not logged in, routed later by launchPendingUri
    private var pendingUri: Uri? = null
    /**
     * Stored alongside pendingUri; launchPendingUri invokes it with the saved uri before routing,
     * and both fields are cleared together.
     */
    private var pendingCallback: ((Uri?) -> Unit)? = null

    @JvmOverloads
    @JvmStatic
    fun launchIntent(activity: Activity?, intent: Intent?) {
        // Delegates with no trackBlack callback.
        startWithLogin(activity, intent)
    }

    @JvmOverloads
    @JvmStatic
    fun startWithLogin(
        activity: Activity?,
        intent: Intent?,
        trackBlack: ((Uri?) -> Unit)? = null
    ) {
        // A null activity makes the whole call do nothing.
        activity?.run {
            // Without an accepted agreement, routing happens only inside the runnable given to the
            // dialog, which runs startDelayInit on the application before the intent is handled.
            if (!LoginTools.isAgreementAccepted()) {
                LoginTools.showAgreementDialog(this, Runnable {
                    startDelayInit(application)
                    handleIntent(this, intent, trackBlack)
                })
            } else {
                handleIntent(this, intent, trackBlack)
            }
        }
    }

    private fun handleIntent(
        activity: Activity,
        intent: Intent?,
        trackBlack: ((Uri?) -> Unit)?
    ) {
        var uri = intent?.data
        // The push service is asked only when there is no data uri or the path is "/offlinePush";
        // if isPushIntent is false, the original uri, possibly null, is kept.
        if (uri == null || "/offlinePush" == uri.path) {
            val pushService: IOfflinePushService =
                PushService.getOfflinePushService()
            if (pushService.isPushIntent(intent)) {
                uri = pushService.getPushUri(intent)
                pushService.handleOfflineIntent(intent)
            }
        }
        // An unwrapped inner uri replaces the outer one, and the return skips the log and second
        // call so routing happens once.
        parseSchemeUri(uri)?.run {
            checkPermissionThenRoute(activity, this, trackBlack)
            return
        }
        LogUtil.log("InitAppUtil", "uri:$uri")
        checkPermissionThenRoute(activity, uri, trackBlack)
    }

    private fun parseSchemeUri(uri: Uri?): Uri? {
        // UNIVERSAL LINK
        uri?.run {
            if (isUlinkUrl(scheme, host)) {
                getQueryParameter("scheme")?.run {
                    if (isNotEmpty()) {
                        val url = this
                        if (url.isNotEmpty() && (url.startsWith("erbian"))) {
                            return Uri.parse(url)
                        }
                    }
                }
            }
        }
        return null
    }

    private fun checkPermissionThenRoute(
        activity: Activity,
        uri: Uri?,
        trackBlack: ((Uri?) -> Unit)?
    ) {
        // Below API 23, dispatch runs directly; otherwise it is handed to
        // PhonePermission.checkAndRequest as its callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dispatchUri(activity, uri, trackBlack)
        } else {
            PhonePermission.checkAndRequest(activity) { dispatchUri(activity, uri, trackBlack) }
        }
    }

    private fun isUlinkUrl(scheme: String?, host: String?): Boolean {
        // Only this exact host with scheme http or https matches; the comparisons are case
        // sensitive.
        return host == "ulink.app.example" && (scheme == "http" || scheme == "https")
    }

    private fun dispatchUri(
        activity: Activity,
        uri: Uri?,
        trackBlack: ((Uri?) -> Unit)?
    ) {
        // UNIVERSAL LINK
        if (isUlinkUrl(uri?.scheme, uri?.host)) {
            ensureMainEntry(activity)
            uri?.getQueryParameter("web_url")?.run {
                if (isNotEmpty()) {
                    val url = this
                    try {
                        ARouter.getInstance().build(url).navigation(activity)
                    } catch (e: Exception) {
                    }
                }
            }
            activity.finish()
        } else if (null != uri && (uri.path?.contains("ZhimaCertResult") == true || uri.path == "/zhima/certResult")) {
            ARouter.getInstance().build(uri).greenChannel().navigation(activity)
            activity.finish()
        } else if (null != uri && uri.toString().contains("/aliface/")) {
            activity.finish()
        } else if (null != uri && uri.toString().contains("backfromalipay")) {
            // A missing errCode becomes the empty string, giving stateCode 0; only "0000" or
            // "2001" give 1. For example, errCode=2001 posts a UnionAlipayResult with stateCode 1
            // and errStr as errorMsg.
            val errCode: String = uri.getQueryParameter("errCode") ?: ""
            val errStr = uri.getQueryParameter("errStr")
            var stateCode = 0
            if ("0000" == errCode || "2001" == errCode) {
                stateCode = 1
            }
            val event: BasePayEvent = UnionAlipayResult()
            event.stateCode = stateCode
            event.errorMsg = errStr
            EventBus.getDefault().post(event)
            ensureMainEntry(activity)
            activity.finish()
        } else if (TeenyUtils.isTeenyMode()) {
            TeenyModeActivity.start(activity)
            activity.finish()
        } else {
            val accountService: AccountService = AccountService.getInstance()
            if (accountService.isLogin) {
                navigateUri(activity, uri, trackBlack)
            } else {
                // When logged out, routing waits for launchPendingUri; the account is refreshed
                // and the activity closed.
                savePendingUri(uri, trackBlack)
                AccountService.getInstance().refresh()
                activity.finish()
            }
        }
    }

    private fun savePendingUri(uri: Uri?, listener: ((Uri?) -> Unit)?) {
        // Overwrites any earlier pending pair, so only the latest uri survives.
        pendingUri = uri
        pendingCallback = listener
    }

    @JvmStatic
    fun launchPendingUri() {
        // With no pending uri nothing happens. The callback runs at once, and the navigation is
        // posted to a Handler on the calling thread's looper.
        pendingUri?.run {
            val blackInterceptContext: ((Uri?) -> Unit)? = pendingCallback
            blackInterceptContext?.invoke(this)
            Handler().post {
                try {
                    ARouter.getInstance().build(this).greenChannel().navigation()
                } catch (e: Throwable) {
                    LogUtil.e("InitAppUtil", e.toString())
                }
            }
            // Fields are cleared before the posted navigation runs, so a repeated call does not
            // route the same uri twice.
            pendingUri = null
            pendingCallback = null
        }
    }

    @JvmStatic
    fun navigateUri(activity: Activity, uri: Uri?, trackBlack: ((Uri?) -> Unit)?) {
        // The main entry is ensured and trackBlack called before the navigation is posted to run
        // after the current message.
        ensureMainEntry(activity)
        trackBlack?.invoke(uri)
        Handler().post {
            try {
                if (uri != null) {
                    // Uri text containing "greenchannel=false" navigates without greenChannel and
                    // without the activity; other uris use greenChannel. A null uri navigates
                    // nowhere but still finishes the activity.
                    if (uri.toString().contains("greenchannel=false")) {
                        ARouter.getInstance().build(uri).navigation()
                    } else {
                        ARouter.getInstance().build(uri).greenChannel().navigation(activity)
                    }
                }
            } catch (e: Throwable) {
                LogUtil.e("InitAppUtil", e.toString())
            } finally {
                // Finishes the activity whether or not navigation threw.
                activity.finish()
            }
        }
    }

    private fun ensureMainEntry(activity: Activity) {
        try {
            if (!isMainActivityRunning(activity)) {
                // Opened only when MainActivity is not the base activity of a recent task; errors
                // are logged, not thrown.
                ARouter.getInstance().build("/main/entry").greenChannel().navigation(activity)
            }
        } catch (e: Throwable) {
            LogUtil.e("InitAppUtil", e.toString())
        }
    }

    private fun isMainActivityRunning(activity: Activity): Boolean {
        return try {
            val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Checks up to 10 tasks; a null or empty list, or any exception, counts as not
            // running, and the loop stops at the first task whose base activity class name is
            // MainActivity's.
            val runningTaskInfos = activityManager.getRunningTasks(10)
            var find = false
            if (runningTaskInfos == null || runningTaskInfos.size <= 0) {
                find
            } else {
                for (i in runningTaskInfos.indices) {
                    if (!find) {
                        val taskInfo = runningTaskInfos[i]
                        val root = taskInfo.baseActivity
                        find = root != null && MainActivity::class.java.name == root.className
                    } else {
                        break
                    }
                }
                find
            }
        } catch (e: Throwable) {
            false
        }
    }
}
