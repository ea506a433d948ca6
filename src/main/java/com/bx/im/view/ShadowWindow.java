/*
 * Shows a semi-transparent dark overlay as a separate application-panel window pinned to the top
 * of the screen, with a height the caller chooses. The constructor creates the window manager and
 * the layout parameters; the overlay view is built on first show. show adds the view, updateHeight
 * resizes the view in place and dismiss removes it. A shared shown flag tracks the last request. A
 * back-key press on the overlay is offered to an optional listener, which can consume it.
 */
package com.bx.im.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ShadowWindow {
    /**
     * One params object is reused for every add and update, so changing its height and passing it
     * again resizes the window.
     */
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public View shadowView;
    public boolean shown;
    public Context context;
    public VoiceWindowListener listener;

    public interface VoiceWindowListener {
        /**
         * Returns true to consume the back press; false lets it continue.
         */
        boolean onBackPressed();
    }

    public ShadowWindow(Context context) {
        AppMethodBeat.i(45179);
        this.context = context;
        initWindow();
        AppMethodBeat.o(45179);
    }

    public final WindowManager.LayoutParams getLayoutParams() {
        AppMethodBeat.i(45181);
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            // The window is laid out in full-screen coordinates and ignores decor insets. Because
            // of NOT_TOUCH_MODAL, touches outside its bounds go to the windows behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Anchored at the top-left with y 0 and full width, so only the height varies between
            // calls.
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.alpha = 1.0F;
            layoutParams.y = 0;
        }
        AppMethodBeat.o(45181);
        return this.layoutParams;
    }

    public View getShadowView() {
        AppMethodBeat.i(45183);
        if (shadowView == null) {
            shadowView = new View(this.context);
            // The alpha byte 0x80 gives black at about half opacity.
            shadowView.setBackgroundColor(Color.parseColor("#80000000"));
            // Clickable so that touches on the overlay are consumed by it rather than passed
            // through.
            shadowView.setClickable(true);
            shadowView.setOnKeyListener(this::onKey);
        }
        AppMethodBeat.o(45183);
        return this.shadowView;
    }

    public final WindowManager getWindowManager() {
        AppMethodBeat.i(45182);
        if (this.windowManager == null) {
            this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        }
        AppMethodBeat.o(45182);
        return this.windowManager;
    }

    public void dismiss() {
        AppMethodBeat.i(45186);
        if (windowManager != null) {
            try {
                // Exceptions are swallowed, for example when the view was never added; shown is
                // cleared regardless.
                windowManager.removeView(shadowView);
            } catch (Exception e) {}
        }
        shown = false;
        AppMethodBeat.o(45186);
    }

    public final void initWindow() {
        AppMethodBeat.i(45180);
        windowManager = getWindowManager();
        layoutParams = getLayoutParams();
        AppMethodBeat.o(45180);
    }

    public boolean isShowing() {
        return shown;
    }

    private boolean onKey(View v, int keyCode, KeyEvent event) {
        AppMethodBeat.i(45187);
        // Only the DOWN event of the back key is offered to the listener; the UP event and every
        // other key return false unhandled.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null && listener.onBackPressed()) {
                AppMethodBeat.o(45187);
                return true;
            }
            AppMethodBeat.o(45187);
            return false;
        }
        AppMethodBeat.o(45187);
        return false;
    }

    public void setVoiceWindowListener(VoiceWindowListener listener) {
        this.listener = listener;
    }

    public void show(int height) {
        AppMethodBeat.i(45184);
        // Height is written into the shared params before the add, so the window appears at that
        // height at once.
        getLayoutParams().height = height;
        shown = true;
        try {
            // Adding an already-attached view throws; the catch swallows it, so a second show
            // without dismiss does nothing visible.
            windowManager.addView(getShadowView(), getLayoutParams());
        } catch (Exception e) {}
        AppMethodBeat.o(45184);
    }

    public void updateHeight(int height) {
        AppMethodBeat.i(45185);
        getLayoutParams().height = height;
        shown = true;
        try {
            // Resizes only a view that is already attached; before show the update throws and is
            // silently ignored.
            windowManager.updateViewLayout(getShadowView(), getLayoutParams());
        } catch (Exception e) {}
        AppMethodBeat.o(45185);
    }
}
