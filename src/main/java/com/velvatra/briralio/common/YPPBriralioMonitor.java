package com.velvatra.briralio.common;

import com.bx.soraka.Soraka;
import com.velvatra.util.log.LogUtil;

import pub.doric.DoricContext;
import pub.doric.IDoricMonitor;

/**
 * Reports what goes wrong in a page's script to the app's error log, with the page's alias, and
 * writes the script's own log lines to the app's log.
 */
public class YPPBriralioMonitor implements IDoricMonitor {
    @Override
    public void onException(DoricContext context, Exception e) {
        String alias = context == null ? "" : String.valueOf(context.getAlias());
        Soraka.INSTANCE.error("Briralio", "scriptException", alias, String.valueOf(e.getMessage()));
    }

    @Override
    public void onLog(int type, String message) {
        LogUtil.i("Briralio", message);
    }
}
