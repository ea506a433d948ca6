/*
 * Shows normal and urgent messages through one entry point, showMessage, which passes the text to
 * LuxToast.
 */
package com.mivomex.common.toastview;

import com.velvatra.lux.widget.toast.LuxToast;

/**
 * 统一Toast格式
 */
public class SnackBarUtil {

    /**
     * 正常消息
     */
    public static void showNormal(String text) {
        showMessage(false, text);
    }

    /**
     * 紧急消息
     */
    public static void showUrgent(String text) {
        showMessage(true, text);
    }

    public static void showMessage(boolean isUrgent, String content) {
        LuxToast.show(content);
    }

}
