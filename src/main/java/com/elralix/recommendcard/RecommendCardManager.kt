/*
 * Shows at most one recommendation card inside a host container and decides when a new card may be
 * fetched. init wires the host activity's lifecycle, app-wide activity callbacks and foreground
 * events into the object. launch triggers a cold-boot request, and returning to the foreground
 * triggers a delayed warm-boot request. Each request passes through the suppression flags and
 * blockCondition, and it passes again when the server answers, before renderCard builds a card
 * view. The scene config is cached in memory and mirrored in shared preferences, so timings
 * survive restarts.
 */
package com.elralix.recommendcard

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bx.core.utils.VibratorUtil
import com.bx.repository.cache.sp.SPGeneralUtil
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.recommendcard.repo.RecommendCardApi
import com.elralix.recommendcard.repo.RecommendCardConfig
import com.elralix.recommendcard.repo.RecommendCardQueryResult
import com.elralix.recommendcard.repo.RecommendCardReportReqeust
import com.elralix.recommendcard.view.ChatroomCard
import com.elralix.recommendcard.view.GameCard
import com.elralix.recommendcard.view.LiveCard
import com.elralix.recommendcard.view.PlaymateCard
import com.elralix.recommendcard.view.RecommendCard
import com.elralix.recommendcard.view.TeamCard
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.event.EventManager
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic

/**
 * A singleton, so every field below is shared by whichever activity called init last.
 */
object RecommendCardManager {
    /**
     * Filled lazily from preferences in getSceneSeconds and replaced by reqeustConfig on a
     * successful fetch.
     */
    private var cardConfig: RecommendCardConfig? = null

    //返回true时不展示卡片
    @JvmField
    var blockCondition: (() -> Boolean)? = null

    //请求卡片时额外传参
    @JvmField
    var extraParamsProvider: (() -> Pair<String, String>)? = null

    /**
     * Returns a value in seconds, with a per-scene fallback. For example, "warm_seconds" with no
     * stored config gives 30, and any unlisted scene gives 2. onForeground multiplies the result
     * by 1000L to get a delay in milliseconds.
     */
    @JvmStatic
    fun getSceneSeconds(scene: String?): Int {
        // Preferences are read again on every call for as long as the cache is still null.
        if (cardConfig == null) {
            cardConfig = JsonUtil.fromJson(SPGeneralUtil.getInstance().get(
                " recommend_card_config", ""),
                RecommendCardConfig::class.java)
        }
        return when (scene) {
            "warm_seconds" -> cardConfig?.warm_seconds ?: 30
            "cold_seconds" -> cardConfig?.cold_seconds ?: 30
            "chatRoom_explore_screen" -> cardConfig?.chatRoom_explore_screen ?: 2
            "home_explore_screen" -> cardConfig?.home_explore_screen ?: 2
            "group_explore_screen" -> cardConfig?.group_explore_screen ?: 2
            "square_explore_screen" -> cardConfig?.square_explore_screen ?: 2
            "liveRoom_explore_screen" -> cardConfig?.liveRoom_explore_screen ?: 2
            else -> 2
        }
    }

    /**
     * Fire-and-forget. The subscriber overrides nothing, so the server result is not used here.
     */
    @JvmStatic
    fun reportCard(requst: RecommendCardReportReqeust) {
        RecommendCardApi.reportCard(requst).subscribeWith(object : ResultSubscriber<Boolean>() {

        })
    }

    /**
     * Only a non-null model replaces the cache. It is persisted under the same key that
     * getSceneSeconds reads, so a later launch starts from the last fetched values.
     */
    fun reqeustConfig() {
        RecommendCardApi.queryConfig().subscribeWith(object : ResultSubscriber<RecommendCardConfig>() {
            override fun onSuccesses(model: RecommendCardConfig?) {
                super.onSuccesses(model)
                if (model != null) {
                    cardConfig = model
                    SPGeneralUtil.getInstance().put(" recommend_card_config", JsonUtil.toJson(model))
                }
            }
        })
    }


    /**
     * The main-looper handler carries the launch and warm-boot tasks, so
     * removeCallbacksAndMessages(null) cancels any pending request trigger.
     */
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * The page flag is checked only in renderCard. The tab and player flags are checked both
     * before requesting and before rendering.
     */
    private var suppressedByPage = false
    private var suppressedByTab = false
    private var suppressedByPlayer = false
    /**
     * Allows only one query in flight; requestCardModel ignores calls while this is true.
     */
    private var requesting = false
    private var container: ViewGroup? = null
    private var currentCard: RecommendCard<*>? = null
    private var requestDisposable: Disposable? = null
    private var lifecycleObserver: LifecycleObserver? = null

