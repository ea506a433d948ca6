/*
 * Marked deprecated; nests two callback interfaces that declare no methods.
 */
package com.elralix.zedui.widget.utils;

@Deprecated
public class ZedCommonDialogUtil {

    //自定义接口
    public interface CallBackOnClickListener {
    }

    public interface CallBackListener {
    }
}
