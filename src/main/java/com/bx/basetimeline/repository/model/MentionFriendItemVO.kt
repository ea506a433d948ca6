/*
 * Serializable mention of a user by uid between start and end positions, plus a settable nickName.
 */
package com.bx.basetimeline.repository.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class MentionFriendItemVO(val uid: String?,
                               val start: Int,
                               val end: Int) : Serializable {

    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it, and
     * copies start empty.
     */
    var nickName: String = ""
        set(value) {
            AppMethodBeat.i(19967)
            field = value
            AppMethodBeat.o(19967)
        }

}
