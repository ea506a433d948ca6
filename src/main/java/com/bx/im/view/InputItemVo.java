/*
 * Holds the data for one item: its type, iconfont style, badge id, animation and enabled flags,
 * and an optional drawable resource or file path for a custom image. Constructors that do not take
 * animated or enabled keep their defaults of false and true, and iconRes stays 0 unless given.
 */
package com.bx.im.view;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.bx.soraka.trace.core.AppMethodBeat;

public class InputItemVo {

    public String type;

    public IconStyle style;

    public String badgeId;

    public boolean animated = false;

    public boolean enabled = true;

    @DrawableRes
    public int iconRes;

    public String iconPath;

    public InputItemVo(String type, IconStyle style) {
        this.type = type;
        this.style = style;
    }

    public boolean hasIcon() {
        AppMethodBeat.i(45134);
        // True when either a non-empty file path or a positive resource is set; for example,
        // iconRes 0 with an empty path gives false. CheckableRedLayout copies this into
        // hasCustomIcon, which decides whether the glyph states are suppressed.
        boolean has = !TextUtils.isEmpty(iconPath) || iconRes > 0;
        AppMethodBeat.o(45134);
        return has;
    }

    public InputItemVo(String type, IconStyle style, @DrawableRes int res, boolean enabled) {
        this.type = type;
        this.style = style;
        iconRes = res;
        this.enabled = enabled;
    }

    public InputItemVo(String type, IconStyle style, boolean animated, boolean enabled) {
        this.type = type;
        this.style = style;
        this.animated = animated;
        this.enabled = enabled;
    }

    public InputItemVo(String type, IconStyle style, boolean animated, boolean enabled, String badgeId) {
        this.type = type;
        this.style = style;
        this.animated = animated;
        this.enabled = enabled;
        this.badgeId = badgeId;
    }

    public InputItemVo(String type, IconStyle style, String iconPath, String badgeId) {
        this.style = style;
        this.type = type;
        this.iconPath = iconPath;
        this.badgeId = badgeId;
    }
}
