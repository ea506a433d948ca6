package com.velvatra.android.keyboard.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view.
 */
public class KeyboardUtil {

    /** Focuses the view and opens the keyboard on it. */
    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /** Closes the keyboard of the view's window; a null view does nothing. */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        view.clearFocus();
    }

    /** Keeps the panel at the keyboard's height: the part of the window the keyboard covers. */
    public static void attach(Activity activity, com.velvatra.android.keyboard.view.PanelFrameLayout panel) {
        View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int covered = root.getHeight() - visible.bottom;
            if (panel.getLayoutParams() != null && panel.getLayoutParams().height != Math.max(covered, 0)) {
                panel.setKeyboardHeight(Math.max(covered, 0));
            }
        });
    }
}
