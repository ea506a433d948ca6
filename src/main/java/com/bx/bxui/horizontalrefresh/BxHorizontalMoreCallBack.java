/*
 * Notified by the horizontal pull layout when a dragged-out head opens.
 */
package com.bx.bxui.horizontalrefresh;

public interface BxHorizontalMoreCallBack {
    void onLeftOpened();
    void onRightOpened();
}
