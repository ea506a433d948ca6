package com.velvatra.lux.widget.dialog.actionsheet;

/**
 * Told of a LuxActionSheet's row click (by position) and of its cancel button.
 */
public interface ActionSheetListener {
    void onItemClick(int position);

    void onCancel();
}