    /**
     * Disposing the in-flight query keeps a late response from drawing a card after dismissal.
     * Clearing requesting lets the next trigger query again.
     */
    fun dismissCard() {
        requestDisposable?.dispose()
        requesting = false
        currentCard?.close()
        currentCard = null
    }

    fun isCardShowing(): Boolean {
        return currentCard?.isShown() == true
    }

    /**
     * Checks the cheap gates first, so a showing card or an active suppression costs no network
     * call.
     */
    fun requestCardIfAllowed(scene: String?, action: String?) {
        if (isCardShowing() || suppressedByTab || suppressedByPlayer) {
            return
        }
        if (blockCondition?.invoke() == true) {
            return
        }
        requestCardModel(scene, action)
    }

    /**
     * A missing extraParamsProvider makes both extra parameters empty strings.
     */
    private fun requestCardModel(scene: String?, action: String?) {
        if (!requesting) {
            requesting = true
            val(dialogUniqueType,lastImmersiveDialogShowTimestamp) = extraParamsProvider?.invoke() ?: Pair("", "")
            RecommendCardApi.queryRecommendCards(scene, action,dialogUniqueType,lastImmersiveDialogShowTimestamp)
                    .subscribeWith(object : ResultSubscriber<RecommendCardQueryResult>() {
                        // The container is read when the response arrives, not when the request
                        // was sent. If reset has cleared it in between, renderCard draws nothing.
                        override fun onSuccesses(model: RecommendCardQueryResult?) {
                            super.onSuccesses(model)
                            model?.let {
                                renderCard(container, it)
                            }
                            requesting = false
                        }

                        override fun onFailure(responseResult: ResponseResult<RecommendCardQueryResult>?) {
                            super.onFailure(responseResult)
                            requesting = false
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            requesting = false
                        }

                        override fun onComplete() {
                            super.onComplete()
                            requesting = false
                        }

                    }).also { requestDisposable = it }
        }
    }

    /**
     * Cancels the pending query and any queued launch or warm-boot task, and drops the container.
     * The player flag keeps its value, since suppressionListener drives it.
     */
    fun reset() {
        requestDisposable?.let {
            it.dispose()
            requestDisposable = null
        }
        handler.removeCallbacksAndMessages(null)
        container = null
        currentCard = null
        requesting = false
        suppressedByPage = false
        suppressedByTab = false
    }

    /**
     * Turning suppression on dismisses the current card. Turning it off does not request a new
     * card by itself.
     */
    fun setSuppressedByPage(suppressed: Boolean) {
        suppressedByPage = suppressed
        if (suppressed) {
            dismissCard()
        }
    }

    fun setSuppressedByTab(suppressed: Boolean) {
        suppressedByTab = suppressed
        if (suppressed) {
            dismissCard()
        }
    }

    fun setSuppressedByPlayer(suppressed: Boolean) {
        suppressedByPlayer = suppressed
        if (suppressed) {
            dismissCard()
        }
    }

    /**
     * The gates are checked again because flags, visibility or the block condition may have
     * changed during the network call.
     */
    private fun renderCard(parentView: ViewGroup?, model: RecommendCardQueryResult) {
        parentView ?: return
        if (suppressedByTab || suppressedByPage || isCardShowing() || suppressedByPlayer) return
        if (blockCondition?.invoke() == true) {
            return
        }
        // Clears the container so that the new card is its only child.
        parentView.removeAllViews()

        // The server type string picks the card class and its matching payload. An unknown type
        // yields null, which leaves currentCard null and skips vibration and the show report.
        val card = when (model.type) {
            "game_room" -> GameCard(model.scene, model.action).apply {
                ensureView(parentView)
                setBusinessType(model.bizType)
                data = model.gameRoomVO
            }
            "live_room" -> LiveCard(model.scene, model.action).apply {
                ensureView(parentView)
                setBusinessType(model.bizType)
                data = model.liveRoomVO
            }
            "group_room" -> TeamCard(model.scene, model.action).apply {
                ensureView(parentView)
                setBusinessType(model.bizType)
                data = model.teamVO
            }
            "chat_room" -> ChatroomCard(model.scene, model.action).apply {
                ensureView(parentView)
                setBusinessType(model.bizType)
                data = model.chatRoomVO
            }
            "playmate" -> PlaymateCard(model.scene, model.action).apply {
                ensureView(parentView)
                setBusinessType(model.bizType)
                data = model.playmateVO
            }
            else -> null
        }
        currentCard = card
        // Vibration for 500 and the show report happen only when a card was actually built.
        card?.let {
            VibratorUtil.vibrateIfNotSilent(parentView.context, 500)
            it.reportShow()
        }
    }

