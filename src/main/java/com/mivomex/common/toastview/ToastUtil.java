/*
 * Shows toast messages through LuxToast and drops null or empty text before it reaches the toast.
 */
package com.mivomex.common.toastview;

import android.text.TextUtils;

import com.velvatra.lux.widget.toast.LuxToast;

/**
 * Toast辅助类
 */
public class ToastUtil {

    public static class Builder {

    }

    /**
     * @param msg Toast内容
     */
    public static void showToast(String msg) {
        // TextUtils treats null and a zero-length string as empty, but text made only of spaces is
        // still shown.
        if (isEmpty(msg)) {
            return;
        }
        LuxToast.show(msg);
    }

    public static boolean isEmpty(String mess) {
        return TextUtils.isEmpty(mess);
    }

}
