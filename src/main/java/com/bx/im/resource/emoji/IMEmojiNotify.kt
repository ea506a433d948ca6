/*
 * Keeps two listener sets and fans out results that IMResHandler hands to handleResult, choosing
 * the set by the what code. Both sets are created on first access through the getters, so adding,
 * removing or dispatching creates them. Registration ignores a listener that is already present,
 * and HashSet gives no fixed order for notifications. All access goes through the getters rather
 * than the Lazy fields.
 */
package com.bx.im.resource.emoji

import com.bx.im.emoji.EmojiLoadListener
import com.bx.im.model.ExtEmojiBean
import com.bx.im.resource.helper.IMResHandler
import com.bx.im.vm.EmoticonChangeListener
import com.bx.soraka.trace.core.AppMethodBeat

class IMEmojiNotify() : IMResHandler() {
    final val mEmojiListeners: Lazy<HashSet<EmoticonChangeListener>> = lazy { HashSet<EmoticonChangeListener>() }
    final val mBigEmojiListeners: Lazy<HashSet<EmojiLoadListener>> = lazy { HashSet<EmojiLoadListener>() }
    public override fun handleResult(what: Int, value: Any?) {
        AppMethodBeat.i(49297)
        // 1 notifies emoticon list changes, 2 notifies big emoji loads
        when (what) {
            1 -> for (lis in getEmojiListeners()) {
                @Suppress("UNCHECKED_CAST")
                lis.onEmoticonsChanged(value as? ArrayList<ExtEmojiBean>)
            }

            2 -> for (lis in getBigEmojiListeners()) {
                lis.onLoaded()
            }
        }
        AppMethodBeat.o(49297)
    }

    fun addBigEmojiListener(bigEmojiLoadListener: EmojiLoadListener) {
        AppMethodBeat.i(49300)
        // Adding the same instance again leaves the set unchanged; equality comes from the
        // listener's own equals and hashCode.
        if (!getBigEmojiListeners().contains(bigEmojiLoadListener)) {
            getBigEmojiListeners().add(bigEmojiLoadListener)
        }
        AppMethodBeat.o(49300)
    }

    fun addEmojiListener(emojiListener: EmoticonChangeListener) {
        AppMethodBeat.i(49298)
        if (!getEmojiListeners().contains(emojiListener)) {
            getEmojiListeners().add(emojiListener)
        }
        AppMethodBeat.o(49298)
    }

    fun removeBigEmojiListener(bigEmojiLoadListener: EmojiLoadListener) {
        AppMethodBeat.i(49301)
        // Removing a listener that was never added does nothing.
        getBigEmojiListeners().remove(bigEmojiLoadListener)
        AppMethodBeat.o(49301)
    }

    fun removeEmojiListener(emojiListener: EmoticonChangeListener) {
        AppMethodBeat.i(49299)
        getEmojiListeners().remove(emojiListener)
        AppMethodBeat.o(49299)
    }

    fun getBigEmojiListeners(): HashSet<EmojiLoadListener> {
        AppMethodBeat.i(49296)
        // Reading value creates the set on the first call and returns the same instance after
        // that.
        val value = this.mBigEmojiListeners.value
        AppMethodBeat.o(49296)
        return value
    }

    fun getEmojiListeners(): HashSet<EmoticonChangeListener> {
        AppMethodBeat.i(49295)
        val value = this.mEmojiListeners.value
        AppMethodBeat.o(49295)
        return value
    }


    companion object{

    }
}
