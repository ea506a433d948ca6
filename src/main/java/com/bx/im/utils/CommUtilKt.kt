@file:JvmName("CommUtilKt")

package com.bx.im.utils

import android.os.Looper
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.setVisibleFlag

/**
 * 当所有给定的对象都非空时返回 true
 */
fun allNotNull(vararg args: Any?): Boolean {
    AppMethodBeat.i(50165)

    // With no arguments this returns true, since 0 == 0.
    val result = args.filterNotNull().size == args.size

    AppMethodBeat.o(50165)
    return result
}

/**
 * 判断是否在主线程
 */
fun isMainThread(): Boolean {
    AppMethodBeat.i(50166)

    // myLooper() is null on a thread without a Looper, which yields false.
    val result = Looper.getMainLooper() == Looper.myLooper()

    AppMethodBeat.o(50166)
    return result
}

/**
 * 批量强制修改 View 的可见性为 View.GONE，省去繁琐的 if 判断
 *
 * @param views 可能包含无效的 View。例如不能保证 holder 内的 View 一定存在
 */
fun hideAll(vararg views: View?) {
    AppMethodBeat.i(50167)

    // Null entries are skipped, so views absent from a holder need no check.
    for (view in views) {
        view?.setVisibleFlag(false)
    }

    AppMethodBeat.o(50167)
}

/**
 * 批量强制修改 View 的可见性为 View.VISIBLE，省去繁琐的 if 判断
 *
 * @param views 可能包含无效的 View。例如不能保证 holder 内的 View 一定存在
 */
fun showAll(vararg views: View?) {
    AppMethodBeat.i(50168)

    for (view in views) {
        view?.setVisibleFlag(true)
    }

    AppMethodBeat.o(50168)
}

//修改可见性为 View.VISIBLE
fun View.show() {

    AppMethodBeat.i(50169)
    visibility = View.VISIBLE
    AppMethodBeat.o(50169)
}

//修改可见性为 View.GONE
fun View.gone() {

    AppMethodBeat.i(50170)
    visibility = View.GONE
    AppMethodBeat.o(50170)
}
