package com.velvatra.android.keyboard;

/**
 * Stand-in for the keyboard panel library (not served under this package): hears the soft
 * keyboard of the window a {@code KeyboardUtil.attach} call watches.
 */
public interface IKeyboardListener {
    /** The keyboard opened (true) or closed (false). */
    void onKeyboardShowing(boolean visible);

    /** The keyboard's new height in pixels. */
    void onKeyboardHeightChanged(int keyboardHeight);
}
