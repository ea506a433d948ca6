/*
 * Receives confirm clicks, and dismiss clicks tagged with the control that caused them.
 */
package com.velvatra.lux.widget.dialog.luxdialog;

import android.view.View;

public interface ILuxDialogClickListener {
    void onConfirm(View v);

    void onDismiss(View v, LuxDialogDismissEventSource source);
}
