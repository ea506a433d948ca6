/*
 * Every public method leads to showKeyboard, hideKeyboard(Activity) or closeKeyboard(View). Each
 * of these gets the input method service from the given context and does nothing when its activity
 * or view is null.
 */
package com.bx.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyBoardUtil {

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Focuses view and opens the keyboard for it.
     */
    public static void showKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // The view is made focusable and focused first, since the input method shows the keyboard
        // only for the view holding input focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        manager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftInput(Activity activity, View view) {
        showKeyboard(activity, view);
    }

    /**
     * Closes the keyboard of the activity's focused view, if any.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view still gives the window's token, so the keyboard can
        // still be closed.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        manager(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void hideKeyboard(View view) {
        closeKeyboard(view);
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void closeKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus is dropped before hiding, so the view no longer holds the cursor.
        view.clearFocus();
        manager(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
