/*
 * Handles gift lottery result message type 11535, built on AbsGiftPlayingMethodMessage. parseData
 * reads the pool name and decodes the "lotteryAwards" JSON into a LotteryAwards list. build
 * composes one system-colored line: a congratulation prefix, the winner's name and uid via
 * buildName, then "在<pool>中获得" followed by every award as name, x and quantity, joined by a
 * full-width comma, and finally the want icon. LotteryAward is Parcelable and writes its quantity
 * behind a presence flag so that null survives the round trip. LotteryAwards is an ArrayList whose
 * lookup and removal members pass through PatchDispatcher before delegating to ArrayList.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.parse
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.io.Serializable

class CRoomGiftLotteryMessage : AbsGiftPlayingMethodMessage(11535) {


    /**
     * Stays null until parseData finds a "lotteryAwards" key. A later parse without that key keeps
     * the earlier list.
     */
    var lotteryAwards: List<LotteryAward>? = null
    var lotteryPoolName: String? = null

    /**
     * One prize entry. Both fields are nullable, and the quantity defaults to 0 when it is
     * omitted.
     */
    data class LotteryAward(
        val awardName: String? = null,
        val quantity: Int? = 0
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The layout is the name string, then the int flag 1 followed by the quantity, or the flag
         * 0 alone when quantity is null. For example, ("Rose", 2) writes "Rose", 1, 2.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 8195, 4).isSupported) {
                return
            }

            AppMethodBeat.i(11566);
            parcel.writeString(awardName)
            if (quantity != null) {
                parcel.writeInt(1)
                parcel.writeInt(quantity)
            } else {
                parcel.writeInt(0)
            }
            AppMethodBeat.o(11566);
        }

        companion object CREATOR : Parcelable.Creator<LotteryAward> {

            /**
             * Reads the fields in the exact order writeToParcel wrote them. The flag int must be
             * consumed before the quantity, otherwise later fields would shift.
             */
            override fun createFromParcel(parcel: Parcel): LotteryAward {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 8194, 0)
                if (result.isSupported) {
                    return result.result as LotteryAward
                }

                AppMethodBeat.i(11550);
                val lotteryAward = LotteryAward(
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null
                )
                AppMethodBeat.o(11550);
                return lotteryAward
            }

            override fun newArray(size: Int): Array<LotteryAward?> {
                // Returns an array of nulls for the platform to fill.
                return Array(size) { null }
            }
        }
    }

    /**
     * Gives parse a named list class to decode into. Each override returns the patch's result when
     * dispatch reports it as supported, and otherwise returns ArrayList's own answer.
     */
    class LotteryAwards : ArrayList<LotteryAward>(), Serializable {

        override fun contains(o: LotteryAward): Boolean {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(o), this, false, 8196, 0)
            if (result.isSupported) {
                return result.result as Boolean
            }

            AppMethodBeat.i(11568);
            val contains = super.contains(o)
            AppMethodBeat.o(11568);
            return contains
        }

        override val size: Int
            get() {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8196, 10)
                if (result.isSupported) {
                    return result.result as Int
                }

                AppMethodBeat.i(11584);
                val size = super.size
                AppMethodBeat.o(11584);
                return size
            }

        override fun indexOf(o: LotteryAward): Int {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(o), this, false, 8196, 2)
            if (result.isSupported) {
                return result.result as Int
            }

            AppMethodBeat.i(11570);
            val indexOf = super.indexOf(o)
            AppMethodBeat.o(11570);
            return indexOf
        }

        override fun lastIndexOf(o: LotteryAward): Int {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(o), this, false, 8196, 4)
            if (result.isSupported) {
                return result.result as Int
            }

            AppMethodBeat.i(11574);
            val lastIndexOf = super.lastIndexOf(o)
            AppMethodBeat.o(11574);
            return lastIndexOf
        }

        override fun remove(o: LotteryAward): Boolean {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(o), this, false, 8196, 8)
            if (result.isSupported) {
                return result.result as Boolean
            }

            AppMethodBeat.i(11580);
            val remove = super.remove(o)
            AppMethodBeat.o(11580);
            return remove
        }

        override fun removeAt(index: Int): LotteryAward {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(index), this, false, 8196, 6)
            if (result.isSupported) {
                return result.result as LotteryAward
            }

            AppMethodBeat.i(11576);
            val lotteryAward = super.removeAt(index)
            AppMethodBeat.o(11576);
            return lotteryAward
        }
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8197, 0).isSupported) {
            return
        }

        AppMethodBeat.i(11665);
        super.parseData(data)
        lotteryPoolName = data.getString( "lotteryPoolName")
        val lotteryAwardsJson = data.getString( "lotteryAwards")
        if (lotteryAwardsJson != null) {
            // The awards are decoded from the raw JSON string of the field rather than from the
            // parsed object.
            lotteryAwards = parse(lotteryAwardsJson, LotteryAwards::class.java)
        }
        AppMethodBeat.o(11665);
    }


    override fun build(richFormat: Boolean): CRoomMessage {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8197, 1)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }

        AppMethodBeat.i(11666);
        val msg = this
        SpanUtils().let {
            it.append("系统提示：恭喜").run {
                setForegroundColor(LiveColorHelper.systemMsgColor)
            }
            // The spaces around the name keep it apart from the prefix and from the following
            // text.
            buildName(it, " $username ", uid)
            val lotteryAwardsTag = StringBuilder()
            lotteryAwards?.let { its ->
                (0..its.size - 1).forEach { i ->
                    lotteryAwardsTag.apply {
                        append(its[i].awardName)
                        append('x')
                        append(its[i].quantity)
                        // A comma goes between entries but not after the last one. For
                        // [("Rose",2),("Car",1)] the tag becomes "Rosex2，Carx1".
                        if (i < lotteryAwards?.size.intOrZero() - 1)
                            append('，')
                    }
                }
            }
            // A null lotteryPoolName is rendered as "null" by the string template.
            it.append("在${lotteryPoolName}中获得 $lotteryAwardsTag").run {
                setForegroundColor(LiveColorHelper.systemMsgColor)
            }
            buildWantIcon(it)
            it.create()
        }.let {
            msg.content = it
        }
        AppMethodBeat.o(11666);
        return msg
    }


}
