/*
 * Holds a game page's screen-mode flags as strings and turns them into booleans.
 */
package com.bx.h5.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class GameScreenBean implements Serializable {
    /**
     * 1 表示是横屏，0 表示竖屏
     */
    public String landscape_screen;

    /**
     * 1 表示沉浸式，0 表示非沉浸式
     */
    public String full_screen;

    /**
     * 是否全屏
     */
    public boolean isFullScreen() {
        AppMethodBeat.i(5097);
        // Any value but the exact string 0 counts as true, so null, empty or missing means full
        // screen; the landscape check below follows the same rule.
        boolean b = !"0".equals(full_screen);
        AppMethodBeat.o(5097);
        return b;
    }

    /**
     * 是否横屏
     */
    public boolean isLandScapeScreen() {
        AppMethodBeat.i(5099);
        boolean b = !"0".equals(landscape_screen);
        AppMethodBeat.o(5099);
        return b;
    }
}
