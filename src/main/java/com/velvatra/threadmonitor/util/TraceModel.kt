/*
 * Holds the class, method and line of one stack frame and derives a key that joins them with
 * underscores.
 */
package com.velvatra.threadmonitor.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class TraceModel {

  var className: String = ""

  var methodName: String = ""

  var lineNum: Int = -1

  var trace: String = ""

  var unionKey: String = ""


  fun setStackTrace(trace: StackTraceElement?) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(trace), this, false, 11623, 4).isSupported) {
      return
    }
    AppMethodBeat.i(45070)
    // A null frame leaves the defaults of empty strings and -1. trace itself is never set here.
    trace?.let {
      className = it.className
      methodName = it.methodName
      lineNum = it.lineNumber
      // The key uses the full class name, for example "a.b.Foo_bar_42".
      unionKey = "${className}_${methodName}_$lineNum"
    }
    AppMethodBeat.o(45070)
  }
}
