/*
 * Turns a layout type into a new style object that binds a dialog's views. IMAGE and CUSTOMEVIEW
 * get their own styles, and every other value falls back to the normal style. Each call returns a
 * new instance.
 */
package com.velvatra.lux.widget.dialog.luxdialog;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.dialog.luxdialog.style.ILuxDialogStyle;
import com.velvatra.lux.widget.dialog.luxdialog.style.LuxDialogCustomViewStyle;
import com.velvatra.lux.widget.dialog.luxdialog.style.LuxDialogImageStyle;
import com.velvatra.lux.widget.dialog.luxdialog.style.LuxDialogNormalStyle;

public class LuxDialogCreateFactory {

    public static ILuxDialogStyle createStyle(LuxDialogLayoutType styleType) {
        AppMethodBeat.i(40694);
        // A switch on a null enum throws NullPointerException, so styleType must not be null.
        switch (styleType) {
            case IMAGE:
                LuxDialogImageStyle imageStyle = new LuxDialogImageStyle();
                AppMethodBeat.o(40694);
                return imageStyle;
            case CUSTOMEVIEW:
                LuxDialogCustomViewStyle customViewStyle = new LuxDialogCustomViewStyle();
                AppMethodBeat.o(40694);
                return customViewStyle;
            default:
                LuxDialogNormalStyle luxDialogNormalStyle = new LuxDialogNormalStyle();
                AppMethodBeat.o(40694);
                return luxDialogNormalStyle;
        }
    }
}
