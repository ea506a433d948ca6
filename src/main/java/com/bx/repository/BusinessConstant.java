package com.bx.repository;

import com.bx.soraka.trace.core.AppMethodBeat;

public class BusinessConstant {
    /**
     * Boxed Integer fixed at 1 when the class first initializes.
     */
    public static final Integer defaultPayType;

    /** The value of a user's online, live, chat room, personal room, team and sing room states when the user is in it. */
    public static final int ONLINE_STATE_ONLINE = 1;

    static {
        AppMethodBeat.i(12413);
        defaultPayType = 1;
        AppMethodBeat.o(12413);
    }

    public static class PayType {
    }
}
