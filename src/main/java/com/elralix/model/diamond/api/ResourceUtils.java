/*
 * Helpers that resolve colours, strings and drawables through the Context held by
 * DiamondLevelModule. getString, decodeDrawable and getDrawable dereference that Context, so it
 * must be set before they run; parseColor needs no Context.
 */
package com.elralix.model.diamond.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ResourceUtils {


    /**
     * 解析颜色
     */
    @ColorInt
    public static int parseColor(String colorString) {
        // An empty or null string gives Color.BLACK. Otherwise a "#" is added when missing, so
        // "ff8800" becomes "#ff8800". Text that Color.parseColor rejects throws
        // IllegalArgumentException, which the DiamondLevelModel getters catch.
        AppMethodBeat.i(36401);
        if (TextUtils.isEmpty(colorString)) {
            AppMethodBeat.o(36401);
            return Color.BLACK;
        }
        if (!colorString.startsWith("#")) {
            colorString = "#" + colorString;
        }
        int color = Color.parseColor(colorString);
        AppMethodBeat.o(36401);
        return color;
    }

    /**
     * @param id 资源 id
     */
    public static String getString(int id) {
        AppMethodBeat.i(36397);
        String string = getContext().getResources().getString(id);
        AppMethodBeat.o(36397);
        return string;
    }

    public static Context getContext() {
        AppMethodBeat.i(36390);
        Context context = DiamondLevelModule.getContext();
        AppMethodBeat.o(36390);
        return context;
    }

    public static Drawable decodeDrawable(String localPath) {
        AppMethodBeat.i(36394);
        if (TextUtils.isEmpty(localPath)) {
            AppMethodBeat.o(36394);
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution. Whatever decodeFile returns is wrapped in
        // a BitmapDrawable as is.
        opts.inSampleSize = 1;
        Bitmap bmp = BitmapFactory.decodeFile(localPath, opts);
        BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), bmp);
        AppMethodBeat.o(36394);
        return drawable;
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        AppMethodBeat.i(36392);
        Drawable d = ContextCompat.getDrawable(getContext(), id);
        AppMethodBeat.o(36392);
        return d;
    }
}
