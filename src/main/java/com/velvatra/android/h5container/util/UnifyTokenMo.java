/*
 * Serializable holder of a token with its business type, file type, host and prefix.
 */
package com.velvatra.android.h5container.util;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class UnifyTokenMo implements Serializable {

    public String unifyToken;

    public String businessType;

    public int fileType;

    public String host;

    public String prefix;

    /**
     * Built in the static block with every field at its default, null or zero.
     */
    public static final UnifyTokenMo EMPTY;

    static {
        AppMethodBeat.i(16032);
        EMPTY = new UnifyTokenMo();
        AppMethodBeat.o(16032);
    }
}
