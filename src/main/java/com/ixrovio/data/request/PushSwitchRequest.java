/*
 * Serializable data holder for a push switch request; deviceId and status start null, and the
 * constructor sets appId to a fixed value.
 */
package com.ixrovio.data.request;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class PushSwitchRequest implements Serializable {
    /**
     * 	终端号
     */
    public String deviceId;

    public String status;

    public Integer appId;

    public PushSwitchRequest() {
        AppMethodBeat.i(35662);
        this.appId = 30;
        AppMethodBeat.o(35662);
    }
}
