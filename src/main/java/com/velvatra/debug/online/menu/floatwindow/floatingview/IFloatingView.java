package com.velvatra.debug.online.menu.floatwindow.floatingview;

import android.app.Activity;

/**
 * The floating debug entry that follows the current activity.
 */
public interface IFloatingView {

    FloatingView attach(Activity activity);

    FloatingView show(Activity activity);

    FloatingView hide(Activity activity);

    FloatingView dismiss();
}
