/*
 * Serializable read-receipt request for one session. The constructor sets only sessionId, while
 * needSend and imSessionType start at 0.
 */
package com.bx.im.repository.request;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class ReadReceiptRequest implements Serializable {
    public String sessionId;
    /**
     * This field is a boxed Integer, so it can be set to null, unlike the primitive imSessionType.
     */
    public Integer needSend = 0;
    public int imSessionType = 0;

    public ReadReceiptRequest(String sessionId) {
        AppMethodBeat.i(44276);
        this.sessionId = sessionId;
        AppMethodBeat.o(44276);
    }
}
