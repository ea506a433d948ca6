/*
 * Decides when to post a fans-group guide event: both request paths return early when the user is
 * already a fan, a follow notice is visible, or the guide has already been shown, and otherwise
 * schedule one delayed task that, after 10 seconds, marks the guide as shown and posts
 * FansGuideEvent with the current event type. The repeat path schedules only from its second call
 * on. All state lives in this singleton until reset() cancels the pending task and clears the
 * shown flag and call count.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.delay
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.FollowNotice
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * 粉丝团的飘窗引导触发器
 */
object FansGuideTrigger {

    /** 触发场景 */
    @MustBeDocumented
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Scene

    /**
     * Holds at most one pending delay, because every schedule cancels the previous one, so a new
     * request restarts the 10-second wait instead of adding a second event.
     */
    private var delayTask: Disposable? = null

    /**
     * Set when the event posts; from then on every request returns early until reset().
     */
    private var shown = false

    /**
     * Read when the task fires, not when it is scheduled: a plain request sets 0 and a repeat
     * request sets 2, so a repeat request arriving inside the 10 seconds after a plain one makes
     * the event carry 2.
     */
    private var eventType = 0

    private var triggerCount = 0

    /** 触发引导，10秒后弹窗 */
    fun requestGuide() {
        if (LiveRepository.sharedInstance.isFans()) {
            return
        }
        val followNotice = Provider.instance.acquire(FollowNotice::class.java)
        if (followNotice?.visible.booleanOrFalse()) {
            return
        }
        if (shown) {
            return
        }
        eventType = 0
        delayFansGuideTask()
    }

    /** 第一次调用只计数，之后每次调用都在10秒后弹窗 */
    fun requestRepeatGuide() {
        if (LiveRepository.sharedInstance.isFans()) {
            return
        }
        val followNotice = Provider.instance.acquire(FollowNotice::class.java)
        if (followNotice?.visible.booleanOrFalse()) {
            return
        }
        if (shown) {
            return
        }
        // First call moves the count from 0 to 1 and schedules nothing; every later call keeps it
        // at 2 and reschedules, restarting the timer.
        if (triggerCount <= 0) {
            triggerCount = 1
        } else {
            triggerCount = 2
            eventType = 2
            delayFansGuideTask()
        }
    }

    /** 安排引导任务 */
    private fun delayFansGuideTask() {
        cancelTask()
        delayTask = delay(10, TimeUnit.SECONDS) {
            showGuide()
        }
    }

    /** 触发引导事件 */
    private fun showGuide() {
        shown = true
        LiveHelper.postEvent(LiveEvent.FansGuideEvent(eventType))
    }

    /** 取消任务 */
    private fun cancelTask() {
        delayTask?.dispose()
        delayTask = null
    }

    /** 重设触发器 */
    fun reset() {
        // eventType is left as is, but both scheduling paths assign it before scheduling.
        cancelTask()
        shown = false
        triggerCount = 0
    }

}
