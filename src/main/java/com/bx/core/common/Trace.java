/*
 * Logs through LogUtil after prefixing each message with the calling file and method name taken
 * from the current thread's stack. Empty messages are dropped, and logInfo also drops empty tags;
 * errors and warnings go under the fixed tag APP_Trace.
 */
package com.bx.core.common;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.log.LogUtil;

public class Trace {

    public static void logError(String msg) {
        AppMethodBeat.i(6852);
        if (!TextUtils.isEmpty(msg)) {
            LogUtil.e("APP_Trace", withCallerInfo(msg));
        }
        AppMethodBeat.o(6852);
    }

    public static void logInfo(String tag,String msg) {
        AppMethodBeat.i(6854);
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            LogUtil.i(tag, withCallerInfo(msg));
        }
        AppMethodBeat.o(6854);
    }

    public static void logWarn(String msg) {
        AppMethodBeat.i(6850);
        if (!TextUtils.isEmpty(msg)) {
            LogUtil.w("APP_Trace", withCallerInfo(msg));
        }
        AppMethodBeat.o(6850);
    }

    // 在日志前加上调用方的文件名和方法名
    public static String withCallerInfo(String msg) {
        AppMethodBeat.i(6858);
        StackTraceElement[] stackTraceElementArr = Thread.currentThread().getStackTrace();
        // On Android the stack begins with the getStackTrace frames, then withCallerInfo and the
        // logging method, so index 4 is the code that called logError, logInfo or logWarn; a
        // direct call names its caller's caller instead, and a shorter stack leaves msg unchanged.
        if (stackTraceElementArr.length > 4) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[");
            stringBuilder.append(stackTraceElementArr[4].getFileName());
            stringBuilder.append("|");
            stringBuilder.append(stackTraceElementArr[4].getMethodName());
            stringBuilder.append("]");
            // Gives text such as [MainActivity.java|onCreate]hello.
            stringBuilder.append(msg);
            msg = stringBuilder.toString();
        }
        AppMethodBeat.o(6858);
        return msg;
    }
}
