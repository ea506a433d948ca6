package com.velvatra.lux.widget.dialog.luxdialog;

/**
 * The lux dialog's layouts: title and message, an image, or the caller's view.
 */
public enum LuxDialogLayoutType {
    NORMAL,
    IMAGE,
    CUSTOMEVIEW
}
