/*
 * Lets a fragment claim back presses; returning true stops further dispatch.
 */
package com.bx.im.ui.backhandler;

public interface FragmentBackHandler {
    /**
     * 处理返回事件
     */
    boolean onBackPressed();
}
