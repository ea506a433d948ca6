/*
 * Carries the header data of a live room (audience counts, the top audience list, anchor and host
 * identity, follow flags, room id) and moves it between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel share one wire layout and must change together: each
 * nullable count or list is preceded by a 1/0 presence flag, and each list then carries its size
 * followed by its elements. onlineTopMembersAvatar is derived state that getOnlineTopAvatar
 * rebuilds from topAudienceList on every call. equals, hashCode and toString are written out
 * explicitly over all sixteen fields. Every method first consults PatchDispatcher, and when it
 * reports isSupported, its result replaces the body.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.msg.SimpleAudienceInfo
import com.velvatra.avenger.base.PatchDispatcher

/**
 * The nullable counts default to 0, not null, so a default-built instance writes presence flag 1
 * plus value 0 for both of them.
 */
data class LiveHeadInfo(
        var nobleCount: Int? = 0,
        var topAudienceList: List<SimpleAudienceInfo>? = null,
        var audienceCount: Int? = 0,
        var roomType: String? = null,

        var anchorUid: String? = null,
        var isFollowAnchor: Boolean = false,
        var isFollowHost: Boolean = false,
        var anchorAvatar: String? = null,
        var anchorUsername: String? = null,
        var anchorShowNo: String? = null,
        var hostAvatar: String? = null,
        var hostUid: String? = null,
        var hostUsername: String? = null,
        var hostShowNo: String? = null,
        var liveRoomId: String? = null,
        var onlineTopMembersAvatar: ArrayList<String>? = null
) : Parcelable {

    /**
     * Returns the same list instance each time, refilled in place, so a list a caller kept from an
     * earlier call changes on the next call. With three top audience entries the result holds
     * three avatar strings in list order. With a null topAudienceList the result is an empty list.
     */
    fun getOnlineTopAvatar(): ArrayList<String> {
        // When the dispatcher reports isSupported, its result is returned and none of the logic
        // below runs. The same pattern opens every method in this class.
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3148, 0)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as ArrayList<String>
        }
        // Each AppMethodBeat.i is paired with an AppMethodBeat.o carrying the same number, and
        // every return path below closes that pair.
        AppMethodBeat.i(22891)
        if (onlineTopMembersAvatar == null) {
            onlineTopMembersAvatar = ArrayList()
        }
        // The list is cleared before refilling so repeated calls do not pile up entries. Two calls
        // over three audience entries give three avatars, not six.
        onlineTopMembersAvatar?.clear()
        topAudienceList?.let {
            // Each avatar passes through the orEmpty extension, and the entry itself is accessed
            // null-safely.
            onlineTopMembersAvatar?.addAll(it.map {
                it?.avatar.orEmpty
            })
        }
        // The elvis fallback only satisfies the nullable type of the var property, which was
        // assigned a list just above.
        val topList = onlineTopMembersAvatar ?: ArrayList<String>()
        AppMethodBeat.o(22891)
        return topList
    }

    /**
     * The Parcelable creator. Its init block only opens and closes a method-beat pair.
     */
    companion object CREATOR : Parcelable.Creator<LiveHeadInfo> {
        init {
            AppMethodBeat.i(22926)
            AppMethodBeat.o(22926)
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Any mismatch shifts every
         * later read.
         */
        override fun createFromParcel(parcel: Parcel): LiveHeadInfo {
            val patchDispatcher = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 3147, 0)
            if (patchDispatcher.isSupported) {
                return patchDispatcher.result as LiveHeadInfo
            }
            AppMethodBeat.i(22847)
            val topAudienceList: List<SimpleAudienceInfo>?
            val onlineTopMembersAvatar: ArrayList<String>?
            val nobleCount = if (parcel.readInt() != 0) parcel.readInt() else null
            if (parcel.readInt() != 0) {
                val list = mutableListOf<SimpleAudienceInfo?>()
                // The element count is read once to bound the range, and then that many
                // parcelables are read.
                for (i in 0 until parcel.readInt()) {
                    // The class loader of LiveHeadInfo is passed to resolve the element class
                    // recorded by writeParcelable.
                    val info = parcel.readParcelable<SimpleAudienceInfo>(LiveHeadInfo::class.java.classLoader)
                    list.add(info)
                }
                topAudienceList = list as List<SimpleAudienceInfo>
            } else {
                topAudienceList = null
            }
            val audienceCount = if (parcel.readInt() != 0) parcel.readInt() else null
            // readString returns null where writeString was given null, so roomType and the
            // strings below need no presence flag.
            val roomType = parcel.readString()

            val anchorUid = parcel.readString()
            // The two booleans travel as ints, and any nonzero value reads as true.
            val isFollowAnchor = parcel.readInt() != 0
            val isFollowHost = parcel.readInt() != 0
            val anchorAvatar = parcel.readString()
            val anchorUsername = parcel.readString()
            val anchorShowNo = parcel.readString()
            val hostAvatar = parcel.readString()
            val hostUid = parcel.readString()
            val hostUsername = parcel.readString()
            val hostShowNo = parcel.readString()
            val liveRoomId = parcel.readString()
            // Uses the same flag, size and elements layout as the audience list, with plain
            // strings as elements.
            if (parcel.readInt() != 0) {
                val list = mutableListOf<String?>()
                for (i in 0 until parcel.readInt()) {
                    list.add(parcel.readString())
                }
                onlineTopMembersAvatar = ArrayList(list) as ArrayList<String>
            } else {
                onlineTopMembersAvatar = null
            }
            // Arguments are positional and must follow the property declaration order.
            val liveHeadInfo = LiveHeadInfo(nobleCount, topAudienceList, audienceCount,
                    roomType, anchorUid, isFollowAnchor, isFollowHost, anchorAvatar,
                    anchorUsername, anchorShowNo, hostAvatar, hostUid, hostUsername, hostShowNo, liveRoomId, onlineTopMembersAvatar)
            AppMethodBeat.o(22847)
            return liveHeadInfo
        }

        /**
         * Required by Parcelable.Creator to allocate typed arrays.
         */
        override fun newArray(size: Int): Array<LiveHeadInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares fields in declaration order and returns false at the first difference. Lists
     * compare element by element through List.equals.
     */
    override fun equals(other: Any?): Boolean {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 3148, 4)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as Boolean
        }
        AppMethodBeat.i(22924)
        // Identity shortcut that skips the field comparisons.
        if (this === other) {
            AppMethodBeat.o(22924)
            return true
        }
        // Any non-LiveHeadInfo value, including null, is unequal.
        if (other !is LiveHeadInfo) {
            AppMethodBeat.o(22924)
            return false
        }

        if (nobleCount != other.nobleCount) {
            AppMethodBeat.o(22924)
            return false
        }
        if (topAudienceList != other.topAudienceList) {
            AppMethodBeat.o(22924)
            return false
        }
        if (audienceCount != other.audienceCount) {
            AppMethodBeat.o(22924)
            return false
        }
        if (roomType != other.roomType) {
            AppMethodBeat.o(22924)
            return false
        }

        if (anchorUid != other.anchorUid) {
            AppMethodBeat.o(22924)
            return false
        }
        if (isFollowAnchor != other.isFollowAnchor) {
            AppMethodBeat.o(22924)
            return false
        }
        if (isFollowHost != other.isFollowHost) {
            AppMethodBeat.o(22924)
            return false
        }
        if (anchorAvatar != other.anchorAvatar) {
            AppMethodBeat.o(22924)
            return false
        }
        if (anchorUsername != other.anchorUsername) {
            AppMethodBeat.o(22924)
            return false
        }
        if (anchorShowNo != other.anchorShowNo) {
            AppMethodBeat.o(22924)
            return false
        }
        if (hostAvatar != other.hostAvatar) {
            AppMethodBeat.o(22924)
            return false
        }
        if (hostUid != other.hostUid) {
            AppMethodBeat.o(22924)
            return false
        }
        if (hostUsername != other.hostUsername) {
            AppMethodBeat.o(22924)
            return false
        }
        if (hostShowNo != other.hostShowNo) {
            AppMethodBeat.o(22924)
            return false
        }
        if (liveRoomId != other.liveRoomId) {
            AppMethodBeat.o(22924)
            return false
        }
        // A null list and an empty list are unequal here, even though both yield an empty result
        // from getOnlineTopAvatar.
        if (onlineTopMembersAvatar != other.onlineTopMembersAvatar) {
            AppMethodBeat.o(22924)
            return false
        }

        AppMethodBeat.o(22924)
        return true
    }

    /**
     * Folds the fields in the same order and over the same set equals uses, so equal objects hash
     * equally. Null contributes 0 and booleans contribute 1 or 0. Overflow simply wraps around in
     * Int.
     */
    override fun hashCode(): Int {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3148, 3)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as Int
        }
        AppMethodBeat.i(22922)
        // Each step adds one field and multiplies by 31. If only onlineTopMembersAvatar is set and
        // every other field is null or false, the hash is that list's own hashCode.
        var dataInt: Int = (nobleCount?.hashCode() ?: 0) * 31
        dataInt = (dataInt + (topAudienceList?.hashCode() ?: 0)) * 31
        dataInt = (dataInt + (audienceCount?.hashCode() ?: 0)) * 31
        dataInt = (dataInt + (roomType?.hashCode() ?: 0)) * 31

        dataInt = (dataInt + (anchorUid?.hashCode() ?: 0)) * 31
        dataInt = (dataInt + if (isFollowAnchor) 1 else 0) * 31
        dataInt = (dataInt + if (isFollowHost) 1 else 0) * 31
        dataInt = (dataInt + (anchorAvatar?.hashCode() ?: 0)) * 31
        dataInt = (dataInt + (anchorUsername?.hashCode() ?: 0)) * 31
        dataInt = (dataInt + (anchorShowNo?.hashCode() ?: 0)) * 31
        dataInt = (dataInt + (hostAvatar?.hashCode() ?: 0)) * 31
        dataInt = (dataInt + (hostUid?.hashCode() ?: 0)) * 31
        dataInt = (dataInt + (hostUsername?.hashCode() ?: 0)) * 31
        dataInt = (dataInt + (hostShowNo?.hashCode() ?: 0)) * 31
        dataInt = (dataInt + (liveRoomId?.hashCode() ?: 0)) * 31
        // The last field is added without the trailing multiply.
        dataInt = (dataInt + (onlineTopMembersAvatar?.hashCode() ?: 0))
        AppMethodBeat.o(22922)
        return dataInt
    }

    /**
     * Lists every field in declaration order. Lists print through their own toString.
     */
    override fun toString(): String {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3148, 2)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as String
        }
        AppMethodBeat.i(22920)
        val toString = "LiveHeadInfo(nobleCount=$nobleCount, topAudienceList=$topAudienceList, audienceCount=$audienceCount, roomType=$roomType, anchorUid=$anchorUid, isFollowAnchor=$isFollowAnchor, isFollowHost=$isFollowHost, anchorAvatar=$anchorAvatar, anchorUsername=$anchorUsername, anchorShowNo=$anchorShowNo, hostAvatar=$hostAvatar, hostUid=$hostUid, hostUsername=$hostUsername, hostShowNo=$hostShowNo, liveRoomId=$liveRoomId, onlineTopMembersAvatar=$onlineTopMembersAvatar)"
        AppMethodBeat.o(22920)
        return toString
    }

    /**
     * Writes fields in the order createFromParcel reads them. When the dispatcher reports
     * isSupported, nothing is written at all.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 3148, 5)
        if (patchDispatcher.isSupported) {
            return
        }
        AppMethodBeat.i(22925)
        // Presence flag 1 followed by the value, or flag 0 alone. Null nobleCount costs one int
        // and 5 costs two.
        if (nobleCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(nobleCount!!)
        } else {
            parcel.writeInt(0)
        }
        if (topAudienceList != null) {
            parcel.writeInt(1)
            // Writes the size first so the reader knows how many parcelables to read.
            // writeParcelable records each element's class for readParcelable.
            topAudienceList!!.let {
                parcel.writeInt(it.size)
                it.forEach { value ->
                    parcel.writeParcelable(value, flags)
                }
            }
        } else {
            parcel.writeInt(0)
        }

        if (audienceCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(audienceCount!!)
        } else {
            parcel.writeInt(0)
        }
        // writeString accepts null, which matches the unflagged readString calls on the reading
        // side.
        parcel.writeString(roomType)

        parcel.writeString(anchorUid)
        // Booleans are encoded as 1 or 0, mirroring the nonzero check on the reading side.
        parcel.writeInt(if (isFollowAnchor) 1 else 0)
        parcel.writeInt(if (isFollowHost) 1 else 0)
        parcel.writeString(anchorAvatar)
        parcel.writeString(anchorUsername)
        parcel.writeString(anchorShowNo)
        parcel.writeString(hostAvatar)
        parcel.writeString(hostUid)
        parcel.writeString(hostUsername)
        parcel.writeString(hostShowNo)
        parcel.writeString(liveRoomId)
        // Uses the same flag, size and elements layout as topAudienceList, with each avatar
        // written as a string.
        if (onlineTopMembersAvatar != null) {
            parcel.writeInt(1)
            onlineTopMembersAvatar!!.let {
                parcel.writeInt(it.size)
                it.forEach { value ->
                    parcel.writeString(value)
                }
            }
        } else {
            parcel.writeInt(0)
        }

        AppMethodBeat.o(22925)
    }
}
