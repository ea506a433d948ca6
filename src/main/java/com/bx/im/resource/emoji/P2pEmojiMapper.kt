/*
 * Chooses where the peer-to-peer emoji list comes from, based on a Boolean update flag. One shared
 * stateless instance serves as the flatMap function.
 */
package com.bx.im.resource.emoji

import com.bx.im.model.ExtEmojiBean
import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.Flowable
import io.reactivex.functions.Function

class P2pEmojiMapper : Function<Boolean, Flowable<ArrayList<ExtEmojiBean>>> {
    companion object {
        val instance = P2pEmojiMapper()
    }

    override fun apply(t: Boolean): Flowable<ArrayList<ExtEmojiBean>> {
        AppMethodBeat.i(49248)
        val flowable = loadP2pEmojis(t)
        AppMethodBeat.o(49248)
        return flowable
    }

    fun loadP2pEmojis(update: Boolean): Flowable<ArrayList<ExtEmojiBean>> {
        AppMethodBeat.i(49249)
        // True always reloads from the network through loadData.
        if (update) {
            val flowable = IMEmojiApi.loadData()
            AppMethodBeat.o(49249)
            return flowable
        }
        val emojis = IMEmojiStorage.getP2pEmojis()
        // With false, a null or empty cached list also falls back to loadData. For example, three
        // cached items are emitted as one list without a request.
        if (emojis.isNullOrEmpty()) {
            val flowable = IMEmojiApi.loadData()
            AppMethodBeat.o(49249)
            return flowable
        } else {
            val flowable: Flowable<ArrayList<ExtEmojiBean>> = Flowable.just(emojis)
            AppMethodBeat.o(49249)
            return flowable
        }
    }
}
