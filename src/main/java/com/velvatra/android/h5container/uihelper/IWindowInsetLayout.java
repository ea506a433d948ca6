package com.velvatra.android.h5container.uihelper;

import android.graphics.Rect;

/**
 * A layout that lays out the window's insets itself, as WindowInsetHelper hands them on; written
 * from WindowInsetHelper's calls.
 */
public interface IWindowInsetLayout {
    /**
     * The window's insets as the platform gives them: WindowInsets where a display cutout is
     * supported, else WindowInsetsCompat. Returns true when the layout consumed them.
     */
    boolean applySystemWindowInsets(Object insets);

    /** Insets as a rect; returns true when the layout consumed them. */
    boolean applyInsetRect(Rect insets);
}
