package com.velvatra.android.keyboard.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.velvatra.android.keyboard.IPanelStatusListener;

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

    /** The height the soft keyboard last covered while open, 0 before it first opened. */
    private static int keyboardHeight;

    public static int getKeyboardHeight(Context context) {
        return keyboardHeight;
    }

    /**
     * Tells the listener each time the keyboard opens or closes (the window's covered part passes a
     * quarter of its height) and each new covered height, and keeps the panel, if any, at that
     * height. Returns the layout listener it added to the window, for its caller to remove.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(Activity activity, IPanelStatusListener listener,
                                                                 com.velvatra.android.keyboard.view.PanelFrameLayout panel) {
        View root = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean open;
            private int height;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int covered = Math.max(root.getHeight() - visible.bottom, 0);
                boolean nowOpen = covered > root.getHeight() / 4;
                if (nowOpen != open) {
                    open = nowOpen;
                    listener.onKeyboardStatusChanged(open);
                }
                if (covered != height) {
                    height = covered;
                    if (open) {
                        keyboardHeight = covered;
                    }
                    listener.onKeyboardHeightChanged(height);
                    if (panel != null) {
                        panel.setKeyboardHeight(height);
                    }
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    /** Tells the keyboard listener each opening, closing and new height, and keeps the panel at that height. */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(Activity activity, com.velvatra.android.keyboard.view.PanelFrameLayout panel,
                                                                 com.velvatra.android.keyboard.IKeyboardListener listener) {
        return attach(activity, new IPanelStatusListener() {
            @Override
            public void onKeyboardStatusChanged(boolean status) {
                listener.onKeyboardShowing(status);
            }

            @Override
            public void onKeyboardHeightChanged(int height) {
                listener.onKeyboardHeightChanged(height);
            }

            @Override
            public int getHeight() {
                return 0;
            }
        }, panel);
    }
}
