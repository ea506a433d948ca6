/*
 * Holds the data for one room entrance display: background, labels, nickname, texts, two APNG
 * animations and a display time. reset returns all of it to an empty state.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.graphics.drawable.Drawable

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.UserLabel
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Des: 进入房间信息
 */
class EnterRoomInfo {
    var background: Drawable? = null // 背景图

    var labels: List<UserLabel>? = null // 标签集合

    var enterAnimation: APNGDrawable? = null // 入场动画
    var loopAnimation: APNGDrawable? = null // 入场循环动画

    var nickname: String? = null // 用户昵称

    var content: String? = "" // 欢迎词

    var subtitle: String? = "" // 副标题

    var duration: Long = 1000 // 持续时间，单位毫秒
    fun reset() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4966, 0).isSupported) {
            return
        }
        AppMethodBeat.i(54301)
        background = null
        // Each animation is stopped before its reference is cleared, and the safe call skips stop
        // when no animation was set.
        enterAnimation?.stop()
        enterAnimation = null
        loopAnimation?.stop()
        loopAnimation = null
        labels = null
        nickname = null
        // After reset, content and subtitle are null rather than the empty string they start with,
        // so readers must handle both values.
        content = null
        subtitle = null
        // Back to the same 1000 ms default as in the declaration.
        duration = 1000L
        AppMethodBeat.o(54301)
    }
}
