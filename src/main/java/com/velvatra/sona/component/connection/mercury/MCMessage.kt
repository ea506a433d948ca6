/*
 * Holds one Mercury message as a value: a session id, a message type, a raw byte payload and an
 * ack flag. The string, hash and equality methods are written out by hand, and each one is
 * bracketed by AppMethodBeat.i and AppMethodBeat.o calls that carry the same number.
 */
package com.velvatra.sona.component.connection.mercury

import com.bx.soraka.trace.core.AppMethodBeat

import java.util.Arrays

class MCMessage(val sessionId: String, val messageType: MCMessageType, val message: ByteArray, val isAck: Boolean) {
    init {
        AppMethodBeat.i(46361);
        AppMethodBeat.o(46361);
    }

    override fun toString(): String {
        AppMethodBeat.i(46364);
        // Arrays.toString prints the payload bytes as numbers, such as [104, 105], rather than the
        // array's identity.
        var text = "MCMessage(sessionId=" + this.sessionId + ", messageType=" + this.messageType + ", message=" + Arrays.toString(this.message) + ", isAck=" + this.isAck + ")";
        AppMethodBeat.o(46364);
        return text;
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(46365);
        // Each field is folded in declaration order with a multiplier of 31, and the payload is
        // hashed by content; isAck adds 1 after the last multiply when true.
        var result = this.sessionId.hashCode();
        result = result * 31 + this.messageType.hashCode();
        result = result * 31 + Arrays.hashCode(this.message);
        result = result * 31;
        result += if (this.isAck) 1 else 0;
        AppMethodBeat.o(46365);
        return result;
    }

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(46366);
        // The same reference skips every check and falls through to return true.
        if (this !== other) {
            if (other !is MCMessage) {
                // Every exit path calls o with the same number as the opening i, so each i has a
                // matching o.
                AppMethodBeat.o(46366);
                return false;
            }

            // The payload is compared by reference, not by content.
            if (this.sessionId != other.sessionId || this.messageType != other.messageType || this.message != other.message || this.isAck != other.isAck) {
                AppMethodBeat.o(46366);
                return false;
            }
        }

        AppMethodBeat.o(46366);
        return true;
    }
}
