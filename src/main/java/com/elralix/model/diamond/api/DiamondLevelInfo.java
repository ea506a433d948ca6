/*
 * Enum pairing a numeric level with a display name and drawable; it declares no constants, so
 * values() returns an empty array.
 */
package com.elralix.model.diamond.api;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import com.bx.soraka.trace.core.AppMethodBeat;

public enum DiamondLevelInfo {
    ;

    private int value;
    private String name;
    private Drawable iconDrawable;
    @DrawableRes
    private int icon;

    DiamondLevelInfo(int value, String name, @DrawableRes int icon) {
        AppMethodBeat.i(36319);
        this.value = value;
        this.name = name;
        this.icon = icon;
        // Calls ResourceUtils.getDrawable once per constant and caches the result, which
        // getIconDrawable returns; getName returns this name field, not the constant's
        // Enum.name().
        this.iconDrawable = ResourceUtils.getDrawable(icon);
        AppMethodBeat.o(36319);
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
