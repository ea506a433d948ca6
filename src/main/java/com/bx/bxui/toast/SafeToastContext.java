package com.bx.bxui.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.Toast;

/**
 * The context a toast's view runs in on Android 7.1 (see ToastCompat), kept with its toast.
 * Written from its callers.
 */
public class SafeToastContext extends ContextWrapper {

    public final Toast toast;

    public SafeToastContext(Context base, Toast toast) {
        super(base);
        this.toast = toast;
    }
}
