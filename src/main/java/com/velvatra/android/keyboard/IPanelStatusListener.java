package com.velvatra.android.keyboard;

/**
 * Hears the soft keyboard of a window: when it opens or closes, and its height. {@link #getHeight()}
 * is the listener's own panel height, 0 for none.
 */
public interface IPanelStatusListener {
    void onKeyboardStatusChanged(boolean status);

    void onKeyboardHeightChanged(int height);

    int getHeight();
}
