/*
 * Serializable live-room state whose status text and liveType number are read through three
 * boolean checks.
 */
package com.ixrovio.usercenter.data.response;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class UcRoomInfo implements Serializable {
    public String status;
    public String scheme;
    public int liveType;

    /**
     * A supported PatchDispatcher result replaces the body. Otherwise only the exact text LIVING
     * counts, and a null status gives false because the constant is on the left.
     */
    public boolean isLiving() {
        PatchResult patch = PatchDispatcher.dispatch(new Object[0], this, false, 670, 0);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        AppMethodBeat.i(47420);
        boolean equals = "LIVING".equals(this.status);
        AppMethodBeat.o(47420);
        return equals;
    }

    /**
     * The parity of liveType decides: 4 is living and 3 is playback. A negative odd value such as
     * -1 gives -1 from %, so both checks return false.
     */
    public boolean typeIsLiving() {
        return this.liveType % 2 == 0;
    }

    public boolean typeIsPlayBack() {
        return this.liveType % 2 == 1;
    }
}
