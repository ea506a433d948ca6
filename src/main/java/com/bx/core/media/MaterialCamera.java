/*
 * The constructor reads the accent_color theme attribute through CameraUtil and discards the
 * returned value; QualityProfile is an annotation with no members.
 */
package com.bx.core.media;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bx.core.R;
import com.bx.core.utils.CameraUtil;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MaterialCamera {
    public MaterialCamera(@NonNull Activity context) {
        AppMethodBeat.i(8938);
        CameraUtil.getThemeColor(context, R.attr.accent_color, 0);

        AppMethodBeat.o(8938);
    }

    /**
     * SOURCE retention drops the annotation after compilation, so reflection cannot see it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface QualityProfile {
    }
}
