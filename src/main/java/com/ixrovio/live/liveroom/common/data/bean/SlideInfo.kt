/*
 * Holds one page of a live-room slide feed, filled by Gson through the SerializedName keys, and
 * moves it between Android components as a Parcelable. SlideInfo writes its scalar fields and then
 * each nested LiveRoomInfo inline, and each Creator reads the values back in the same order, so
 * the writer and reader of either class must change together. LiveRoomInfo also picks one
 * pull-stream address: getPullUrl passes its own multiLineLiveStreamVOList to
 * getDefaultPullStreamProtocol, which filters that list in place by protocol and by the player
 * setting read from LiveRepository. Equality, hashing and string forms are written out by hand
 * over the same fields the constructors declare.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.annotations.SerializedName
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.AVLinkInfo

data class SlideInfo(
        @SerializedName("anchor")
        var anchor: String,
        @SerializedName("count")
        var count: Int,
        @SerializedName("emptyMsg")
        var emptyMsg: String,
        @SerializedName("end")
        var end: Boolean,
        @SerializedName("list")
        var list: List<LiveRoomInfo>
): Parcelable {
    init {
        AppMethodBeat.i(26038);
        AppMethodBeat.o(26038);
    }

    /**
     * Compares the five constructor fields in declaration order and stops at the first difference;
     * list equality calls LiveRoomInfo.equals on each element pair. Every return is preceded by
     * AppMethodBeat.o(26046), matching the call at entry, so an added return path needs the same
     * call.
     */
    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(26046);
        if (this === other)  {
            AppMethodBeat.o(26046);
            return true;
        }
        if (other !is SlideInfo)  {
            AppMethodBeat.o(26046);
            return false;
        }
        if (anchor != other.anchor) {
            AppMethodBeat.o(26046);
            return false;
        }
        if (count != other.count) {
            AppMethodBeat.o(26046);
            return false;
        }
        if (emptyMsg != other.emptyMsg) {
            AppMethodBeat.o(26046);
            return false;
        }
        if (end != other.end) {
            AppMethodBeat.o(26046);
            return false;
        }
        if (list != other.list) {
            AppMethodBeat.o(26046);
            return false;
        }

        AppMethodBeat.o(26046);
        return true;
    }

    /**
     * Folds the same five fields as equals with the multiplier 31, so objects that are equal hash
     * alike. Example: raising count by 1 and changing nothing else shifts the result by 31 cubed,
     * 29791, because three more fields are folded in after count.
     */
    override fun hashCode(): Int {
        AppMethodBeat.i(26045);
        var result = anchor.hashCode()
        result = 31 * result + count
        result = 31 * result + emptyMsg.hashCode()
        result = 31 * result + (if (end) 1 else 0)
        result = 31 * result + list.hashCode()
        AppMethodBeat.o(26045);
        return result
    }

    /**
     * The list part prints each room through its own toString, so the string grows with the number
     * of rooms and streams.
     */
    override fun toString(): String {
        AppMethodBeat.i(26044);
        val ss = "SlideInfo(anchor=${anchor}, count=${count}, emptyMsg=${emptyMsg}, end=${end}, list=${list})"
        AppMethodBeat.o(26044);
        return ss
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes anchor, count, emptyMsg, end as 1 or 0, then the room count and each room's own
     * parcel form with no per-room marker; Creator.createFromParcel must read in exactly this
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(26047);
        parcel.writeString(anchor)
        parcel.writeInt(count)
        parcel.writeString(emptyMsg)
        parcel.writeInt(if (end) 1 else 0)
        parcel.writeInt(list?.size ?: 0)
        list?.forEach {
            it.writeToParcel(parcel, 0);
        }
        AppMethodBeat.o(26047);
    }

    class Creator : Parcelable.Creator<SlideInfo> {
        /**
         * A null string read for anchor or emptyMsg becomes "", so a round trip never yields null
         * for them.
         */
        override fun createFromParcel(parcel: Parcel): SlideInfo {
            AppMethodBeat.i(25953);
            val ssss =  SlideInfo(
                    parcel.readString() ?: "",
                    parcel.readInt(),
                    parcel.readString() ?: "",
                    parcel.readInt() != 0,
                    mutableListOf<LiveRoomInfo>().apply   {
                        // The count written by writeToParcel decides how many rooms are read; a
                        // count of 0 gives an empty list, never null.
                        repeat(parcel.readInt()) {
                            add(LiveRoomInfo.CREATOR.createFromParcel(parcel))
                        }
                    }
            );

            AppMethodBeat.o(25953);
            return ssss
        }

        override fun newArray(size: Int): Array<SlideInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SlideInfo> = Creator()
    }


    /**
     * Only coverImg and liveRoomId carry SerializedName keys; Gson matches the other fields by
     * their property names.
     */
    data class LiveRoomInfo(
            @SerializedName("coverImg")
            var coverImg: String = "",
            @SerializedName("liveRoomId")
            var liveRoomId: String,
            var liveType: Int = 0,
            var status: Int = 0,
            var landscape: Boolean = true,
            var roomType: String? = null,
            var multiLineLiveStreamVOList: MutableList<PullStreamProtocol>? = null,
            var background: String = "",
            var faceLinkInfo: AVLinkInfo? = null,
            var isPKResolution: Boolean? = false,
            var topCategoryId: Int? = 0
    ) : Parcelable {

        init {
            AppMethodBeat.i(25995);
            AppMethodBeat.o(25995);
        }

        /**
         * Returns "" when there is no stream list or when no protocol survives the filtering.
         * Calling it rewrites multiLineLiveStreamVOList in place, because that list itself is
         * passed to getDefaultPullStreamProtocol.
         */
        fun getPullUrl(): String {
            AppMethodBeat.i(25973);
            var pullUrl = multiLineLiveStreamVOList?.let { getDefaultPullStreamProtocol(it)?.pullUrl ?: "" } ?: ""
            AppMethodBeat.o(25973);
            return pullUrl;
        }

        /**
         * Mutates pullUrls: on return it holds at most one entry per definition, so a caller that
         * still needs the full list must pass a copy.
         */
        fun getDefaultPullStreamProtocol(pullUrls: MutableList<PullStreamProtocol>): PullStreamProtocol? {
            AppMethodBeat.i(25974);
            if (pullUrls.isEmpty()){
                AppMethodBeat.o(25974);
                return null
            }
            // 按清晰度分组，每组只保留WebRTC或HDL地址
            val definitionList = LinkedHashMap<String, MutableList<PullStreamProtocol>>()
            // LinkedHashMap keeps definitions in the order they first appear, which decides which
            // entry ends up at index 0 for the last fallback.
            val iterator = pullUrls.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                next?.run {
                    definitionList[this.definition]
                            ?: mutableListOf<PullStreamProtocol>().also { definitionList[this.definition] = it }
                }?.add(next)
            }
            // The input list is emptied and refilled from the groups, so a group with neither a
            // WEBRTC nor an HDL entry vanishes from the caller's list.
            pullUrls.clear()
            definitionList.entries.forEach { entry ->
                entry.value.run {
                    var webRtc: PullStreamProtocol? = null
                    var hdl: PullStreamProtocol? = null
                    // When a group holds several entries of one protocol, each later one
                    // overwrites the earlier one, so the last WEBRTC and the last HDL of the group
                    // are kept.
                    for (protocol in this) {
                        if (protocol.protocol == "WEBRTC") {
                            webRtc = protocol
                        }
                        if (protocol.protocol == "HDL") {
                            hdl = protocol
                        }
                    }
                    when {
                        // WEBRTC wins only while isUseV2Player is true; otherwise the HDL entry is
                        // kept and WEBRTC entries are dropped.
                        null != webRtc && LiveRepository.getInstance().isUseV2Player -> {
                            pullUrls.add(webRtc)
                        }
                        null != hdl -> {
                            pullUrls.add(hdl)
                        }
                    }
                }


            }
            definitionList.clear()
            // Empty here means that no group had a WEBRTC or HDL entry it could keep.
            if (pullUrls.isNullOrEmpty()) {
                AppMethodBeat.o(25974);
                return null;
            }
            //isUseV2Player为true时优先选择默认的WebRTC地址，否则选择默认的HDL地址，都没有则取第一个
            if (LiveRepository.getInstance().isUseV2Player) {
                pullUrls.forEach {
                    if (it?.default.booleanOrFalse && it?.protocol == "WEBRTC") {
                        AppMethodBeat.o(25974);
                        return it
                    }
                }
            }
            pullUrls.forEach {
                if (it?.default.booleanOrFalse && it?.protocol == "HDL") {
                    AppMethodBeat.o(25974);
                    return it
                }
            }
            AppMethodBeat.o(25974);
            // Reached when no kept entry is flagged default; pullUrls is non-empty here, so index
            // 0 exists.
            return pullUrls[0]
        }

        /**
         * Compares the eleven constructor fields in declaration order; the stream list is compared
         * element by element through PullStreamProtocol.equals.
         */
        override fun equals(other: Any?): Boolean {
            AppMethodBeat.i(26008);
            if (this === other)  {
                AppMethodBeat.o(26008);
                return true;
            }
            if (other !is LiveRoomInfo)  {
                AppMethodBeat.o(26008);
                return false;
            }
            if (coverImg != other.coverImg)  {
                AppMethodBeat.o(26008);
                return false;
            }
            if (liveRoomId != other.liveRoomId) {
                AppMethodBeat.o(26008);
                return false;
            }
            if (liveType != other.liveType) {
                AppMethodBeat.o(26008);
                return false;
            }
            if (status != other.status) {
                AppMethodBeat.o(26008);
                return false;
            }
            if (landscape != other.landscape) {
                AppMethodBeat.o(26008);
                return false;
            }
            if (roomType != other.roomType) {
                AppMethodBeat.o(26008);
                return false;
            }
            if (multiLineLiveStreamVOList != other.multiLineLiveStreamVOList) {
                AppMethodBeat.o(26008);
                return false;
            }
            if (background != other.background) {
                AppMethodBeat.o(26008);
                return false;
            }
            if (faceLinkInfo != other.faceLinkInfo) {
                AppMethodBeat.o(26008);
                return false;
            }
            if (isPKResolution != other.isPKResolution) {
                AppMethodBeat.o(26008);
                return false;
            }
            if (topCategoryId != other.topCategoryId) {
                AppMethodBeat.o(26008);
                return false;
            }

            AppMethodBeat.o(26008);
            return true;
        }

        /**
         * Covers the same eleven fields as equals, with each nullable field contributing 0 when
         * null, so equal rooms always hash alike.
         */
        override fun hashCode(): Int {
            AppMethodBeat.i(26006);
            var result = coverImg.hashCode()
            result = 31 * result + liveRoomId.hashCode()
            result = 31 * result + liveType
            result = 31 * result + status
            result = 31 * result + (if (landscape) 1 else 0)
            result = 31 * result + (roomType?.hashCode() ?: 0)
            result = 31 * result + (multiLineLiveStreamVOList?.hashCode() ?: 0)
            result = 31 * result + background.hashCode()
            result = 31 * result + (faceLinkInfo?.hashCode() ?: 0)
            result = 31 * result + (isPKResolution?.hashCode() ?: 0)
            result = 31 * result + (topCategoryId?.hashCode() ?: 0)
            AppMethodBeat.o(26006);
            return result
        }

        override fun toString(): String {
            AppMethodBeat.i(26002);
            val sssname = "LiveRoomInfo(coverImg=${coverImg}, liveRoomId=${liveRoomId}, liveType=${liveType}, status=${status}, landscape=${landscape}, roomType=${roomType}, multiLineLiveStreamVOList=${multiLineLiveStreamVOList}, background=${background}, faceLinkInfo=${faceLinkInfo}, isPKResolution=${isPKResolution}, topCategoryId=${topCategoryId})"
            AppMethodBeat.o(26002);
            return sssname
        }


        /**
         * Layout: coverImg, liveRoomId, liveType, status, landscape as 1 or 0, roomType, then the
         * stream list, background, faceLinkInfo, isPKResolution and topCategoryId. Each nullable
         * field except roomType is written as a 1 or 0 presence flag, with its value following
         * only after a 1.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            AppMethodBeat.i(26011);
            parcel.writeString(coverImg)
            parcel.writeString(liveRoomId)
            parcel.writeInt(liveType)
            parcel.writeInt(status)
            parcel.writeInt(if (landscape == true) 1 else 0)
            parcel.writeString(roomType)
            // The elvis branch runs only when the list is null, because the let block evaluates to
            // Unit, never null. Each stream entry goes through Java serialization, so
            // PullStreamProtocol has to stay Serializable.
            multiLineLiveStreamVOList?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                for (pullUrls in it) {
                    parcel.writeSerializable(pullUrls)
                }
            } ?: parcel.writeInt(0)
            parcel.writeString(background)
            faceLinkInfo?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } ?: parcel.writeInt(0)
            isPKResolution?.let {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            } ?: parcel.writeInt(0)
            // Example: a null topCategoryId writes the single int 0; topCategoryId 5 writes 1 and
            // then 5.
            topCategoryId?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            AppMethodBeat.o(26011);
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<LiveRoomInfo> {
            override fun createFromParcel(parcel: Parcel): LiveRoomInfo {
                // The trailing nullable fields each read their presence flag first. faceLinkInfo
                // is rebuilt by fetching AVLinkInfo's static CREATOR field through reflection and
                // casting the result, which throws if that field is missing or yields another
                // type.
                AppMethodBeat.i(25965);
                // liveRoomId is read with !!, so a null written for it throws here. coverImg and
                // background fall back to "" when null.
                val objjjjjjjjooppprrrtcreateFromParcelLiveRoomInfo = LiveRoomInfo(
                        parcel.readString() ?: "",
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt() != 0,
                        parcel.readString(),
                        if (parcel.readInt() != 0) {
                            // Only reached when the presence flag was nonzero; the next int is
                            // then the number of stream entries to read.
                            mutableListOf<PullStreamProtocol>().apply {
                                repeat(parcel.readInt()) {
                                    add(parcel.readSerializable() as PullStreamProtocol)
                                }
                            }
                        } else null,
                        parcel.readString() ?: "",
                        if (parcel.readInt() != 0) (AVLinkInfo::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as AVLinkInfo else null,
                        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                        if (parcel.readInt() != 0) parcel.readInt() else null);
                AppMethodBeat.o(25965);
                return objjjjjjjjooppprrrtcreateFromParcelLiveRoomInfo
            }

            /**
             * Returns an array of the requested size filled with nulls, as Parcelable.Creator
             * expects when a typed array is read.
             */
            override fun newArray(size: Int): Array<LiveRoomInfo?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * Same static CREATOR lookup as for SlideInfo; SlideInfo's Creator also calls this
             * field for every nested room.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<LiveRoomInfo> = Creator()
        }
    }

}
