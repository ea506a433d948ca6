/*
 * Serializable holder for upload token data: host, token, prefix, business type and file type.
 * EMPTY is one shared instance whose strings are null and whose fileType is 0.
 */
package com.velvatra.logan.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class UnifyTokenMo implements Serializable {
    public String host;
    public String unifyToken;
    public String prefix;
    public String businessType;
    public int fileType;
    public static final UnifyTokenMo EMPTY;

    static {
        AppMethodBeat.i(1007);
        EMPTY = new UnifyTokenMo();
        AppMethodBeat.o(1007);
    }
}
