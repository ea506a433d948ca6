/*
 * Holds the public list of ApiException codes that both subscribers treat as silent, calling
 * onFailure without a toast; the list is a mutable ArrayList, so entries added at runtime affect
 * every subscriber.
 */
package com.elralix.model.net;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResponseCode {

    /**
     * 静音 异常
     */
    public static final List<String> silentErrorCodes;

    static {
        AppMethodBeat.i(37496);
        silentErrorCodes = new ArrayList<>(Arrays.asList("8085", "9011","8055","8021"));
        AppMethodBeat.o(37496);
    }
}
