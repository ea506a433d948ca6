/*
 * A FrameLayout that hosts a barrier PK game. It loads two H5 pages from BarrierPKDataSource URLs:
 * the game page goes into flGame and the result popup into gameResultContainer. A step fragment
 * for the current BarrierStep is swapped into flRushStepContainer. All fragment work goes through
 * the FragmentManager given by setFragmentManager; while it is null, pages and step fragments are
 * skipped without error. loadGame starts a 25-second timer that removes the pages and shows retry
 * unless showLoading cancels it first. release undoes fragments, backgrounds, timers and
 * transforms.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Priority
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierExpandEntity
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierStep
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.fragment.BarrierFragmentFactory
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.fragment.BarrierGameFragment
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.utils.EventDebugUtil
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.RxSchedulers
import com.velvatra.android.h5container.H5Fragment
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.log.LogUtil
import com.elralix.ui.util.ActivityUtils
import com.mivomex.common.util.ImageLoaderNewImpl
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.live_view_barrier_pk_game_container.view.*

class BarrierPKGameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // H5 page loaded from gameUrl into flGame; its bridge context is what getH5BridgeContext
    // returns and what dispatchH5Event targets first.
    private var gameFragment: H5Fragment? = null
    // H5 popup page loaded from gamePopupUrl into gameResultContainer, which is hidden when the
    // page is added.
    private var resultFragment: H5Fragment? = null

    /**
     * 阶段 View
     */
    private var stepFragment: BarrierGameFragment? = null

    // Pending static background load, disposed before each new load so an earlier subscription can
    // no longer deliver its drawable.
    private var backgroundDisposable: Disposable? = null

    // The 25-second load timeout started by loadGame; null when no timeout is pending.
    private var delayJobDisposable: Disposable? = null

    // Last step passed to loadGameStep; loadGamePage and adjustStepLayout read it, and release
    // resets it to GAME_DEFAULT.
    private var step: BarrierStep = BarrierStep.GAME_DEFAULT

    // Must be set before any load or step change, because every attach and detach returns early
    // while it is null.
    internal var fragmentManager: FragmentManager? = null

    // Inflation must come first, since the synthetic view references used by the following calls
    // resolve against the inflated children.
    init {
        inflate(context, R.layout.live_view_barrier_pk_game_container, this)

        setupContainer()
        loadBackground(R.drawable.live_barrier_pk_game_star_bg)
        initGameStateLayout()
    }

    fun setFragmentManager(fragmentManager: FragmentManager?) {
        this.fragmentManager = fragmentManager
    }

    fun dispatchMessage(message: CRoomMessage) {
        // Messages are dropped when no step fragment is attached.
        stepFragment?.onRoomMessage(message)
    }

    /**
     * 停止加载检查，隐藏加载状态 View，显示游戏层
     */
    fun showLoading() {
        // Cancelling the timer here is what stops the load from being treated as failed; flGame
        // was made invisible by loadGamePage and is revealed only here.
        releaseDelayJob()
        gameLoadStateLayout.hideLoading()
        setFlGameVisible(true)
    }

    /**
     * 直接加载游戏页面，并切换到游戏中步骤
     */
    fun loadGameRightNow() {
        LogUtil.log("[BarrierPKGame][loadGameRightNow]:[${EventDebugUtil.getCallerTag(2)}]")
        this.show()
        // The step is set before loadGame so that loadGamePage sees GAME_PLAYING and does not hide
        // gameContainer.
        this.loadGameStep(BarrierStep.GAME_PLAYING)
        this.loadGame()
    }

    /**
     * 加载游戏，立刻加载游戏页面，并且开始延迟加载检查，如果延迟到期，认为加载失败，显示加载失败View
     */
    fun loadGame() {
        LogUtil.log("[BarrierPKGame][loadGame]")
        // Existing pages are removed first because the result page is added rather than replaced,
        // so a retry would otherwise stack a second one.
        this.removeAllGame()
        this.loadGamePage(BarrierPKDataSource.gameUrl)
        this.loadResultPage(BarrierPKDataSource.gamePopupUrl)

        // Only one timeout is kept pending; each retry restarts the full 25 seconds.
        releaseDelayJob()
        delayJobDisposable = Flowable.timer(25L, TimeUnit.SECONDS)
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(success: Boolean, data: Long?) {
                    if (success && data != null) {
                        LogUtil.log("[BarrierPKGame][delayLoadGameJob][removeAllGame]")
                        removeAllGame()
                        // On timeout both pages are torn down and the retry state is shown, whose
                        // retry block calls loadGame again.
                        gameLoadStateLayout.showRetry()
                    }
                }
            })
        gameLoadStateLayout.showLoading()
    }

    /**
     * 设置游戏结果容器是否可见
     */
    fun setResultVisible(visible: Boolean) {
        gameResultContainer.visibleOrGone(visible)
    }

    /**
     * 切换游戏步骤
     */
    fun loadGameStep(gameStep: BarrierStep) {
        LogUtil.log("[BarrierPKGame][loadGameStepFragment][${gameStep.name}]")
        // Only GAME_RESULT_DETAIL and GAME_ADD clear the timeout, loading state and pages; other
        // steps keep them.
        clearOnStepReset(gameStep)
        // Only GAME_PLAYING makes gameContainer visible; other steps leave its visibility
        // unchanged.
        updateContainerVisibility(gameStep)
        updateBackground(gameStep)
        // The old step fragment is removed and nulled before the factory result takes its place.
        detachStepFragment()
        stepFragment = BarrierFragmentFactory.createFragment(gameStep)
        attachStepFragment()
        // Assigned before adjustStepLayout, which sizes flContainer from this field.
        this.step = gameStep
        adjustStepLayout()
    }

    fun release() {
        LogUtil.log("[BarrierPKGame][release]")
        step = BarrierStep.GAME_DEFAULT
        detachResultFragment()
        detachGameFragment()
        detachStepFragment()
        ivDynamicBg.stopAnimation(true)
        ivDynamicBg.setImageDrawable(null)
        ivStaticBg.setImageDrawable(null)
        this.visibleOrGone(false)
        releaseDelayJob()
        backgroundDisposable?.dispose()
        backgroundDisposable = null
        // Any running animateExpand animation is cancelled before the transform reset, so it
        // cannot keep writing the properties afterwards.
        animate().cancel()
        resetTransform()
    }

    // Restores identity scale, translation and alpha, undoing animateExpand.
    private fun resetTransform() {
        scaleX = 1f
        scaleY = 1f
        translationX = 0f
        translationY = 0f
        alpha = 1f
    }


    fun getH5BridgeContext(): H5BridgeContext? {
        return gameFragment?.getBridgeContext()
    }

    fun dispatchH5Event(event: String) {
        // The event name is sent with an empty payload to both pages; a page that is not loaded is
        // skipped.
        gameFragment?.getBridgeContext()?.onEvent(event, "")
        resultFragment?.getBridgeContext()?.onEvent(event, "")
    }

    fun show() {
        if (visibility == View.VISIBLE) return
        this.visibleOrGone(true)
    }

    fun removeAllGame() {
        LogUtil.log("[BarrierPKGame][removeAllGame]")
        detachResultFragment()
        detachGameFragment()
    }

    fun animateExpand(expandEntity: BarrierExpandEntity) {
        // Animates from the current values to the entity's targets; no end action is set, so the
        // view keeps those values until release resets them.
        this.animate()
            .alpha(expandEntity.alpha)
            .translationX(expandEntity.translationX)
            .translationY(expandEntity.translationY)
            .scaleX(expandEntity.scaleX)
            .scaleY(expandEntity.scaleY)
            .start()
    }

    private fun releaseDelayJob() {
        LogUtil.log("[BarrierPKGame][releaseDelayJob]")
        delayJobDisposable?.dispose()
        delayJobDisposable = null
    }

    private fun clearOnStepReset(step: BarrierStep) {
        // These steps show content that replaces the game, so the game pages and their timeout are
        // discarded.
        if (step == BarrierStep.GAME_RESULT_DETAIL || step == BarrierStep.GAME_ADD) {
            releaseDelayJob()
            gameLoadStateLayout.hideLoading()
            removeAllGame()
        }
    }

    private fun loadResultPage(url: String?) {
        // Skipped on a null or empty URL or a missing fragment manager.
        if (url.isNullOrEmpty()) return
        val fm = fragmentManager ?: return

        resultFragment = H5Fragment().apply {
            arguments = (Bundle().apply {
                putString("url", url)
                putString("localload", BarrierPKDataSource.popupLocalLoad.orEmpty())
            })
            this.setCustomViewPage(BarrierGameViewPage())
        }
        resultFragment?.let {
            // The container is hidden before the add and stays hidden until
            // setResultVisible(true).
            setResultVisible(false)
            ActivityUtils.addFragmentToActivity(fm, it, R.id.gameResultContainer)
        }
    }

    private fun loadGamePage(url: String?) {
        if (url.isNullOrEmpty()) return
        // The height is adjusted before the fragment manager check, so it changes even when the
        // page cannot be added.
        adjustGameHeight()
        val fm = fragmentManager ?: return

        gameFragment = H5Fragment().apply {
            arguments = (Bundle().apply {
                putString("url", url)
                putString("localload", BarrierPKDataSource.localLoad.orEmpty())
            })
            this.setCustomViewPage(BarrierGameViewPage())
        }
        gameFragment?.let {
            // The game page replaces whatever is in flGame.
            com.mivomex.common.util.ActivityUtils.replaceFragment(fm, it, R.id.flGame)
            setFlGameVisible(false)
            if (step != BarrierStep.GAME_PLAYING) {
                // INVISIBLE rather than GONE keeps the container's size and layout while the page
                // loads outside the playing step.
                setGameContainerVisible(false)
            }
        }
    }

    /**
     * 设置游戏容器可见，不可见时为 INVISIBLE
     */
    private fun setGameContainerVisible(visible: Boolean) {
        gameContainer.visibleOrInvisible(visible)
    }

    /**
     * 设置游戏层可见，不可见时为 INVISIBLE
     */
    private fun setFlGameVisible(visible: Boolean) {
        flGame.visibleOrInvisible(visible)
    }

    private fun updateContainerVisibility(step: BarrierStep) {
        if (step == BarrierStep.GAME_PLAYING) {
            setGameContainerVisible(true)
        }
    }

    private fun updateBackground(step: BarrierStep) {
        // GAME_PLAYING selects the in-game background; every other step selects the start
        // background.
        val bg = ((step == BarrierStep.GAME_PLAYING).select(
            R.drawable.live_barrier_pk_game_ing_bg,
            R.drawable.live_barrier_pk_game_star_bg
        ) as Number).toInt()

        loadBackground(bg)

        // The dynamic background is started only when ivDynamicBg is not animating, so repeated step
        // changes do not restart it.
        if (!ivDynamicBg.isAnimating) {
            EffectHelper.starSVGA("live_barrier_pk_game_playing_bg.svga", ivDynamicBg)
        }
    }

    private fun attachStepFragment() {
        val fm = fragmentManager ?: return
        val fragment = stepFragment ?: return
        ActivityUtils.addFragmentToActivity(fm, fragment, R.id.flRushStepContainer)
    }

    private fun detachStepFragment() {
        val fm = fragmentManager ?: return
        val fragment = stepFragment ?: return
        // commitAllowingStateLoss lets removal proceed after the activity has saved its state;
        // nulling the reference makes repeated calls no-ops.
        fm.beginTransaction().remove(fragment).commitAllowingStateLoss()
        stepFragment = null
    }

    private fun detachResultFragment() {
        val fm = fragmentManager ?: return
        val fragment = resultFragment ?: return
        fm.beginTransaction().remove(fragment).commitAllowingStateLoss()
        resultFragment = null
    }

    private fun detachGameFragment() {
        val fm = fragmentManager ?: return
        val fragment = gameFragment ?: return
        fm.beginTransaction().remove(fragment).commitAllowingStateLoss()
        gameFragment = null
    }

    private fun loadBackground(@DrawableRes resId: Int) {
        backgroundDisposable?.dispose()
        // The decoded drawable is set as the background of ivStaticBg, not as its image.
        backgroundDisposable = ImageLoaderNewImpl.loadDrawable(resId, context, { it.priority(Priority.IMMEDIATE) }, true)
            .subscribeWith(object : SimpleSubscriber<Drawable>() {
                override fun onResult(success: Boolean, data: Drawable?) {
                    if (success && data != null) {
                        ivStaticBg.setBackground(data)
                    }
                }
            })
    }

    private fun adjustGameHeight() {
        // 498 dp when the seat is unavailable, otherwise 450 dp, scaled by autoSizeRadio; for
        // example, a 1080 px wide screen at 480 dpi gives 0.96, so 450 becomes 432 dp.
        val gameHeight =
            (BarrierPKDataSource.isSeatUnavailable().select(498, 450) as Number).toFloat() * autoSizeRadio

        val layoutParams = gameContainer.layoutParams as LayoutParams
        layoutParams.height = LuxScreenUtil.dp2px(gameHeight)
    }

    private fun adjustStepLayout() {
        val params = flContainer.layoutParams as LayoutParams
        // Result steps fill the parent, GAME_PLAYING uses the game height plus an unscaled bottom
        // strip, and every other step uses a fixed 574 dp.
        when (step) {
            BarrierStep.GAME_RESULT,
            BarrierStep.GAME_ADD_RESULT,
            BarrierStep.GAME_RESULT_DETAIL -> {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            BarrierStep.GAME_PLAYING -> {
                val default = BarrierPKDataSource.isSeatUnavailable()
                val dp = (default.select(498, 450) as Number).toFloat() * autoSizeRadio

                val defaultBottomHeight = (default.select(76f, 86f) as Number).toFloat()
                // For example, 432 dp of scaled game height plus 86 dp gives 518 dp.
                val sumHeight = dp + defaultBottomHeight
                params.height = LuxScreenUtil.dp2px(sumHeight)

                loadBackground(R.drawable.live_barrier_pk_game_ing_bg)
            }
            else -> {
                params.height = LuxScreenUtil.dp2px(574f)
            }
        }
    }

    // Screen width in dp divided by 375, so it equals 1 on a 375 dp wide screen and grows with
    // wider screens.
    private val autoSizeRadio: Float
        get() {
            val metrics = resources.displayMetrics
            val dpi = metrics.densityDpi / 160.0f
            return (metrics.widthPixels / dpi) / 375
        }

    private fun setupContainer() {
        flContainer.easyRoundView(R.dimen.qb_px_24, 2)
    }

    private fun initGameStateLayout() {
        // Cancel posts an event to collapse the game, while retry reruns loadGame and restarts the
        // timeout.
        gameLoadStateLayout.setCancelLoadBlock {
            LiveHelper.postEvent(LiveEvent.BarrierPKGameExpandChange(false))
        }
        gameLoadStateLayout.setRetryLoadBlock { loadGame() }
    }

    // H5 page without a title bar whose WebView has a transparent background and sits inside
    // h5_state_view as the page's core view.
    inner class BarrierGameViewPage : H5ViewPage() {

        override fun showTitleBar(): Boolean = false

        override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
            pageView = inflater.inflate(R.layout.live_game_h5_view, viewGroup, false)
            stateView = pageView.requireViewById<FrameLayout>(R.id.h5_state_view)
            webView = H5WebView(activity)
            stateView?.addView(webView)
            webView?.setBackgroundColor(ResourceUtil.getColor(R.color.transparent))
            coreView = webView
            return pageView
        }
    }

    companion object

}
