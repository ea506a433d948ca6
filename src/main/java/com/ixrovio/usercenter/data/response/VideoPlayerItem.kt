/*
 * Holds one video or audio entry for a player. It exposes its title and play URL through
 * IVideoItemEntity and travels between components as a Parcelable. Most methods first ask
 * PatchDispatcher whether a patch handles the call and, if so, return that result. Otherwise they
 * run the body between paired AppMethodBeat.i and AppMethodBeat.o calls that share one number.
 * writeToParcel and Creator.createFromParcel must keep the same field order, and equals and
 * hashCode cover the same thirteen fields, so a new field means updating all four.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.video.IVideoItemEntity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * The three identifier values are private and non-null; callers reach them through busId, username
 * and uid, whose getters return the backing value without consulting the patch dispatcher.
 */
data class VideoPlayerItem(

    var playUrl: String? = null,
    var title: String? = null,
    var playType: Int = 0,
    var avatarUrl: String? = null,
    var hasPraised: Boolean? = false,
    var reward: Long = 0,
    var comment: Long = 0,
    var praise: Long = 0,
    private var busIdValue: String = "",
    private var usernameValue: String = "",
    private var uidValue: String = "",
    var landscape: Int = 0,
    var itemIndex: Int = 0

) : Parcelable, IVideoItemEntity {

    var busId: String
    get() {
        return busIdValue
    }
    set(value) {
        // A hot patch, when present, replaces the body of this method
        if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 859, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50965)
        busIdValue = value
        AppMethodBeat.o(50965)
    }

    var username: String
    get() {
        return usernameValue
    }
    set(value) {
        // Same pattern as busId: when a patch reports it is supported, the assignment is skipped
        // and usernameValue keeps its old value.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 859, 1).isSupported) {
            return
        }
        AppMethodBeat.i(50966)
        usernameValue = value
        AppMethodBeat.o(50966)
    }

    var uid: String
    get() {
        return uidValue
    }
    set(value) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 859, 2).isSupported) {
            return
        }
        AppMethodBeat.i(50969)
        uidValue = value
        AppMethodBeat.o(50969)
    }

    /**
     * Only a landscape value of 0 counts as vertical; 1, or any other value such as 5, yields
     * false.
     */
    fun isVideoVertical(): Boolean {
        var isVertical = true
        if (landscape != LANDSCAPE_VERTICAL) {
            isVertical = false
        }
        return isVertical
    }

    /**
     * A null title or playUrl becomes an empty string, so these interface methods never return
     * null.
     */
    override fun getVideoTitle(): String {
        return title ?: ""
    }

    override fun getVideoPlayUrl(): String {
        return playUrl ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        // A supported patch result must be a Boolean, or the cast throws ClassCastException.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 859, 6)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(50995)
        // Every return path calls AppMethodBeat.o before leaving, so each AppMethodBeat.i stays
        // paired.
        if (this === other) {
            AppMethodBeat.o(50995)
            return true
        }
        if (other !is VideoPlayerItem) {
            AppMethodBeat.o(50995)
            return false
        }
        // takeIf yields other only when all thirteen fields match and null otherwise; the
        // identifiers are compared through their getters, which return the backing values.
        var item: VideoPlayerItem? = other.takeIf {
            it.playUrl == playUrl
                    && it.title == title
                    && it.playType == playType
                    && it.avatarUrl == avatarUrl
                    && it.hasPraised == hasPraised
                    && it.reward == reward
                    && it.comment == comment
                    && it.praise == praise
                    && it.busId == busId
                    && it.username == username
                    && it.uid == uid
                    && it.landscape == landscape
                    && it.itemIndex == itemIndex
        }
        if (item == null) {
            AppMethodBeat.o(50995)
            return false
        }
        AppMethodBeat.o(50995)
        return true
    }

    override fun hashCode(): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 859, 5)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(50994)
        // Folds the same fields equals compares with a multiplier of 31, mapping null to 0; for
        // example, with null playUrl and title and playType 2, the result after the third step is
        // 31*0+2 = 2.
        var result: Int = playUrl?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + playType
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + (hasPraised?.hashCode() ?: 0)
        // Long fields use Long.hashCode, which combines the high and low 32 bits into one Int.
        result = 31 * result + reward.hashCode()
        result = 31 * result + comment.hashCode()
        result = 31 * result + praise.hashCode()
        result = 31 * result + busId.hashCode()
        result = 31 * result + username.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + landscape
        result = 31 * result + itemIndex
        AppMethodBeat.o(50994)
        return result
    }

    override fun toString(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 859, 4)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(50993)
        // Null nullable fields appear as the text null through string concatenation.
        var text = "VideoPlayerItem(playUrl=" + playUrl + ", title=" + title + ", playType=" + playType + ", avatarUrl=" + avatarUrl + ", hasPraised=" + this.hasPraised + ", reward=" + this.reward + ", comment=" + this.comment + ", praise=" + this.praise + ", busId=" + busId + ", username=" + username + ", uid=" + uid + ", landscape=" + this.landscape + ", itemIndex=" + itemIndex + ')'
        AppMethodBeat.o(50993)
        return text
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, Integer.valueOf(flags)), this, false, 859, 7).isSupported) {
            return
        }
        AppMethodBeat.i(50996)
        parcel.writeString(playUrl)
        parcel.writeString(title)
        parcel.writeInt(playType)
        parcel.writeString(avatarUrl)
        // A nullable Boolean is written as a presence flag. Null writes a single 0, while true or
        // false writes 1 followed by 1 or 0, which takes two ints.
        val hasPraised = this.hasPraised
        if (hasPraised != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (hasPraised) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(reward)
        parcel.writeLong(comment)
        parcel.writeLong(praise)
        // busId, username and uid are non-null here, and createFromParcel depends on this when it
        // asserts their reads with !!.
        parcel.writeString(busId)
        parcel.writeString(username)
        parcel.writeString(uid)
        parcel.writeInt(landscape)
        parcel.writeInt(itemIndex)
        AppMethodBeat.o(50996)
    }

    class Creator : Parcelable.Creator<VideoPlayerItem> {
        override fun createFromParcel(parcel: Parcel): VideoPlayerItem {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 858, 0)
            if (result.isSupported) {
                return result.result as VideoPlayerItem
            }
            AppMethodBeat.i(50953)
            // Arguments are evaluated in order, so the reads must follow the exact sequence
            // writeToParcel used; a mismatch shifts every later field.
            var playerItem = VideoPlayerItem(
                playUrl = parcel.readString(),
                title = parcel.readString(),
                playType = parcel.readInt(),
                avatarUrl = parcel.readString(),
                hasPraised = if (parcel.readInt() != 0) (parcel.readInt() != 0) else null,
                reward = parcel.readLong(),
                comment = parcel.readLong(),
                praise = parcel.readLong(),
                busIdValue = parcel.readString()!!,
                usernameValue = parcel.readString()!!,
                uidValue = parcel.readString()!!,
                landscape = parcel.readInt(),
                itemIndex = parcel.readInt()
            )
            AppMethodBeat.o(50953)
            return playerItem
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<VideoPlayerItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        private val LANDSCAPE_VERTICAL: Int = 0

        private val LANDSCAPE_HORIZONTAL: Int = 1

        private val PLAYBACK_TYPE_VIDEO: Int = 0

        private val PLAYBACK_TYPE_AUDIO: Int = 2

        /**
         * These getters return the private playback type constants, 0 for video and 2 for audio,
         * unless a patch supplies another Int.
         */
        val playbackTypeVideo: Int
        get() {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 857, 2)
            if (result.isSupported) {
                return result.result as Int
            }
            AppMethodBeat.i(50946)
            var companion = PLAYBACK_TYPE_VIDEO
            AppMethodBeat.o(50946)
            return companion
        }

        val playbackTypeAudio: Int
        get() {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 857, 3)
            if (result.isSupported) {
                return result.result as Int
            }
            AppMethodBeat.i(50947)
            var companion = PLAYBACK_TYPE_AUDIO
            AppMethodBeat.o(50947)
            return companion
        }

        @JvmField
        val CREATOR: Parcelable.Creator<VideoPlayerItem> = Creator()
    }
}
