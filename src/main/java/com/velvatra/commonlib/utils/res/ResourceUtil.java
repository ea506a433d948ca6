/*
 * Resolves colors, dimensions, drawables and strings by resource id against the application
 * context from CommonModule, fetched anew on every call through getContext.
 */
package com.velvatra.commonlib.utils.res;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.commonlib.utils.CommonModule;

public class ResourceUtil {

    @ColorInt
    public static int getColor(@ColorRes int colorRes) {
        AppMethodBeat.i(24024);
        // Returns the resolved ARGB color int, not the resource id.
        int color = ContextCompat.getColor(getContext(), colorRes);
        AppMethodBeat.o(24024);
        return color;
    }

    public static Context getContext() {
        AppMethodBeat.i(24020);
        Application context = CommonModule.getApplication();
        AppMethodBeat.o(24020);
        return context;
    }

    public static int getDimensionPixelSize(@DimenRes int id) {
        AppMethodBeat.i(24029);
        // Converts the dimension to whole pixels for the current display density, rounding, with
        // any nonzero size yielding at least one pixel.
        int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(id);
        AppMethodBeat.o(24029);
        return dimensionPixelSize;
    }

    public static Drawable getDrawable(@DrawableRes int drawableRes) {
        AppMethodBeat.i(24022);
        // ContextCompat picks the theme-aware drawable lookup suited to the running API level.
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        AppMethodBeat.o(24022);
        return drawable;
    }

    public static String getString(@StringRes int strdId) {
        AppMethodBeat.i(24025);
        // An id with no matching string resource throws Resources.NotFoundException.
        String string = getContext().getString(strdId);
        AppMethodBeat.o(24025);
        return string;
    }

}
