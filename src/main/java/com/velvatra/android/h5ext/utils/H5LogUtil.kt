/*
 * Writes H5 debug logs to logcat and reports errors to remote logging. The log methods print under
 * the tag "h5" only when isLogEnabled allows it, and they prefix each message with getCallerTag,
 * which reads the stack to name the calling class and method. reportLog ignores that switch, is
 * rate-limited through the shared lastLogTime, and sends each report to both LogUtil and Soraka.
 */
package com.velvatra.android.h5ext.utils

import android.util.Log
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil
import java.util.Locale

object H5LogUtil {
    /**
     * Holds the time, in epoch ms, of the last report that reportLog let through. The starting
     * value of -1 lets the first call pass.
     */
    private var lastLogTime: Long = -1

    fun logInfo(msg: String) {
        AppMethodBeat.i(12068);
        if (isLogEnabled()) {
            Log.i("h5", getCallerTag() + msg);
        }
        AppMethodBeat.o(12068);
    }

    fun logInfoWithTag(tag: String, msg: String) {
        AppMethodBeat.i(12071);
        if (isLogEnabled()) {
            Log.i("h5", getCallerTag() + tag + " " + msg);
        }
        AppMethodBeat.o(12071);

    }

    fun logError(msg: String) {
        AppMethodBeat.i(12073);
        if (isLogEnabled()) {
            Log.e("h5", getCallerTag() + msg);
        }
        AppMethodBeat.o(12073);
    }

    fun logErrorWithTag(tag: String, msg: String) {
        AppMethodBeat.i(12075);
        if (isLogEnabled()) {
            Log.e("h5", getCallerTag() + tag + " " + msg);
        }
        AppMethodBeat.o(12075);
    }

    fun logErrorWithThrowable(tag: String, msg: String, throwable: Throwable) {
        AppMethodBeat.i(12077);
        if (isLogEnabled()) {
            Log.e("h5", getCallerTag() + tag + " " + msg, throwable);
        }
        AppMethodBeat.o(12077);
    }

    fun getCallerTag(): String {
        AppMethodBeat.i(12082);
        // Stack index 0 is getCallerTag itself and index 1 is the log method that called it, so
        // index 2 is that method's caller. Calling getCallerTag directly therefore names the
        // caller's caller instead. For example, a call from method bar of class com.x.Foo at L:12
        // gives "h5==Foo.bar(L:12): ".
        val caller = Throwable().stackTrace[2];
        val clazzName = caller.className;
        val dotIndex = clazzName.lastIndexOf(".") + 1;
        val clsName = clazzName.substring(dotIndex);
        val methodName = caller.methodName;
        val lineNumber = caller.lineNumber;
        val format =
            String.format(Locale.CHINA, "h5==%s.%s(L:%d): ", clsName, methodName, lineNumber);
        AppMethodBeat.o(12082);
        return format;
    }

    fun isLogEnabled(): Boolean {
        AppMethodBeat.i(12079);
        // Logging stays off unless the build is overseas or debug. When it is, Log.isLoggable for
        // tag "h5" at DEBUG level decides.
        if (!EnvironmentService.getInstance().isOverseas() && !EnvironmentService.getInstance().isDebug()) {
            AppMethodBeat.o(12079);
            return false;
        }
        val loggable = Log.isLoggable("h5", Log.DEBUG);
        AppMethodBeat.o(12079);
        return loggable;
    }

    /*
    * report without screenshot
    * */
    fun reportLog(
        fileNameTag: String,
        attachMsg: String = "",
        throwable: Throwable? = null
    ) {
        AppMethodBeat.i(12088);
        try {
            val currentTime = System.currentTimeMillis();
            // A report arriving less than 10 ms after the last accepted one is dropped. With an
            // accepted report at 1000 ms, a call at 1005 is skipped and one at 1010 passes. The
            // early return still runs the finally block.
            if (currentTime - lastLogTime < 10) {
                return;
            }
            lastLogTime = currentTime;
            val msgTag = "h5" + ":" + fileNameTag + "-" + attachMsg;
            if (throwable != null) {
                LogUtil.error("WEB_CONTAINER", "YppH5Container - $msgTag", throwable);
            } else {
                LogUtil.e("WEB_CONTAINER", "YppH5Container - $msgTag");
            }
            // When no throwable is given, Log.getStackTraceString returns an empty string, so the
            // report carries no stack trace.
            Soraka.error(
                "WEB_CONTAINER",
                "YppH5Container",
                msgTag,
                Log.getStackTraceString(throwable)
            );
        } catch (e: Throwable) {
            // do nothing
        } finally {
            AppMethodBeat.o(12088);
        }
    }

}
