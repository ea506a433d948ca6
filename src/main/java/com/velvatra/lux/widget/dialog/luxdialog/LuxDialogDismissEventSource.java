package com.velvatra.lux.widget.dialog.luxdialog;

/**
 * The control that closed a lux dialog.
 */
public enum LuxDialogDismissEventSource {
    CANCEL,
    CLOSEICON,
    IMAGE
}
