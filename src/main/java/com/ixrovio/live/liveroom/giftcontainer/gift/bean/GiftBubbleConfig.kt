/*
 * Stores a list of BaseGiftConfig entries that can also be Java-serialized. Only six members are
 * overridden: contains, size, indexOf, lastIndexOf, removeAt and remove. Each one first asks
 * PatchDispatcher.dispatch and returns that result when it reports isSupported; otherwise it
 * delegates to ArrayList between matching AppMethodBeat.i/o calls. Lookups and removals match
 * elements through BaseGiftConfig.equals, which compares all eight fields.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.io.Serializable

/**
 * <p> 礼物气泡组件相关的数据 </p>
 */
class GiftBubbleConfig : ArrayList<BaseGiftConfig>(), Serializable {

    /**
     * The match uses every field, including the mutable expireTime and countDownTime. Changing
     * those on a stored element changes whether an equal config is still found.
     */
    override fun contains(config: BaseGiftConfig): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(config), this, false, 5190, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(55320);
        val b = super.contains(config)
        AppMethodBeat.o(55320);
        return b
    }



    /**
     * Adding and clearing are not overridden and go straight to ArrayList; this getter only
     * reports its count.
     */
    override val size: Int
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5190, 10)
            if (patchResult.isSupported) {
                return patchResult.result as Int
            }
            AppMethodBeat.i(55330);
            val size = super.size
            AppMethodBeat.o(55330);
            return size
        }

    /**
     * Returns the first position whose element equals config, or -1 when there is no match.
     */
    override fun indexOf(config: BaseGiftConfig): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(config), this, false, 5190, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(55322);
        val i = super.indexOf(config)
        AppMethodBeat.o(55322);
        return i
    }


    /**
     * Same matching as indexOf but scans from the end, so duplicates give the last position;
     * returns -1 when there is no match.
     */
    override fun lastIndexOf(config: BaseGiftConfig): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(config), this, false, 5190, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(55324);
        val i = super.lastIndexOf(config)
        AppMethodBeat.o(55324);
        return i
    }


    /**
     * ArrayList throws IndexOutOfBoundsException for an index outside 0 until size. Later elements
     * shift down by one.
     */
    override fun removeAt(index: Int): BaseGiftConfig {
        val patchResult = PatchDispatcher.dispatch(arrayOf(index), this, false, 5190, 6)
        if (patchResult.isSupported) {
            return patchResult.result as BaseGiftConfig
        }
        AppMethodBeat.i(55326);
        val baseGiftConfig = super.removeAt(index)
        AppMethodBeat.o(55326);
        return baseGiftConfig
    }

    /**
     * Removes only the first equal element and returns false when nothing matches; further
     * duplicates stay in the list.
     */
    override fun remove(config: BaseGiftConfig): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(config), this, false, 5190, 8)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(55328);
        val b = super.remove(config)
        AppMethodBeat.o(55328);
        return b
    }

}
