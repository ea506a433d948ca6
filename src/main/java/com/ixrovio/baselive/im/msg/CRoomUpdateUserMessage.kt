/*
 * Turns a user level-up push into a chat line and, optionally, a room notification. parseData
 * reads the user, anchor and display fields from fastjson, and decodes the two privilege lists
 * element by element with Gson. It must run before build or buildNotice, because both read the
 * parsed name, icon and link fields. build renders the colored text shown in chat and as danmu.
 * buildNotice renders the notification card, whose link comes from buildNavigationPath.
 * displayType, the current IM room and the current user's uid decide whether a notice, float
 * animation, filtering or level-up popup applies.
 */
package com.ixrovio.baselive.im.msg

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.util.SpanUtils

/**
 * @Desc : 用户升级消息
 */
open class CRoomUpdateUserMessage(type: Int = 11203) : AbsCRoomNoticeMessage(type) {

    // 达到一定等级后，弹闪电，发送全公屏消息
    var displayType: Int? = 0

    // 主播uid
    var anchorUid: String? = ""

    // 主播id
    var anchorId: String? = ""

    // 封面图
    var coverImg: String? = ""

    var landscape = false

    var levelTitle: String? = ""

    var privilegeList: ArrayList<PrivilegeInfo> = arrayListOf()

    var nextLevelPrivilegeList: ArrayList<PrivilegeInfo> = arrayListOf()

    var topCategoryId: String? = ""

    /**
     * The parent parses first, then the user fields are overwritten. Absent int and boolean keys
     * become 0 and false in fastjson, while absent string keys become null. A privilege list is
     * rebuilt only when its key is present; otherwise it keeps what it already held.
     */
    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(12360)

        super.parseData(data)
        uid = data.getString("uid")
        userId = data.getString("userId")
        username = data.getString("username")
        level = data.getIntValue("level")
        levelIcon = data.getString("levelIcon")
        nameColor = data.getString("nameColor")
        levelTitle = data.getString("levelTitle")

        displayType = data.getIntValue("displayType")
        anchorUid = data.getString("anchorUid")
        anchorId = data.getString("anchorId")
        coverImg = data.getString("coverImg")
        landscape = data.getBooleanValue("landscape")
        topCategoryId = data.getString("topCategoryId")

        if (data.containsKey("privilegeList")) {
            handlePrivilege(data)
        }

        if (data.containsKey("nextLevelPrivilegeList")) {
            handleNextLevelPrivilege(data)
        }

