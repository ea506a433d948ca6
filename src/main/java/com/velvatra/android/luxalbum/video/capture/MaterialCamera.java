/*
 * Builds from an Activity and resolves a color attribute from its theme through
 * CameraUtil.getThemeColor, falling back to 0; QualityProfile is an annotation kept only in
 * source.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MaterialCamera {
    @Retention(RetentionPolicy.SOURCE)
    public @interface QualityProfile {
    }

    public MaterialCamera(@NonNull Activity activity) {
        AppMethodBeat.i(6188);
        CameraUtil.getThemeColor(activity, R.attr.a, 0);
        AppMethodBeat.o(6188);
    }
}
