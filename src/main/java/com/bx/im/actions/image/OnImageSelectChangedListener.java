/*
 * Declares one no-argument callback for changes in image selection state.
 */
package com.bx.im.actions.image;

public interface OnImageSelectChangedListener {

    /**
     * 选中图片状态改变刷新回调
     */
    void onImageSelectChanged();
}
