package com.velvatra.lux.widget.dialog.luxdialog;

import android.view.Gravity;

/**
 * Layout settings of a lux dialog: the message's gravity and the custom view's greatest height
 * (0: none).
 */
public class LuxDialogStyle {

    public int messageGravity = Gravity.CENTER;
    public int maxHeight;
}
