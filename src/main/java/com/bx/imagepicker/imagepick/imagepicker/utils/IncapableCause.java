package com.bx.imagepicker.imagepick.imagepicker.utils;

import com.velvatra.lux.widget.toast.LuxToast;

/**
 * Why an item can't be picked. Written from its callers: a Filter answers one for an item it
 * refuses (null when the item may be picked), and the picker's grid and preview hand it to
 * handleCause.
 */
public class IncapableCause {

    public final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    /** Tells the user why: the reason shows as a toast; a null cause shows nothing. */
    public static void handleCause(IncapableCause cause) {
        if (cause != null) {
            LuxToast.show(cause.message);
        }
    }
}
