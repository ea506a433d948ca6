/*
 * Serializable entry for a user-center function with display and navigation strings, whose
 * equality depends only on name, scheme and img.
 */
package com.elralix.model.home.data;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.annotations.Nullable;

import java.io.Serializable;

public class UserCenterFunction implements Serializable {
    public String name;
    public String scheme;
    public String img;
    public String elementId;
    public String msg;
    public String redCount;

    @Override
    public boolean equals(@Nullable Object obj) {
        AppMethodBeat.i(37309);
        if (obj instanceof UserCenterFunction) {
            // TextUtils.equals treats two nulls as equal, so entries that differ only in
            // elementId, msg or redCount compare equal.
            boolean result = TextUtils.equals(name, ((UserCenterFunction) obj).name)
                    && TextUtils.equals(scheme, ((UserCenterFunction) obj).scheme)
                    && TextUtils.equals(img, ((UserCenterFunction) obj).img);
            AppMethodBeat.o(37309);
            return result;
        }
        // Arguments that are not UserCenterFunction, including null, fall back to Object identity,
        // which yields false here.
        boolean result = super.equals(obj);
        AppMethodBeat.o(37309);
        return result;
    }
}
