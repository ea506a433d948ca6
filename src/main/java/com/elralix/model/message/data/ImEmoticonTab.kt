/*
 * Serializable emoticon tab holding its icon, its item list and raw integer codes; the getters
 * turn those codes into booleans, and a null tabType gives false.
 */
package com.elralix.model.message.data

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class ImEmoticonTab : Serializable {
    var tabId: Int? = null

    var tabName: String? = ""

    var tabType: Int? = null

    var tabIsActive: Int = 0

    var sortId: Int = 0

    var tabIcon: EmoticonTabIcon? = null

    var emojiList: MutableList<ImEmoticonItem>? = null

    /**
     * Only 1 enables the tab, so the default 0 leaves it disabled.
     */
    val isEnable: Boolean
        get() = tabIsActive == 1

    val isSystem: Boolean
        get() {
            AppMethodBeat.i(39293)
            // The safe call gives null when tabType is null, and the elvis below turns that into
            // false.
            val it = tabType?.equals(1)
            val bln = it ?: false
            AppMethodBeat.o(39293)
            return bln
        }

    val isGif: Boolean
        get() {
            AppMethodBeat.i(39296)
            // Compares against 3 instead, so isSystem and isGif can never both be true.
            val it = tabType?.equals(3)
            val bln = it ?: false
            AppMethodBeat.o(39296)
            return bln
        }
}
