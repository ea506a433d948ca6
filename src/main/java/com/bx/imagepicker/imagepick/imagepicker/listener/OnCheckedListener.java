package com.bx.imagepicker.imagepick.imagepicker.listener;

/**
 * media item 被选中监听
 */
public interface OnCheckedListener {
}
