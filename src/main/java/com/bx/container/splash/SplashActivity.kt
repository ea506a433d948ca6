/*
 * Runs the app's launch screen: it records startup timings, checks the user agreement, checks the
 * APK signature, and then routes the user by login state. onCreate hands checkLogin to
 * AsyncProcessUtils. If the agreement is not yet accepted, a dialog runs delayed init before going
 * on to verifySignatureAndStart. That method records a version change, sends analytics and an
 * activation event once, and passes control to SplashViewModel.handleLaunch. Routing either opens
 * "/main/entry" for a logged-in user or refreshes the account and finishes. The timing fields live
 * in the companion object, so they are shared by every instance in the process.
 */
package com.bx.container.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basecontainer.utils.TeenyUtils
import com.bx.container.R
import com.bx.container.application.BxApplication
import com.bx.container.application.init.startDelayInit
import com.bx.container.utils.AsyncProcessUtils
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.login.LoginAnalyticConstant
import com.bx.login.tools.LoginTools
import com.bx.login.viewmodel.LoginViewModel
import com.bx.repository.cache.sp.SPGeneralUtil
import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.bx.soraka.SorakaLifecycle
import com.bx.soraka.trace.core.AppMethodBeat
import com.ishumei.smantifraud.SmAntiFraud
import com.umeng.analytics.MobclickAgent
import com.velvatra.accountservice.AccountService
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.storage.cache.SPCacheService
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.AppUtil
import com.velvatra.util.base.YppSignatureUtil

import io.reactivex.disposables.CompositeDisposable

@Route(path = "/launch/splash")
@PageId(name = "PageId-33e18e60-0146-11ea-90e9-3da43710a3d7")
@SorakaLifecycle(pageName = "Splash")
class SplashActivity : AppCompatActivity() {

    private var viewModel: SplashViewModel? = null
    private var disposables: CompositeDisposable? = null
    private var coldStart = false

    companion object {
        /**
         * Set once, when the class is first loaded, and used as this process's splash start time.
         */
        private val processStartNanos = System.nanoTime()
        private var firstFocusMs: Long = 0L
        /**
         * Because this is shared across instances, the onShow timing and the cold-start timing are
         * reported at most once per process.
         */
        private var pendingFirstFocus = true
        private var createNanoTime: Long = 0

        private var versionKey = "version"

        fun runLaunchFlow(activity: SplashActivity) {
            AppMethodBeat.i(27221);
            activity.checkLogin()
            AppMethodBeat.o(27221);
        }

        fun getFirstFocusMs(): Long = firstFocusMs

        fun onLoginInitDone(activity: SplashActivity) {
            AppMethodBeat.i(27224);
            activity.verifySignatureAndStart()
            AppMethodBeat.o(27224);
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(27181);
        Soraka.track(
            this,
            MonitorType.CUSTOM,
            "Splash",
            MonitorSubType.START,
            "Start",
            false
        )
        // Both values are treated as System.nanoTime readings. The launch counts as cold when the
        // gap is under 2,000,000,000 ns (2 s): a 1.5e9 gap gives true, a 3e9 gap gives false.
        val startNanos = processStartNanos
        val gapMs = startNanos - BxApplication.getEndTime()
        coldStart = gapMs < 2_000_000_000
        reportStartupTime("Custom_Splash_Activity_Init", gapMs)
        setTheme(R.style.b)
        super.onCreate(savedInstanceState)
        // When the intent brings an existing task to the front, this instance finishes before any
        // layout is set or launch flow is started.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            AppMethodBeat.o(27181);
            return
        }
        setContentView(R.layout.b)
        AsyncProcessUtils.runProcess(Runnable { runLaunchFlow(this@SplashActivity) })
        createNanoTime = System.nanoTime()
        reportStartupTime("Custom_Splash_Activity_onCreate", createNanoTime - startNanos)
        AppMethodBeat.o(27181);
    }

    override fun onDestroy() {
        AppMethodBeat.i(27198);
        super.onDestroy()
        // disposables is never assigned in this class, so the safe call skips dispose while it is
        // null.
        disposables?.dispose()
        Soraka.track(
            this,
            MonitorType.CUSTOM,
            "Splash",
            MonitorSubType.END,
            "Duration",
            false
        )
        AppMethodBeat.o(27198);
    }

    override fun onPause() {
        AppMethodBeat.i(27196);
        super.onPause()
        MobclickAgent.onPause(this)
        Soraka.track(
            this,
            MonitorType.CUSTOM,
            "Splash",
            MonitorSubType.STEP,
            "onPause",
            false
        )
        AppMethodBeat.o(27196);
    }

    override fun onResume() {
        AppMethodBeat.i(27194);
        super.onResume()
        MobclickAgent.onResume(this)
        AppMethodBeat.o(27194);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        AppMethodBeat.i(27186);
        super.onWindowFocusChanged(hasFocus)
        // firstFocusMs is filled on the first focus callback of the process, whether or not focus
        // was gained. A later zero check keeps it from being overwritten.
        if (firstFocusMs == 0L) {
            firstFocusMs = (System.nanoTime() - BxApplication.startTime) / 1_000_000
        }
        if (hasFocus && pendingFirstFocus) {
            pendingFirstFocus = false
            val cost = System.nanoTime() - createNanoTime
            reportStartupTime("Custom_Splash_Activity_onShow", cost)
            // coldStart is reset after the report, so the cold-start time is recorded at most once
            // for this instance.
            if (coldStart) {
                coldStart = false
                val coldStartTime = System.nanoTime() - BxApplication.startTime
                reportStartupTime("Custom_Cold_Start_Up", coldStartTime, "Custom_Cold_Start_Up")
            }
        }
        AppMethodBeat.at(this, hasFocus);
        AppMethodBeat.o(27186);
    }

