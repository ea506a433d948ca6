/*
 * Holds a cue as a type flag plus the timestamp of its message, with equality and hashing on both
 * fields, so two cues match only when both agree; the nested CueType maps cue kinds to the codes
 * that CueFloatBtn.setType accepts.
 */
package com.bx.im.group.cue

import com.bx.soraka.trace.core.AppMethodBeat

class CueData(val type:Int,val msgTimestamp:Long){

    override fun hashCode(): Int {
        AppMethodBeat.i(47828)
        var result = type
        // Hashes the same two fields that equals compares, so equal cues share a hash; for
        // example, type 1 with timestamp 5 gives 31*1+5 = 36.
        result = 31 * result + msgTimestamp.hashCode()
        AppMethodBeat.o(47828)
        return result
    }

    companion object {
        var firstType = 0X01
        /**
         * firstType is 1 and secondType is 1 shifted left once, which is 2, so the two are
         * distinct bits.
         */
        var secondType = firstType.shl(1)
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else if (other is CueData &&this.type == other.type &&this.msgTimestamp==other.msgTimestamp) true
        else false
    }

    override fun toString(): String {
        AppMethodBeat.i(47827)
        val result = "CueData(type=$type, msgTimestamp=$msgTimestamp)"
        AppMethodBeat.o(47827)
        return result
    }



    /** The cue kinds, as the cue button shows them. */
    object CueType {
        /**
         * Returns CueFloatBtn's codes, 0 and 1, rather than the companion flags above.
         */
        fun getTypeAtAll() = CueFloatBtn.firstType

        fun getTypeAtMe() = CueFloatBtn.secondType
    }
}
