/*
 * Writes debug logs only when IS_DEBUG and IS_MAIN_PROCESS are both true. Null or empty text is
 * logged as "~". v splits long text into 3600-character pieces, and e logs it whole. Each line's
 * tag is built from the stack frame of whoever called v or e: the pid, the thread id, the simple
 * class name, the method name and the line number.
 */
package com.velvatra.threadmonitor.util

import android.os.Process
import android.util.Log

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object MonitorDebugUtil {
  const val TAG = "TMonitor"
  /**
   * Frame 0 is generateTagInner, 1 is generateTag, 2 is v or e, and 3 is their caller. Adding a
   * wrapper layer in between shifts this index.
   */
  private const val LOG_LOCATION_PARENT = 3

  /**
   * Debug defaults to false, so nothing is logged until it is set.
   */
  internal var IS_DEBUG = false
  internal var IS_MAIN_PROCESS = true

  fun v(content: String?) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(content), this, false, 11622, 0).isSupported) {
      return
    }
    AppMethodBeat.i(45043)
    if (!IS_DEBUG) {
      AppMethodBeat.o(45043)
      return
    }
    if (!IS_MAIN_PROCESS) {
      AppMethodBeat.o(45043)
      return
    }
    val text = if (content.isNullOrEmpty()) "~" else content
    var i = 0
    val len = text.length
    // 8000 characters log as 0–3600 and 3600–7200 in the loop, then 7200–8000 below. Exactly 3600
    // skips the loop and logs once.
    val maxWidth = 3600
    // log long content in chunks of maxWidth characters
    while (i < len - maxWidth) {
      Log.v(generateTag(true), text.substring(i, i + maxWidth))
      i += maxWidth
    }
    // The remaining tail is always logged, so every call writes at least one line.
    Log.v(generateTag(true), text.substring(i))
    AppMethodBeat.o(45043)
  }

  fun e(content: String?) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(content), this, false, 11622, 1).isSupported) {
      return
    }
    AppMethodBeat.i(45045)
    if (!IS_DEBUG) {
      AppMethodBeat.o(45045)
      return
    }
    if (!IS_MAIN_PROCESS) {
      AppMethodBeat.o(45045)
      return
    }
    val text = if (content.isNullOrEmpty()) "~" else content
    Log.e(generateTag(true), text)
    AppMethodBeat.o(45045)
  }

  private fun generateTag(needLocation: Boolean): String {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(needLocation), this, false, 11622, 2)
    if (result.isSupported) {
      return result.result as String
    }
    AppMethodBeat.i(45047)

    // Both callers pass true, so the bare tag branch is not reached from v or e.
    val tag = if (needLocation) {
      generateTagInner(LOG_LOCATION_PARENT)
    } else {
      "TMonitor"
    }
    AppMethodBeat.o(45047)
    return tag
  }

  private fun generateTagInner(location: Int): String {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(location), this, false, 11622, 3)
    if (result.isSupported) {
      return result.result as String
    }
    AppMethodBeat.i(45049)
    val ste = Throwable().stackTrace[location]
    // lastIndexOf returns -1 when there is no dot, which gives index 0 and keeps the whole name.
    // "a.b.Foo" becomes "Foo".
    val clsIdx = ste.className.lastIndexOf(".") + 1
    val className = ste.className.substring(clsIdx)
    val pid = Process.myPid()
    val currentThread = Thread.currentThread()
    // The result looks like "TMonitor[1234-2]->Foo.bar(L:42)".
    return "TMonitor" + "[" + pid + "-" + currentThread.id + "]->" +
            className + "." + ste.methodName + "(" + "L:" + ste.lineNumber + ")"
      .also { AppMethodBeat.o(45049) }
  }
}
