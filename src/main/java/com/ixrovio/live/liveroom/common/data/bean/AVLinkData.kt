/*
 * Holds the details of an audio/video link with another party (game mode, the other side's
 * identity and room, seat lists, stream info, timing) and copies them through an Android Parcel by
 * hand. The private constructor reads fields in exactly the order writeToParcel writes them, so
 * adding, removing or reordering a field means changing both. Each nullable list, nested object,
 * Boolean and Long is preceded by an int flag, 1 when a value follows and 0 when it is null.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.ixrovio.live.liveroom.common.LiveRepository

data class AVLinkData(
    var faceId: String = "",
    var gameCode: String,
    var duration: Long = 0L,
    var word: String?,
    val otherUid: String?,
    val otherAvatar: String?,
    val otherUsername: String?,
    val otherLiveId: String?,
    val otherLiveRoomId: String?,
    val isFollowOther: Boolean,
    val streamInfo: FaceLinkStreamInfoData? = null,
    var myRoomSeat: ArrayList<String>? = null,
    var otherRoomSeat: ArrayList<String>? = null,
    val isOnlyAudio: Boolean? = null,
    var gameId: String? = null,
    var startTime: Long? = 0L,
    val gameName: String = "",
    val compatibleTip: String? = "",
    val otherMediaType: String? = ""
) : Parcelable {

    // Only the PK game modes switch the live room background.
    fun shouldChangeLiveBg(): Boolean {
        // The match is exact and case-sensitive, so "BARRIER_PK" gives true while "pk" or an empty
        // code gives false.
        return gameCode == "PK" || gameCode == "BARRIER_PK"
    }

    /**
     * Returns true only when otherMediaType is exactly "1" and the current live type is not video,
     * otherwise false, never null. The stored isOnlyAudio field is not consulted.
     */
    fun isOnlyAudioFun(): Boolean? {
        if (otherMediaType == "1" && !LiveRepository.sharedInstance().liveTypeEnum.isVideo) {
            return true
        }
        return false

    }

    /**
     * Each !! relies on the writer having stored a non-null value; faceId, gameCode and gameName
     * are non-null in the class, so a round trip through writeToParcel holds.
     */
    private constructor(parcel: Parcel) : this(
        faceId = parcel.readString()!!,
        gameCode = parcel.readString()!!,
        duration = parcel.readLong(),
        word = parcel.readString(),
        otherUid = parcel.readString(),
        otherAvatar = parcel.readString(),
        otherUsername = parcel.readString(),
        otherLiveId = parcel.readString(),
        otherLiveRoomId = parcel.readString(),
        isFollowOther = parcel.readInt() != 0,
        streamInfo = if (parcel.readInt() != 0) {
            FaceLinkStreamInfoData.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        myRoomSeat = if (parcel.readInt() != 0) {
            // After a presence flag of 1, the next int is the element count: for example 1, 2,
            // "a", "b" rebuilds a two-item list.
            parcel.readInt().let { size ->
                ArrayList<String>(size).apply {
                    repeat(size) {
                        add(parcel.readString()!!)
                    }
                }
            }
        } else {
            null
        },
        otherRoomSeat = if (parcel.readInt() != 0) {
            parcel.readInt().let { size ->
                ArrayList<String>(size).apply {
                    repeat(size) {
                        add(parcel.readString()!!)
                    }
                }
            }
        } else {
            null
        },
        isOnlyAudio = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        gameId = parcel.readString(),
        startTime = if (parcel.readInt() != 0) parcel.readLong() else null,
        gameName = parcel.readString()!!,
        compatibleTip = parcel.readString(),
        otherMediaType = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(faceId)
        parcel.writeString(gameCode)
        parcel.writeLong(duration)
        parcel.writeString(word)
        parcel.writeString(otherUid)
        parcel.writeString(otherAvatar)
        parcel.writeString(otherUsername)
        parcel.writeString(otherLiveId)
        parcel.writeString(otherLiveRoomId)
        parcel.writeInt(if (isFollowOther) 1 else 0)
        // streamInfo is a val, so the null check smart-casts it and the nested write needs no !!.
        if (streamInfo != null) {
            parcel.writeInt(1)
            streamInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (myRoomSeat != null) {
            parcel.writeInt(1)
            // myRoomSeat is a mutable property, so Kotlin does not smart-cast it after the null
            // check and !! is used instead.
            parcel.writeInt(myRoomSeat!!.size)
            myRoomSeat!!.forEach {
                parcel.writeString(it)
            }
        } else {
            parcel.writeInt(0)
        }
        if (otherRoomSeat != null) {
            parcel.writeInt(1)
            parcel.writeInt(otherRoomSeat!!.size)
            otherRoomSeat!!.forEach {
                parcel.writeString(it)
            }
        } else {
            parcel.writeInt(0)
        }
        if (isOnlyAudio != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isOnlyAudio) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // Plain nullable strings need no flag, since Parcel writes and reads a null string
        // directly.
        parcel.writeString(gameId)
        if (startTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(startTime!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(gameName)
        parcel.writeString(compatibleTip)
        parcel.writeString(otherMediaType)
    }

    /**
     * 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android's Parcelable
     * lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<AVLinkData> {
        override fun createFromParcel(parcel: Parcel): AVLinkData {
            return AVLinkData(parcel)
        }

        override fun newArray(size: Int): Array<AVLinkData?> {
            return arrayOfNulls(size)
        }
    }
}
