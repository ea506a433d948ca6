/*
 * Decides whether to run a caller's action at once or first show a stay-or-exit dialog, and keeps
 * the watch-time records that decision uses. judge checks float-play support, then a five-day
 * cooldown, then accumulated viewing time, and shows DetainJudgeDialog only when all three checks
 * fail. cacheRecommendAnchors fills the avatar cache the dialog shows. recordShowTime adds the
 * session to a per-day total, measured from the start that setStartTime sets. The state lives in
 * this singleton and in LivePreference, so every caller shares it.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.helper

import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomMoreItem
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.liveservice.LiveService
import com.velvatra.util.log.LogUtil
import java.util.Calendar

/**
 * 主播-推荐挽留框-判断入口类
 * 五天内最多弹一次，条件1：直播间不支持小窗
 */
object DetainJudge {

    /**
     * When set, this holds exactly three avatar URLs: index 0 is left, 1 is center and 2 is right.
     * Otherwise it is null, and it is cleared when a list is too short or a new day is recorded.
     */
    private var recommendAnchorList: ArrayList<String>? = null
    /**
     * Session start in milliseconds; it defaults to when this object is first initialised.
     */
    private var startTime = System.currentTimeMillis()

    /**
     * Any early check that passes, or a context that is not a FragmentActivity, runs function
     * directly. Otherwise the dialog is shown and function runs only if the user picks exit.
     */
    fun judge(context: Context, function: () -> Unit) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf(context, function),
            this,
            false,
            5539,
            0
        )
        if (patchResult.isSupported) return

        AppMethodBeat.i(56735);
        if (isSupportFloatPlay(context)) {
            LogUtil.i("DetainJudge, isSupportFloatPlay")
            function.invoke()
            AppMethodBeat.o(56735);
            return
        }
        val now = System.currentTimeMillis()
        if (isShowedInFive(now)) {
            LogUtil.i("DetainJudge, isShowedInFive")
            function.invoke()
            AppMethodBeat.o(56735);
            return
        }
        if (isDayTimeMatch(now)) {
            LogUtil.i("DetainJudge, isDayTimeMatch")
            function.invoke()
            AppMethodBeat.o(56735);
            return
        }

        // 此时数据可能为空
        val center = recommendAnchorList?.get(1) ?: ""
        val left = recommendAnchorList?.get(0) ?: ""
        val right = recommendAnchorList?.get(2) ?: ""

        // The show time is stored before the context check, so the five-day cooldown starts even
        // when no dialog can be shown.
        LivePreference.getInstance().setDetainShowTime(now)
        if (context is FragmentActivity) {
            LogUtil.i("DetainJudge, dialog show")
            val dialog = DetainJudgeDialog.newInstance(center, left, right,
                object : DetainJudgeDialog.OnChoiceListener {
                    override fun onExit() {
                        val patchResult =
                            PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 5538, 0)
                        if (patchResult.isSupported) return
                        AppMethodBeat.i(56733);
                        function.invoke()
                        AppMethodBeat.o(56733);
                    }

                    // Staying does not call function; it posts RecommendMoreEvent(true) instead.
                    override fun onStay() {
                        val patchResult =
                            PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 5538, 1)
                        if (patchResult.isSupported) return
                        AppMethodBeat.i(56734);
                        LiveHelper.postEvent(LiveEvent.RecommendMoreEvent(true))
                        AppMethodBeat.o(56734);
                    }
                })
            dialog.show2(context.supportFragmentManager)
        } else {
            LogUtil.i("DetainJudge, recommendAnchorList is null")
            function.invoke()
            AppMethodBeat.o(56735);
            return
        }

        AppMethodBeat.o(56735);
    }

    fun setStartTime(time: Long) {
        startTime = time
    }

    /**
     * At least four items are required, but only the first three avatars are stored, with a null
     * avatar stored as an empty string.
     */
    fun cacheRecommendAnchors(itemList: List<LiveRoomMoreItem>) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(itemList), this, false, 5539, 1)
        if (patchResult.isSupported) return

        AppMethodBeat.i(56736);
        if (itemList.size < 4) {
            recommendAnchorList = null
        } else {
            recommendAnchorList = ArrayList<String>(4)
            recommendAnchorList!!.add(itemList[0].anchorAvatar ?: "")
            recommendAnchorList!!.add(itemList[1].anchorAvatar ?: "")
            recommendAnchorList!!.add(itemList[2].anchorAvatar ?: "")
        }
        AppMethodBeat.o(56736);
    }

    /**
     * 如果是同一天, 记录和上次记录之差的时长，
     */
    fun recordShowTime(now: Long) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(now), this, false, 5539, 2)
        if (patchResult.isSupported) return

        AppMethodBeat.i(56737);
        if (isSameDay(now)) {
            val newDuration = LivePreference.getInstance().getDayWatchDuration() + (now - startTime)
            LivePreference.getInstance().setLastWatchTime(now)
            LivePreference.getInstance().setDayWatchDuration(newDuration)
        } else {
            LivePreference.getInstance().setLastWatchTime(now)
            LivePreference.getInstance().setDayWatchDuration(now - startTime)
            recommendAnchorList = null
        }
        AppMethodBeat.o(56737);
    }

    /**
     * 是否支持小窗功能
     */
    private fun isSupportFloatPlay(context: Context): Boolean {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(context), this, false, 5539, 3)
        if (patchResult.isSupported) return patchResult.result as Boolean

        AppMethodBeat.i(56738);
        // The overlay permission is checked only on API 23 and above; below that, float play
        // counts as unsupported.
        val overlay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context)
        val support = LiveService.getInstance().isFloatWindowEnabled() and overlay
        AppMethodBeat.o(56738);
        return support
    }

    private fun isShowedInFive(now: Long): Boolean {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(now), this, false, 5539, 4)
        if (patchResult.isSupported) return patchResult.result as Boolean

        AppMethodBeat.i(56739);
        val val5 = now - LivePreference.getInstance().getDetainShowTime()
        LogUtil.i("DetainJudge, isShowedInFive ${val5}")
        // Five days is 432,000,000 ms.
        val showedInFive = val5 < 1000L * 60 * 60 * 24 * 5
        AppMethodBeat.o(56739);
        return showedInFive
    }


    /**
     * 本次观看或同一天累计观看超过1分钟
     */
    private fun isDayTimeMatch(now: Long): Boolean {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(now), this, false, 5539, 5)
        if (patchResult.isSupported) return patchResult.result as Boolean

        AppMethodBeat.i(56740);
        LogUtil.i("DetainJudge isDayTimeMatch val = ${now - startTime }")
        if (now - startTime > 1000L * 60) {
            AppMethodBeat.o(56740);
            return true
        }
        if (!isSameDay(now)) {
            AppMethodBeat.o(56740);
            return false
        }
        val diff = LivePreference.getInstance().getDayWatchDuration() - startTime + now
        LogUtil.i("DetainJudge isDayTimeMatch diff ${diff }")
        val timeMatch = diff > 1000L * 60
        AppMethodBeat.o(56740);
        return timeMatch
    }

    /**
     * 是否同一天
     */
    private fun isSameDay(now: Long): Boolean {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(now), this, false, 5539, 6)
        if (patchResult.isSupported) return patchResult.result as Boolean

        AppMethodBeat.i(56741);
        val lastTimeMillis: Long = LivePreference.getInstance().getLastWatchTime()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = lastTimeMillis
        val lastYear = calendar[Calendar.YEAR]
        val lastDay = calendar[Calendar.DAY_OF_YEAR]

        calendar.timeInMillis = now
        val sameYear = lastYear == calendar[Calendar.YEAR]
        val sameDay = lastDay == calendar[Calendar.DAY_OF_YEAR]

        val sameDay1 = sameYear && sameDay
        AppMethodBeat.o(56741);
        return sameDay1
    }
}
