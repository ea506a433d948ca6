/*
 * Declares a one-method callback that receives an int count.
 */
package com.bx.imagepicker.imagepick.imagepicker.listener;

public interface OnSelectNumListener {
    void onSelectNumChanged(int count);
}
