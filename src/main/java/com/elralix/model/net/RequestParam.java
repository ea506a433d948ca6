/*
 * Declares a class whose static initializer parses a JSON media type, with a nested public Builder
 * that has a no-argument constructor.
 */
package com.elralix.model.net;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;

import okhttp3.MediaType;

public class RequestParam {

    static {
        AppMethodBeat.i(37494);
        MediaType.parse("application/json; charset=utf-8");
        AppMethodBeat.o(37494);
    }

    public static final class Builder {

        public Builder() {
            AppMethodBeat.i(37481);
            new HashMap<>();
            AppMethodBeat.o(37481);
        }


    }

}
