package com.ixrovio.danmaku.debug

import android.util.Log
import java.util.Locale

object DanmakuDebugUtil {


    private var tagPrefix : String = "xxx_danmaku->"
    /**
     * Index 2 skips the frames of buildCallerTag and logVerbose, so the tag names whoever called
     * logVerbose.
     */
    private var stackDepth : Int = 2
    private var enabled : Boolean = false

    fun logVerbose(obj:Any?){
        if (enabled) {
            val tag = buildCallerTag(stackDepth)
            val msg = obj?.toString() ?: "null"
            Log.v(tag, msg)
        }
    }

    // Builds a tag naming the class, method and line of the frame `depth` levels up the stack
    private fun buildCallerTag(depth:Int) : String {
        val stacks = Throwable().stackTrace
        val target = stacks[depth]
        // Keeps only the last dotted segment, so the tag shows the simple class name.
        val className = target.className.split(".")
        return String.format(Locale.CHINA, "$tagPrefix%s.%s(L:%d): ", className[className.size - 1],
            target.methodName, target.lineNumber)
    }

}
