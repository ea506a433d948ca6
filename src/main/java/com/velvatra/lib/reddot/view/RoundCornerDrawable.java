/*
 * A GradientDrawable that, when circular is set, resets its corner radius to half the bounds width
 * on every bounds change; width 40 gives radius 20.
 */
package com.velvatra.lib.reddot.view;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 圆角矩形
 *
 */
public class RoundCornerDrawable extends GradientDrawable {
    public boolean circular;

    /**
     * The no-argument form turns circular on.
     */
    public RoundCornerDrawable() {
        this(true);
    }

    public RoundCornerDrawable(boolean circular) {
        this.circular = circular;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        AppMethodBeat.i(27080);
        super.onBoundsChange(bounds);
        if (circular)
            this.setCornerRadius(bounds.width() / 2.0f);
        AppMethodBeat.o(27080);
    }
}
