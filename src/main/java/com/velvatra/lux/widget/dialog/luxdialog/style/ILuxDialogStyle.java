package com.velvatra.lux.widget.dialog.luxdialog.style;

import android.view.View;

import com.velvatra.lux.widget.dialog.LuxDialog;
import com.velvatra.lux.widget.dialog.luxdialog.ILuxDialogClickListener;

/**
 * Binds what a builder holds to the views of one lux dialog layout.
 */
public interface ILuxDialogStyle {

    void bindView(View rootView, LuxDialog.Builder builder, ILuxDialogClickListener listener);
}
