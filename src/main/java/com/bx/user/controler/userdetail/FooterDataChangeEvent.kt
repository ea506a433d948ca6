/*
 * Wraps one UserDetailDataV2 as an event object, with equals, hashCode and toString written out by
 * hand around that single property.
 */
package com.bx.user.controler.userdetail

import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.net.model.UserDetailDataV2

public data class FooterDataChangeEvent(
    var userDetailDataV2: UserDetailDataV2
) {
    init {
        AppMethodBeat.i(13496);
        AppMethodBeat.o(13496);
    }

    /**
     * Two events are equal exactly when their userDetailDataV2 values are equal.
     */
    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(13502);
        val equals = if (this === other) true else (other is FooterDataChangeEvent)&&(this.userDetailDataV2==other.userDetailDataV2)
        AppMethodBeat.o(13502);
        return equals
    }

    /**
     * The hash comes from the mutable property, so reassigning it changes the hash of an event
     * already stored in a hashed collection.
     */
    override fun hashCode(): Int {
        AppMethodBeat.i(13501);
        val hash = userDetailDataV2.hashCode()
        AppMethodBeat.o(13501);
        return hash
    }

    override fun toString(): String {
        AppMethodBeat.i(13500);
        val text = "FooterDataChangeEvent(userDetailDataV2=$userDetailDataV2)"
        AppMethodBeat.o(13500);
        return text
    }
}
