package com.velvatra.android.keyboard.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.velvatra.android.keyboard.view.PanelFrameLayout;

/**
 * Stand-in for the keyboard panel library (not served under this package): switches the place under
 * the input between the soft keyboard and a panel, so that only one of them shows at a time.
 */
public final class ConflictUtil {

    private ConflictUtil() {
    }

    /** Shows the panel and closes the keyboard. */
    public static void showPanel(PanelFrameLayout panel) {
        panel.setVisibility(View.VISIBLE);
        KeyboardUtil.hideKeyboard(focusOf(panel));
    }

    /** Opens the keyboard on the view; the panel keeps its place, hidden, while the keyboard is up. */
    public static void showKeyboard(PanelFrameLayout panel, View focusView) {
        if (panel != null) {
            panel.setVisibility(View.INVISIBLE);
        }
        KeyboardUtil.showKeyboard(focusView);
    }

    /** Closes both the panel and the keyboard. */
    public static void hidePanelAndKeyboard(PanelFrameLayout panel) {
        panel.setVisibility(View.GONE);
        KeyboardUtil.hideKeyboard(focusOf(panel));
    }

    /** A showing panel gives way to the keyboard (false), else the panel shows (true). */
    public static boolean switchPanelAndKeyboard(PanelFrameLayout panel) {
        if (panel.getVisibility() == View.VISIBLE) {
            View focus = focusOf(panel);
            showKeyboard(panel, focus != null ? focus : panel);
            return false;
        }
        showPanel(panel);
        return true;
    }

    private static View focusOf(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        return focus != null ? focus : view.getRootView().findFocus();
    }
}