    /**
     * Clears queued tasks, then registers three hooks: the host lifecycle observer, app-wide
     * activity callbacks and the foreground listener. ActivityObserver.onDestroy removes all
     * three. A second init replaces lifecycleObserver and the container.
     */
    @JvmStatic
    fun init(activity: AppCompatActivity, container: ViewGroup?) {
        handler.removeCallbacksAndMessages(null)//任务去除干净 才执行
        RecommendCardManager.container = container
        val lifeCallback = LifeCallback().also { it.activity = activity }
        val appStatusListener = StatusListener()
        lifecycleObserver = ActivityObserver().also {
            it.activity = activity
            it.lifeCallback = lifeCallback
            it.appStatusListener = appStatusListener
        }
        activity.lifecycle.addObserver(lifecycleObserver!!)
        activity.application.registerActivityLifecycleCallbacks(lifeCallback)
        AppLifecycleManager.getInstance().addListener(appStatusListener)
    }

    /**
     * Runnable that requests a card for the "global" scene with the "cold_boot" action.
     */
    class LaunchTask : Runnable {
        override fun run() {
            requestCardIfAllowed("global", "cold_boot")
        }
    }

    /**
     * Ties the card to the host activity: the card is dismissed when the host stops, and
     * everything is torn down when the host is destroyed.
     */
    class ActivityObserver : DefaultLifecycleObserver {
        lateinit var activity: AppCompatActivity
        lateinit var lifeCallback: LifeCallback
        lateinit var appStatusListener: StatusListener

        override fun onStop(owner: LifecycleOwner) {
            dismissCard()
        }

        /**
         * Removes the foreground listener before reset, so no new warm-boot task is queued after
         * the handler has been cleared.
         */
        override fun onDestroy(owner: LifecycleOwner) {
            AppLifecycleManager.getInstance().removeListener(appStatusListener)
            reset()
            lifecycleObserver?.let {
                activity.lifecycle.removeObserver(it)
                lifecycleObserver = null
            }
            EventManager.unregisterAll(RecommendCardManager)
            // Unregister activity lifecycle callbacks
            activity.application.unregisterActivityLifecycleCallbacks(lifeCallback)
        }
    }

    /**
     * Only onActivityStarted acts. When any activity other than the host starts, the card is
     * dismissed so it does not stay behind the new screen.
     */
    class LifeCallback : Application.ActivityLifecycleCallbacks {
        lateinit var activity: AppCompatActivity
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
        ) {
        }

        override fun onActivityStarted(newActivity: Activity) {
            if (newActivity != this.activity) {
                dismissCard()
            }
        }

        override fun onActivityStopped(activity: Activity) {
        }
    }

    /**
     * On each return to the foreground, the pending task is removed and a new warm-boot request is
     * posted. With the default of 30 seconds, that means 30000 ms; repeated foregrounding restarts
     * the wait.
     */
    class StatusListener : AppLifecycleManager.AppStatusListener {

        override fun onForeground() {
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                requestCardIfAllowed("global", "warm_boot")
            }, getSceneSeconds("warm_seconds") * 1000L)

        }

        override fun onAppStatusChanged() {

        }

        override fun onBackground() {
        }
    }

    /**
     * Posts the cold-boot request to run on a later main-loop pass, with no delay.
     */
    @JvmStatic
    fun launch() {
        val launchTask = LaunchTask()
        handler.post(launchTask)
    }

    /**
     * A null value is treated as false, which lifts player suppression.
     */
    @JvmStatic
    val suppressionListener = (object : (Boolean?) -> Unit {
        override fun invoke(suppressed: Boolean?) {
            setSuppressedByPlayer(suppressed == true)
        }
    })
}
