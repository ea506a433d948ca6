package com.elralix.crashreport;

import com.elralix.crashcatch.jue.JUECatcher;

/**
 * Has no members of its own and only declares the JUECatcher.HandlerException type.
 */
public class YppCrashReportManager$1 implements JUECatcher.HandlerException {
}
