/*
 * Holds small helpers for event debugging. passThrough and checkFlag are synchronized and return
 * the flag they receive. getCallerTag formats one stack frame as "Class.method(L:line)". Only
 * checkFlag and getCallerTag consult PatchDispatcher first.
 */
package com.ixrovio.live.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

import java.util.Locale

object EventDebugUtil {

	@Synchronized
	fun passThrough(stateFlag: Boolean): Boolean {
		return stateFlag
	}

	@Synchronized
	fun checkFlag(
		inTarget: Boolean, content: String,
	): Boolean {
		val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(inTarget, content), this, false, 6267, 1)
		if (result.isSupported) {
			return result.result as Boolean
		}
		AppMethodBeat.i(59373)
		AppMethodBeat.o(59373)
		// content is never read, so the result is inTarget unchanged.
		return inTarget
	}

	/**
	 * 取调用栈中指定层级的“类名.方法名(L:行号)”
	 */
	fun getCallerTag(callerIndex: Int): String? {
		val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(callerIndex), this, false, 6267, 2)
		if (result.isSupported) {
			return result.result as String?
		}
		AppMethodBeat.i(59374)
		// In a Throwable created here, index 0 is getCallerTag itself and 1 is its caller. An
		// index past the end of the trace throws ArrayIndexOutOfBoundsException.
		val stackTraceElements = Throwable().stackTrace
		val traceElement = stackTraceElements[callerIndex]
		var sImplName = traceElement.className
		// For "a.b.Foo", lastIndexOf('.') is 3, so substring(4) gives "Foo". A name without a dot
		// gives -1 + 1 = 0 and stays whole.
		val lastIndex = sImplName.lastIndexOf('.') + 1
		sImplName = sImplName.substring(lastIndex)
		val tag = String.format(
			Locale.CHINA, "%s.%s(L:%d)",
			sImplName,
			traceElement.methodName,
			traceElement.lineNumber
		)
		AppMethodBeat.o(59374)
		return tag
	}
}
