/*
 * Runs the main screen's startup work and also acts as the push notification handler. startMain
 * turns on the IM observer, loads config, checks the user agreement and uploads crash logs for a
 * logged-in account. Requests go through addDisposable, so their subscriptions belong to this view
 * model. Dialogs built from the agreement, youth and activity responses are wrapped in DialogProxy
 * with a number and a tag, then added to the shared DialogQueueManager; onCleared removes them
 * again by tag. Every method first calls PatchDispatcher.dispatch and returns at once when it
 * reports isSupported, and each body is bracketed by AppMethodBeat.i/o with the same id.
 */
package com.ixrovio.main

import android.app.Application
import android.text.TextUtils
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.response.YoungUserConfig
import com.ixrovio.basemoments.service.RequestService
import com.ixrovio.config.UniverseConfigService
import com.ixrovio.config.dispatch.ConfigRefreshListener
import com.ixrovio.data.api.AppApi
import com.ixrovio.data.response.AgreementsInfo
import com.ixrovio.data.response.BaseBean
import com.ixrovio.data.response.YouthInfo
import com.ixrovio.dialog.UserAgreementDialog
import com.ixrovio.dialog.YouthModelDialog
import com.ixrovio.lego.dialog.DialogProxy
import com.ixrovio.lego.dialog.DialogQueueManager
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowViewHelper
import com.ixrovio.live.pages.api.bean.res.ActiveInfo
import com.ixrovio.live.pages.common.dialog.ActivityDialog
import com.ixrovio.login.utils.YouthContainer
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.push.LogUploadManager
import com.ixrovio.push.PushManager
import com.ixrovio.userinfo.preference.GeneralPreference
import com.ixrovio.utils.ContainerSPUtil
import com.mivomex.common.util.FollowLimitManager
import com.elralix.net.util.JsonUtil
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.accountservice.AccountService
import com.velvatra.android.message.notification.IMNotificationManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.configservice.IConfigService
import com.velvatra.pushservice.PushSdk
import com.velvatra.pushservice.interfaces.INotificationHandler
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil

// the view model registered as push handler; only it clears the handler
private var pushOwner: MainViewModel? = null

/**
 * Also the push notification handler: registerPushHandler passes this instance, so handlePushScheme
 * runs on it.
 */
class MainViewModel(application: Application) : RxViewModel(application), INotificationHandler {

    private val defaultTab = 1
    private val typeKey = "type"
    private val typeCodeOne = "1030"
    private val typeCodeTwo = "10200"

    /**
     * Set from outside through setDialogStatus; fetchActivities sends its request only while this
     * is 0.
     */
    private var dialogStatus = 0
    /**
     * getLocationTabs hands out this same mutable instance, so callers can both observe it and
     * post to it.
     */
    private val locationTabs = MutableLiveData<LocationTab>()
    /**
     * refreshFloatWindow releases it only when the app is in the foreground; the safe call does
     * nothing while it is null.
     */
    private var floatWindowHelper: FloatWindowViewHelper? = null
    /**
     * Set once a non-empty activity list arrives; after that, fetchActivities sends no more
     * requests for the life of this view model.
     */
    private var activityShown = false

    /**
     * Kept in a field so that registration and removal in setImNotificationEnabled both pass the
     * same object.
     */
    private val imNotificationObserver = object : IMNotificationManager.IMNotificationObserver {
        override fun onCustomNotificationComing(type: String, data: JSONObject?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(type, data), this, false, 565, 0).isSupported) {
                return
            }
            AppMethodBeat.i(38686)