    private fun checkLogin() {
        AppMethodBeat.i(27188);
        LoginAnalyticConstant.initDeviceId()
        if (!LoginTools.isAgreementAccepted()) {
            // Only the agreement path calls startDelayInit here, and it does so before the
            // signature check. The recorded AppColdLaunch value is whatever firstFocusMs holds at
            // that moment, and it is 0 if focus has not yet arrived.
            LoginTools.showAgreementDialog(this, Runnable {
                AppMethodBeat.i(27169);
                startDelayInit(application)
                onLoginInitDone(this@SplashActivity)
                Soraka.recordValue("AppColdLaunch", "End", getFirstFocusMs())
                AppMethodBeat.o(27169);
            })
        } else {
            verifySignatureAndStart()
        }
        AppMethodBeat.o(27188);
    }

    private fun getLaunchUri(): Uri? {
        AppMethodBeat.i(27190);
        // Gives a URI only for an ACTION_VIEW intent that carries data; any other intent gives
        // null.
        intent?.let {
            if (Intent.ACTION_VIEW == it.action && it.data != null) {
                val data = it.data
                AppMethodBeat.o(27190);
                return data
            }
        }
        AppMethodBeat.o(27190);
        return null
    }

    fun routeByLoginState() {
        AppMethodBeat.i(27192);
        // For a logged-in user the token refresh is requested after navigateToMain has already
        // called finish.
        if (AccountService.getInstance().isLogin) {
            navigateToMain()
            ViewModelProvider(this).get(LoginViewModel::class.java).refreshToken()
        } else {
            logoutAndExit()
        }
        AliyunAnalyticUtils.trackEvent("page_StartupActivity", "ElementId-3E747BD4")
        AppMethodBeat.o(27192);
    }

    private fun verifySignatureAndStart() {
        AppMethodBeat.i(27208);
        val check = YppSignatureUtil.isSignatureMatch(this, getResString(R.string.bx_signature_sha1))
        // If the signature compared against the bundled SHA-1 resource does not match, the user
        // sees a toast, the activity finishes, and none of the later steps run.
        if (!check) {
            LuxToast.showShortWithIcon("应用签名校验失败")
            finish()
            AppMethodBeat.o(27208);
            return
        }
        checkVersionChange()
        Soraka.setEnabled(false)
        val argsMap = hashMapOf<String, String>()
        argsMap["utm_source"] = "0"
        AliyunAnalyticUtils.trackEventWithProps("PageId-33F643EH", "ElementId-H9G49636", argsMap)
        initAnalyticsAndViewModel()
        AppMethodBeat.o(27208);
    }

    private fun initAnalyticsAndViewModel() {
        AppMethodBeat.i(27213);
        viewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        viewModel?.refreshConfig()
        AppUtil.getUdid()
        val deviceId = SmAntiFraud.getDeviceId()

        // 激活只激活一次
        val activate =
            SPCacheService.getInstance().getWithDefault<Boolean>("activationAnalytic", true)
        // When deviceId is empty, the flag stays true, so the activation event is tried again on
        // the next launch.
        if (activate && !TextUtils.isEmpty(deviceId)) {
            val argsMap = hashMapOf<String, String>()
            argsMap["device_id"] = deviceId
            AliyunAnalyticUtils.trackEventWithFlag(
                "page_GodExclusive",
                "ElementId-C44A44F4",
                argsMap,
                true
            )
            SPCacheService.getInstance().put("activationAnalytic", false)
        }
        viewModel?.handleLaunch(this)
        AppMethodBeat.o(27213);
    }

    fun startRouting() {
        AppMethodBeat.i(27206);
        if (TeenyUtils.isTeenyMode()) {
            routeByLoginState()
            AppMethodBeat.o(27206);
            return
        }
        routeByLoginState()
        AppMethodBeat.o(27206);
    }

    /**
     * Converts nanoseconds to milliseconds by integer division; for example, 350_000_000 ns is
     * recorded as 350 under the given scene.
     */
    private fun reportStartupTime(eventName: String, costTime: Long, scene: String = "Custom_Splash_Activity") {
        AppMethodBeat.i(27182);
        Soraka.recordValue(scene, eventName, costTime / 1_000_000)
        AppMethodBeat.o(27182);
    }

    private fun logoutAndExit() {
        AppMethodBeat.i(27202);
        AccountService.getInstance().refresh()
        finish()
        AppMethodBeat.o(27202);
    }

    private fun navigateToMain() {
        AppMethodBeat.i(27204);
        // greenChannel makes ARouter skip its interceptors for this route. The launch URI, if
        // there is one, travels as the "uri_launch_ypp" parcelable, and finish removes the splash
        // from the back stack.
        val postcard = ARouter.getInstance().build("/main/entry")
        val launchUri = getLaunchUri()
        launchUri?.let { postcard.withParcelable("uri_launch_ypp", it) }
        postcard.greenChannel()
        postcard.navigation(this)
        finish()
        AppMethodBeat.o(27204);
    }

    private fun checkVersionChange() {
        AppMethodBeat.i(27216);
        val spUtil = SPGeneralUtil.getInstance()
        // On a first run the stored value defaults to the empty string, so any real version counts
        // as a change. The current version is then saved and reported as "old:, new:" followed by
        // that version.
        val localVersion = spUtil.get<String?>(versionKey, "")
        val envService: EnvironmentService = EnvironmentService.getInstance()
        val version = envService.version
        if (localVersion != version) {
            SPGeneralUtil.getInstance().put(versionKey, version)
            Soraka.error("appVersion", "uploadVersion", "newVersion", "old:$localVersion, new:$version")
        }
        AppMethodBeat.o(27216);
    }

}
