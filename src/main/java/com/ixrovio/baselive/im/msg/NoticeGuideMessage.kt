/*
 * Parses a guide notice. The nested anchorInfo and txtInfo are read as strings and converted into
 * the nested data classes; the scalar fields are read directly, and uid comes from the top level.
 * traceContent joins the three text fields into one string. TxtInfo and AnchorInfo are Parcelable
 * and have hand-written equals, hashCode and toString. There is no try/catch here, so a failing
 * read goes up to the caller.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parse

class NoticeGuideMessage : AbsCRoomMessage(10207) {
    /**
     * cate : 10207
     */
    var data: JSONObject? = null
    /**
     * Stays null, or keeps a value set earlier, when the payload has no anchorInfo.
     */
    var anchorInfo: AnchorInfo? = null
    var guideType: Int? = null
    var txtInfo: TxtInfo? = null
    var holdDuration: Long? = null
    var scene: Int? = null

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(17610)
        super.parseData(data)

        // For a nested object, getString gives its JSON text, which parse then maps onto
        // AnchorInfo.
        val anchorInfoStr = data.getString("anchorInfo")
        if (anchorInfoStr != null) {
            anchorInfo = parse(anchorInfoStr, AnchorInfo::class.java)
        }
        // Missing numeric keys become 0 through getIntValue and getLongValue, not null.
        guideType = data.getIntValue("guideType")

        val txtInfoStr = data.getString("txtInfo")
        if (txtInfoStr != null) {
            txtInfo = parse(txtInfoStr, TxtInfo::class.java)
        }
        holdDuration = data.getLongValue("holdDuration")
        scene = data.getIntValue("scene")
        // The top-level uid is used, not anchorInfo.uid.
        uid = data.getString("uid")
        AppMethodBeat.o(17610)
    }

    /**
     * With headTxt "A", bottomTxt "B" and btnTxt "C", the result is "AB,C". If txtInfo is null,
     * each template gives the text null, so the result is "nullnull,null".
     */
    fun traceContent(): String {
        AppMethodBeat.i(17612)
        val ans = "${txtInfo?.headTxt}${txtInfo?.bottomTxt}," +
                "${txtInfo?.btnTxt}"
        AppMethodBeat.o(17612)
        return ans
    }

    override fun needFilter(): Boolean
            = true

    /**
     * The Parcel order btnTxt, headTxt, bottomTxt must match the constructor's parameter order,
     * because createFromParcel passes its reads by position.
     */
    data class TxtInfo(
            val btnTxt: String? = "",
            val headTxt: String? = "",
            val bottomTxt: String? = ""
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Compares all three texts in turn. Each early return calls o with the same number as the
         * i at entry, so the pair is closed on every path.
         */
        override fun equals(other: Any?): Boolean {
            AppMethodBeat.i(17537)
            if (this === other) {
                AppMethodBeat.o(17537)
                return true
            }
            if (other !is TxtInfo) {
                AppMethodBeat.o(17537)
                return false
            }

            if (btnTxt != other.btnTxt) {
                AppMethodBeat.o(17537)
                return false
            }
            if (headTxt != other.headTxt) {
                AppMethodBeat.o(17537)
                return false
            }
            if (bottomTxt != other.bottomTxt) {
                AppMethodBeat.o(17537)
                return false
            }

            AppMethodBeat.o(17537)
            return true
        }

        /**
         * Uses the usual 31-multiplier mix over the same three fields as equals, with null counted
         * as 0, so objects that are equal hash the same.
         */
        override fun hashCode(): Int {
            AppMethodBeat.i(17536)
            var result = btnTxt?.hashCode() ?: 0
            result = 31 * result + (headTxt?.hashCode() ?: 0)
            result = 31 * result + (bottomTxt?.hashCode() ?: 0)
            AppMethodBeat.o(17536)
            return result
        }

        /**
         * flags is not used. The three strings are written in constructor order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            AppMethodBeat.i(17539)
            parcel.writeString(btnTxt)
            parcel.writeString(headTxt)
            parcel.writeString(bottomTxt)
            AppMethodBeat.o(17539)
        }

        override fun toString(): String {
            AppMethodBeat.i(17533)
            val ans = "TxtInfo(btnTxt=$btnTxt, headTxt=$headTxt, bottomTxt=$bottomTxt)"
            AppMethodBeat.o(17533)
            return ans
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Android uses
         * to rebuild Parcelable objects.
         */
        companion object CREATOR : Parcelable.Creator<TxtInfo> {
            override fun createFromParcel(parcel: Parcel): TxtInfo {
                AppMethodBeat.i(17502)
                // Each readString takes the next string written, so the first read becomes btnTxt,
                // the second headTxt and the third bottomTxt.
                val ans = TxtInfo(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                )
                AppMethodBeat.o(17502)
                return ans
            }

            override fun newArray(size: Int): Array<TxtInfo?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * Holds the anchor's uid, name and avatar parsed from the nested anchorInfo. It is parcelled
     * in the order uid, username, avatar.
     */
    data class AnchorInfo(
            val uid: String? = null,
            val username: String? = null,
            val avatar: String? = null
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun toString(): String {
            AppMethodBeat.i(17461)
            val ans = "AnchorInfo(uid=$uid, username=$username, avatar=$avatar)"
            AppMethodBeat.o(17461)
            return ans
        }

        /**
         * Checks uid, then username, then avatar, closing the trace pair before every return.
         */
        override fun equals(other: Any?): Boolean {
            AppMethodBeat.i(17463)
            if (this === other) {
                AppMethodBeat.o(17463)
                return true
            }
            if (other !is AnchorInfo) {
                AppMethodBeat.o(17463)
                return false
            }
            if (uid != other.uid) {
                AppMethodBeat.o(17463)
                return false
            }
            if (username != other.username) {
                AppMethodBeat.o(17463)
                return false
            }
            if (avatar != other.avatar) {
                AppMethodBeat.o(17463)
                return false
            }
            AppMethodBeat.o(17463)
            return true
        }

        /**
         * Hashes the same fields as equals, in the same order, with null counted as 0.
         */
        override fun hashCode(): Int {
            AppMethodBeat.i(17462)
            var result = uid?.hashCode() ?: 0
            result = 31 * result + (username?.hashCode() ?: 0)
            result = 31 * result + (avatar?.hashCode() ?: 0)
            AppMethodBeat.o(17462)
            return result
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            AppMethodBeat.i(17465)
            parcel.writeString(uid)
            parcel.writeString(username)
            parcel.writeString(avatar)
            AppMethodBeat.o(17465)
        }

        companion object CREATOR : Parcelable.Creator<AnchorInfo> {
            override fun createFromParcel(parcel: Parcel): AnchorInfo {
                AppMethodBeat.i(17403)
                // Reads positionally in the order writeToParcel wrote, so uid, username and avatar
                // land in the right parameters.
                val ans = AnchorInfo(parcel.readString(), parcel.readString(), parcel.readString())
                AppMethodBeat.o(17403)
                return ans
            }

            override fun newArray(size: Int): Array<AnchorInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