        AppMethodBeat.o(12360)
    }

    /**
     * The list is cleared before rebuilding, so a repeat parse replaces it rather than appending.
     * Each array element is turned back into a JSON string and decoded by Gson into a
     * PrivilegeInfo.
     */
    private fun handlePrivilege(data: JSONObject) {
        AppMethodBeat.i(12361)
        privilegeList.clear()
        val privilegeJsonArray = data.getJSONArray("privilegeList")
        for (index in 0 until privilegeJsonArray.size) {
            val privilegeInfoJsonObj = privilegeJsonArray.getJSONObject(index)
            val privilegeInfo = Gson().fromJson(privilegeInfoJsonObj.toString(), PrivilegeInfo::class.java)
            privilegeList.add(privilegeInfo)
        }
        AppMethodBeat.o(12361)
    }

    /**
     * This works the same way as handlePrivilege, but for the next-level list, so the two lists
     * never share entries.
     */
    private fun handleNextLevelPrivilege(data: JSONObject) {
        AppMethodBeat.i(12362)
        nextLevelPrivilegeList.clear()
        val privilegeJsonArray = data.getJSONArray("nextLevelPrivilegeList")
        for (index in 0 until privilegeJsonArray.size) {
            val privilegeInfoJsonObj = privilegeJsonArray.getJSONObject(index)
            val privilegeInfo = Gson().fromJson(privilegeInfoJsonObj.toString(), PrivilegeInfo::class.java)
            nextLevelPrivilegeList.add(privilegeInfo)
        }
        AppMethodBeat.o(12362)
    }

    /**
     * richFormat is forced to false whatever the argument. The same span is stored as both content
     * and danmuText, so chat and danmu show identical text, with the fixed words in the system
     * message color and the name styled by buildName.
     */
    override fun build(richFormat: Boolean): CRoomMessage {
        AppMethodBeat.i(12363)
        this.richFormat = false
        val builder = SpanUtils()
        builder.append("恭喜 ").setForegroundColor(LiveColorHelper.systemMsgColor)
        buildName(builder, username)
        builder.append(" 升级至 ").setForegroundColor(LiveColorHelper.systemMsgColor)
        content = builder.create()
        danmuText = content
        AppMethodBeat.o(12363)
        return this
    }

    /**
     * Unlike build, the name is appended as plain white text (empty when null), and the fixed
     * words use the notify color. The card carries the level icon and this message's type code as
     * a string.
     */
    override fun buildNotice(): LiveRoomNotification {
        AppMethodBeat.i(12364)
        val builder = SpanUtils()
        val color = LiveColorHelper.entireNotifyColor
        val textColor = Color.WHITE
        builder.append("恭喜 ").setForegroundColor(color)
        builder.append(username.orEmpty()).setForegroundColor(textColor)
        builder.append(" 升级至 ").setForegroundColor(color)
        val notice = LiveRoomNotification(
            type = NoticeType.UpdateNotice,
            uid = uid,
            userName = username,
            anchorUid = anchorUid,
            schemeUrl = buildNavigationPath(),
            content = builder.create(),
            icon = levelIcon,
            liveRoomId = liveRoomId,
            topCategoryId = topCategoryId,
            messageType = type.toString(),
            filterNavigation = filterNavigation(),
        )
        AppMethodBeat.o(12364)
        return notice
    }

    override fun needNotice(): Boolean {
        AppMethodBeat.i(12365)
        // A null displayType counts as 0, so only exactly 1 enables the notice; for example, 2
        // gives false.
        val should = (displayType ?: 0) == 1
        AppMethodBeat.o(12365)
        return should
    }

    override fun buildNavigationPath(): String {
        AppMethodBeat.i(12366)
        // The suffix is joined with "&", so schemeUrl is expected to already hold a query; for
        // example, "p?id=7" becomes "p?id=7&localSource=3".
        val dest = "$schemeUrl&localSource=3"
        AppMethodBeat.o(12366)
        return dest
    }

    override fun needFilter(): Boolean {
        AppMethodBeat.i(12367)
        // This is true when the message's room differs from the room the IM SDK is in now.
        // TextUtils.equals treats two nulls as equal, so that pair is not filtered.
        val should = !TextUtils.equals(liveRoomId, IMSdk.getInstance().liveRoomId)
        AppMethodBeat.o(12367)
        return should
    }

    open fun needFloatAnimation(): Boolean {
        AppMethodBeat.i(12368)
        // This is the same test as needNotice, so a float animation and a notice always go
        // together.
        val should = (displayType ?: 0) == 1
        AppMethodBeat.o(12368)
        return should
    }

    open fun needLevelUpPopup(): Boolean {
        AppMethodBeat.i(12369)
        // The popup is shown only when the upgraded uid is the logged-in user's.
        val should = LiveUserManager.getInstance().isCurrentUser(uid)
        AppMethodBeat.o(12369)
        return should
    }

    /**
     * These three strings are carried through a Parcel in a fixed order: icon, name, desc.
     */
    data class PrivilegeInfo(
        var icon: String,
        var name: String,
        var desc: String
    ) : Parcelable {
        /**
         * The read order must match writeToParcel; swapping it would silently shift the field
         * values.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            AppMethodBeat.i(12341)
            parcel.writeString(icon)
            parcel.writeString(name)
            parcel.writeString(desc)
            AppMethodBeat.o(12341)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion is named CREATOR so Android's Parcelable lookup finds it as the static
         * CREATOR field.
         */
        companion object CREATOR : Parcelable.Creator<PrivilegeInfo> {
            override fun createFromParcel(parcel: Parcel): PrivilegeInfo {
                AppMethodBeat.i(12323)
                val info = PrivilegeInfo(parcel)
                AppMethodBeat.o(12323)
                return info
            }

            override fun newArray(size: Int): Array<PrivilegeInfo?> {
                return arrayOfNulls(size)
            }
        }

    }
}
