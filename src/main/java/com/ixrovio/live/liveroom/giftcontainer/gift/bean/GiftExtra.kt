package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A gift's stock and free state: count left, free and new marks, the batch option id, the expiry time (ms) and the combo hint time (ms).
 * Written from its callers (the gift panel and its cells); nullable fields travel as parcel values.
 */
data class GiftExtra(
    var count: Int? = null,
    val isFree: Boolean? = null,
    val isNew: Boolean? = null,
    val opId: Int? = null,
    val expireTime: Long? = null,
    val doubleHint: Int? = null
) : Parcelable {
    /** How long the combo button waits for the next tap, in ms; 5 s when the gift gives none. */
    fun doubleHintTime(): Int = doubleHint ?: 5000

    /** The time the gift's timed use ends (trick types 21 to 23 show it as the price). */
    fun handleExpireTime(trickType: Int): Long? = expireTime

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(count)
        parcel.writeValue(isFree)
        parcel.writeValue(isNew)
        parcel.writeValue(opId)
        parcel.writeValue(expireTime)
        parcel.writeValue(doubleHint)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GiftExtra> {
        private val loader = GiftExtra::class.java.classLoader

        override fun createFromParcel(parcel: Parcel): GiftExtra = GiftExtra(
            parcel.readValue(loader) as Int?,
            parcel.readValue(loader) as Boolean?,
            parcel.readValue(loader) as Boolean?,
            parcel.readValue(loader) as Int?,
            parcel.readValue(loader) as Long?,
            parcel.readValue(loader) as Int?
        )

        override fun newArray(size: Int): Array<GiftExtra?> = arrayOfNulls(size)
    }
}
