/*
 * Remembers messages already handled so that repeated deliveries can be dropped. Adding, filtering
 * and removal all share one set, which compares messages by their equals and hashCode.
 */
package com.bx.im.group

import com.bx.baseim.msg.IMMessageBase
import com.bx.soraka.trace.core.AppMethodBeat

class MessageDuplicateChecker {
    /**
     * An insertion-ordered set whose entries stay until removeMessages drops them, so it grows
     * with every unique message seen.
     */
    private var seenMessages: MutableSet<IMMessageBase?>

    /**
     * Add message, returns it if it was not seen before, else null.
     *
     */
    fun addIfNotDuplicate(message: IMMessageBase): IMMessageBase? {
        AppMethodBeat.i(47382)
        val result = if (seenMessages.add(message)) message else null
        AppMethodBeat.o(47382)
        return result
    }

    /**
     * Duplicates inside the same list are also dropped while input order is kept: with a already
     * seen, [a, b, b] yields [b].
     */
    fun filterDuplicates(messages: List<IMMessageBase>): MutableList<IMMessageBase> {
        AppMethodBeat.i(47381)
        val unique: MutableList<IMMessageBase> = ArrayList()
        for (message in messages) {
            if (seenMessages.add(message)) {
                unique.add(message)
            }
        }
        AppMethodBeat.o(47381)
        return unique
    }

    /**
     * Remove messages
     *
     * @param messages messages
     */
    fun removeMessages(messages: List<IMMessageBase>) {
        // Removed messages count as unseen again, so a later add or filter accepts them.
        AppMethodBeat.i(47383)
        for (message in messages) {
            seenMessages.remove(message)
        }
        AppMethodBeat.o(47383)
    }

    init {
        AppMethodBeat.i(47385)
        seenMessages = LinkedHashSet()
        AppMethodBeat.o(47385)
    }
}