            AppMethodBeat.o(38686)
        }
    }

    fun setDialogStatus(status: Int) {
        dialogStatus = status
    }

    fun getLocationTabs(): MutableLiveData<LocationTab> {
        return locationTabs
    }

    /**
     * Undoes startMain and registerPushHandler. It drops the push handler only if this instance
     * still owns it, unregisters the IM observer, and then removes five dialog tags from the
     * shared queue.
     */
    override fun onCleared() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 569, 0).isSupported) {
            return
        }
        AppMethodBeat.i(38703)
        // Identity check: a newer MainViewModel may have taken over through registerPushHandler,
        // and clearing then would remove that instance's handler.
        if (pushOwner === this) {
            pushOwner = null
            PushSdk.setNotificationHandler(null)
        }

        setImNotificationEnabled(false)
        super.onCleared()
        // Each tag has to match the one given to DialogProxy when the dialog was queued.
        // userAgreementDialog, YouthModelDialog and activityDialog are the tags this class queues.
        val dialogQueueManager: DialogQueueManager = DialogQueueManager.getInstance()
        dialogQueueManager.removeDialog("updateDialog")
        dialogQueueManager.removeDialog("userAgreementDialog")
        dialogQueueManager.removeDialog("YouthModelDialog")
        dialogQueueManager.removeDialog("activityDialog")
        dialogQueueManager.removeDialog("newUserLeadDialog")

        AppMethodBeat.o(38703)
    }

    /**
     * Called with the main activity. The steps run in the order written, and the crash-log upload
     * happens only when AccountService reports a login.
     */
    fun startMain(activity: MainActivity) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(activity), this, false, 569, 1).isSupported) {
            return
        }
        AppMethodBeat.i(38705)

        RequestService.configure(getApplication<Application>(), 5)
        // Paired with setImNotificationEnabled(false) in onCleared.
        setImNotificationEnabled(true)
        initAppConfig()
        checkUserAgreement()
        handleActivityResume(activity)
        handleActivityStart(activity)

        val accountService: AccountService = AccountService.getInstance()
        if (accountService.isLogin()) {
            LogUploadManager.uploadCrashLog()
        }

        AppMethodBeat.o(38705)
    }

    /**
     * One call either registers or unregisters, chosen by the flag: startMain passes true and
     * onCleared passes false.
     */
    private fun setImNotificationEnabled(enabled: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(enabled), this, false, 569, 2).isSupported) {
            return
        }
        AppMethodBeat.i(38706)

        IMNotificationManager.registerObserver(imNotificationObserver, enabled)

        AppMethodBeat.o(38706)
    }

    /**
     * Kept apart from startMain, so the caller decides when pushes start reaching
     * handlePushScheme. pushOwner is recorded here so that onCleared can tell whether this
     * instance still holds the handler.
     */
    fun registerPushHandler() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 569, 4).isSupported) {
            return
        }
        AppMethodBeat.i(38708)

        pushOwner = this
        PushSdk.setNotificationHandler(this)

        AppMethodBeat.o(38708)
    }

    /**
     * Gets the xxqUnFollowBatchUrl value into FollowLimitManager. If the config already holds a
     * non-empty value, it is passed on at once. Otherwise a listener is added that takes the value
     * from a later config refresh.
     */
    private fun initAppConfig() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 569, 5).isSupported) {
            return
        }
        AppMethodBeat.i(38709)

        //      配置文件监听
        val url = ConfigService.getInstance().getString("xxqUnFollowBatchUrl", "")
        // isNullOrEmpty covers both a null result and the empty default passed to getString.
        if (url.isNullOrEmpty()) {
            val service = ARouter.getInstance().navigation(IConfigService::class.java)
            // The listener is added only when the IConfigService found through ARouter is a
            // UniverseConfigService; in any other case no URL is set in this pass.
            if (service is UniverseConfigService) {
                service.addListener("MainViewModel_AppConfig_Tag", object: ConfigRefreshListener {
                    override fun onRefresh(tag: String, configData: JSONObject?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(tag, configData), this, false, 562, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(38664)

                        val unFollowUrl = configData?.getString("xxqUnFollowBatchUrl")
                        if (unFollowUrl != null) {
                            FollowLimitManager.updateUnFollowBatchUrl(unFollowUrl)
                        }
                        // The listener is removed after its first refresh, even when that refresh
                        // lacked the key, so later refreshes do not update the URL through it.
                        service.removeListener("MainViewModel_AppConfig_Tag")

                        AppMethodBeat.o(38664)
                    }
                })
            }

        } else {
            FollowLimitManager.updateUnFollowBatchUrl(url)

        }
        // Both branches reach this refresh, and the listener is already in place before it is
        // called.
        ConfigService.getInstance().refresh()

        AppMethodBeat.o(38709)
    }


    /**
     * PushSdk calls this on the registered handler with the raw push JSON. While youth mode is on,
     * the push is not handled and the user is sent to the youth mode page instead. Otherwise
     * non-null JSON goes to PushManager.handleExtras, and null is ignored.
     */
    override fun handlePushScheme(pushJson: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(pushJson), this, false, 569, 6).isSupported) {
            return
        }
        AppMethodBeat.i(38710)

        LogUtil.debug("PushIntentService: pushJson = $pushJson")
        //青少年模式中不处理跳转消息，引导到青少年模式页面
        if (YouthContainer.isYouthModelOn) {
            YouthContainer.navigateToYouthModel()
            // The early return also calls AppMethodBeat.o, so the i/o pair stays matched.
            AppMethodBeat.o(38710)
            return
        }

        if (pushJson != null) {
            PushManager.handleExtras(pushJson)
        }

        AppMethodBeat.o(38710)
    }

    /**
     * Sends the init request. The anonymous subscriber overrides nothing, so the result is handled
     * by XxqResultSubscriber's own behavior, and addDisposable ties the subscription to this view
     * model.
     */
    fun loadInitData(frameLayout: FrameLayout) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(frameLayout), this, false, 569, 7).isSupported) {
            return
        }
        AppMethodBeat.i(38711)

        addDisposable(
                AppApi.initApp()
                        .subscribeWith(object : XxqResultSubscriber<BaseBean>() {}))

        AppMethodBeat.o(38711)
    }

    /**
     * Releases the float window helper only while AppLifecycleManager reports the foreground. In
     * the background, or when the helper is null, nothing happens.
     */
    fun refreshFloatWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 569, 8).isSupported) {
            return
        }
        AppMethodBeat.i(38712)

        val appLifecycleManager: AppLifecycleManager = AppLifecycleManager.getInstance()
        if (appLifecycleManager.isForeground()) {
            floatWindowHelper?.release()
        }

        AppMethodBeat.o(38712)
    }

    fun onResume() {
    }

    private fun handleActivityStart(activity: MainActivity) {
    }

    private fun handleActivityResume(activity: MainActivity) {
    }

    fun onPause() {
    }

    /**
     * Queues the agreement dialog only when the server's version differs from the one stored in
     * ContainerSPUtil. For example, stored 2 and server 3 queues the dialog, while stored 3 and
     * server 3 queues nothing.
     */
    private fun checkUserAgreement() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 569, 11).isSupported) {
            return
        }
        AppMethodBeat.i(38715)

        // The agreements request is made only when UserAgreementDialog.isAgreed() returns false.
        if (!UserAgreementDialog.isAgreed()) {
            addDisposable(
                    AppApi.getAgreements()
                            .subscribeWith(object : XxqResultSubscriber<AgreementsInfo>() {

                                override fun onSuccesses(t: AgreementsInfo?) {
                                    if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 559, 0).isSupported) {
                                        return
                                    }
                                    AppMethodBeat.i(38578)
                                    super.onSuccesses(t)

                                    // A null body or an empty version stops here, because version
                                    // is the value that is compared and then stored on agree.
                                    if (t == null || TextUtils.isEmpty(t.version)) {
                                        AppMethodBeat.o(38578)
                                        return
                                    }

                                    //地址非空
                                    if (TextUtils.isEmpty(t.depictUrl)) {
                                        AppMethodBeat.o(38578)
                                        return
                                    }

                                    val containerSPUtil: ContainerSPUtil = ContainerSPUtil.getInstance()
                                    // TextUtils.equals treats null and a non-empty string as
                                    // different, so with no stored version the dialog is always
                                    // queued.
                                    if (!TextUtils.equals(containerSPUtil.getMainAgreement(), t.version)) {
                                        val dialog: UserAgreementDialog = UserAgreementDialog.newInstance(1, t.title, t.depictUrl)
                                        // The stored version changes only when the user agrees.
                                        // Closing the dialog without agreeing leaves it unchanged,
                                        // so the next check queues the dialog again if isAgreed()
                                        // is still false.
                                        dialog.setAgreeCallback {
                                            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 558, 0).isSupported) {
                                                return@setAgreeCallback
                                            }
                                            AppMethodBeat.i(38546)

                                            ContainerSPUtil.getInstance().setMainAgreement(t.version)

                                            AppMethodBeat.o(38546)
                                        }
                                        // 1000 is passed to DialogProxy together with the tag that
                                        // onCleared removes; the youth and activity dialogs in
                                        // this class pass 800 and 700.
                                        val proxy: DialogProxy = DialogProxy(dialog, 1000, "userAgreementDialog")
                                        DialogQueueManager.getInstance().addDialog(proxy)
                                    }

                                    AppMethodBeat.o(38578)
                                }
                            }))
        }

        AppMethodBeat.o(38715)
    }

    /**
     * Requests the youth settings. Whether the request succeeds or fails, the callback then calls
     * fetchActivities and onResume, so activities are requested only after the youth answer
     * arrives. The runnable runs only when the youth dialog was queued and is then dismissed; if t
     * is null, show is false or the request fails, it never runs.
     */
    fun fetchYouthConfig(runnable: Runnable) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(runnable), this, false, 569, 12).isSupported) {
            return
        }
        AppMethodBeat.i(38716)

        addDisposable(
                AppApi.getYouthConfig()
                        .subscribeWith(object : XxqResultSubscriber<YouthInfo>() {
                            override fun onSuccesses(t: YouthInfo?) {
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 564, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(38681)
                                super.onSuccesses(t)

                                // 请求activity
                                fetchActivities();

                                onResume()

                                // saveYouthConfig runs before the dialog is built and may fill in
                                // t.indexPageUrl, so the dialog receives the merged value.
                                if (t != null && t.show) {
                                    saveYouthConfig(t)
                                    val dialog: YouthModelDialog = YouthModelDialog.newInstance(t)
                                    dialog.setDismissCallback {
                                        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 563, 0).isSupported) {
                                            return@setDismissCallback
                                        }
                                        AppMethodBeat.i(38678)

                                        runnable.run()

                                        AppMethodBeat.o(38678)
                                    }
                                    val proxy: DialogProxy = DialogProxy(dialog, 800, "YouthModelDialog")
                                    DialogQueueManager.getInstance().addDialog(proxy)
                                }
                                AppMethodBeat.o(38681)
                            }

                            override fun onFailure(reason: String) {
                                if (PatchDispatcher.dispatch(arrayOf<Any>(reason), this, false, 564, 1).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(38683)
                                super.onFailure(reason)

                                // 请求activity
                                fetchActivities();

                                onResume()

                                AppMethodBeat.o(38683)
                            }
                        })
        )

        AppMethodBeat.o(38716)
    }

    /**
     * Merges indexPageUrl with the stored youngUserConfig JSON, and it changes the passed object.
     * An empty value in the response is filled from storage, while a non-empty one overwrites
     * storage. Example: stored A with an empty response gives A in both places; a response of B
     * writes B to storage. If fromJson returns null, a new YoungUserConfig is used.
     */
    private fun saveYouthConfig(it: YouthInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 569, 13).isSupported) {
            return
        }
        AppMethodBeat.i(38717)

        var survivalConfig: YoungUserConfig = JsonUtil.fromJson(GeneralPreference.getInstance()
                .getString("youngUserConfig", ""), YoungUserConfig::class.java)
                ?: YoungUserConfig()

        it.indexPageUrl = if (TextUtils.isEmpty(it.indexPageUrl)) survivalConfig.indexPageUrl else it.indexPageUrl

        survivalConfig.indexPageUrl = it.indexPageUrl

        GeneralPreference.getInstance().putString("youngUserConfig", JsonUtil.toJson(survivalConfig))

        AppMethodBeat.o(38717)
    }

    /**
     * Sends the request only while no activity list has been shown and dialogStatus is 0. A
     * non-empty list sets activityShown and queues one ActivityDialog per entry, all under the
     * activityDialog tag. A null or empty list leaves activityShown false, so a later call can try
     * again.
     */
    fun fetchActivities() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 569, 14).isSupported) {
            return
        }
        AppMethodBeat.i(38718)

        if (!activityShown && dialogStatus == 0) {
            addDisposable(
                    AppApi.getActivities().subscribeWith(object : XxqResultSubscriber<List<ActiveInfo>>() {
                        override fun onSuccesses(t: List<ActiveInfo>?) {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 561, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(38633)
                            super.onSuccesses(t)
                            t?.let {
                                if (it.isNotEmpty()) {
                                    activityShown = true
                                    t.forEach { it ->
                                        val dialog = ActivityDialog.newInstance(it)
                                        val proxy = DialogProxy(dialog, 700, "activityDialog")
                                        DialogQueueManager.getInstance().addDialog(proxy)
                                    }
                                }
                            }
                            AppMethodBeat.o(38633)
                        }
                    }))
        }

        AppMethodBeat.o(38718)
    }
}
