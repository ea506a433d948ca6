/*
 * Turns a room-entry payload (type 11409 by default) into a chat line. parseData copies the user
 * fields into inherited properties and records the local receipt time. build, needAnimation,
 * isDynamic and needFilter all read those values, so parseData has to run first. build renders the
 * name plus an entry phrase, and generateNameClickableSpan supplies a span that sends taps to
 * messageClickedListener and long presses to onNameLongClickListener. Each method first asks
 * PatchDispatcher, and when the call is reported as supported it returns at once, or returns that
 * result, without running its body.
 */
package com.ixrovio.baselive.im.msg

import android.graphics.Color
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.parse
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.im.utils.OnLongClickableSpan
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.user.model.DynamicEnterSpecial
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * 进入直播间消息
 */
 open class CRoomEnterMessage @JvmOverloads constructor(type: Int = 11409) : AbsCRoomMessage(type) {

    //头像是否要闪动
    var flashFlag = false

    /**
     * This is read when a name span is long-pressed, not when the span is built, so setting it
     * after build still takes effect; while it is null, long presses do nothing.
     */
    private var onNameLongClickListener: OnNameLongClickListener? = null

    init {
        AppMethodBeat.i(11276)
        AppMethodBeat.o(11276)
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 8186, 0).isSupported) return
        AppMethodBeat.i(11258)
        super.parseData(data)
        // When a key is absent, the getString fields become null and the getIntValue and
        // getBooleanValue fields become 0 or false.
        uid = data.getString("uid")
        userId = data.getString("userId")
        username = data.getString("username")
        nameColor = data.getString("nameColor")
        level = data.getIntValue("level")
        levelIcon = data.getString("levelIcon")
        anchorLevelIcon = data.getString("anchorLevelIcon")
        isAdmin = data.getBooleanValue("isAdmin")
        isOwner = data.getBooleanValue("isOwner")
        isSuper = data.getBooleanValue("isSuper")
        // The payload's enterSpecialUrl is kept as specialFlag; needAnimation only checks whether
        // it is empty.
        specialFlag = data.getString("enterSpecialUrl")
        activityTag = data.getString("activityTag")
        userMedal = data.getString("userMedal")
        anchorMedal = data.getString("anchorMedal")
        isNobleType = data.getBooleanValue("isNoble")
        avatar = data.getString("avatar")
        nobleLevel = data.getIntValue("nobleLevel")
        // This is the receipt time on this device in milliseconds, not a value from the payload.
        localTime = System.currentTimeMillis()
        parseNobleImgList(data)
        flashFlag = data.getBooleanValue("flashFlag")
        medalFlag = data.getBooleanValue("medalFlag")
        anchorUid = data.getString("anchorUid")
        AppMethodBeat.o(11258)
    }

    /**
     * 对外显示的消息
     */
    override fun build(richFormat: Boolean): CRoomMessage {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(richFormat), this, false, 8186, 1)
        if (result.isSupported) return result.result as CRoomMessage
        AppMethodBeat.i(11260)
        // This is always stored as false whatever the argument; richFormat only chooses the color,
        // and the whole line goes into content.
        this.richFormat = false
        val ssb = SpanUtils()
        // A non-rich call with creatorConfig on gives white; every other case, including every
        // rich call, uses defaultMsgColor.
        val colorInt: Int = if (!richFormat) {
            if (IMSdk.getInstance().creatorConfig) Color.WHITE else LiveColorHelper.defaultMsgColor
        } else {
            LiveColorHelper.defaultMsgColor
        }
        // Without a userId the name is plain colored text; with one, buildName adds the name
        // before the phrase.
        if (TextUtils.isEmpty(userId)) {
            ssb.append("${username} 加入直播间").setForegroundColor(colorInt)
        } else {
            buildName(ssb, username)
            val newUserInfo = LiveUserManager.getInstance().userInfo
            // The （你自己） suffix appears only when the current user is marked new and this message's
            // uid is the current user.
            if (newUserInfo.isNewUser && UserManager.isCurrentUser(uid)) {
                ssb.append(" 加入直播间（你自己）").setForegroundColor(colorInt)
            } else {
                ssb.append(" 加入直播间").setForegroundColor(colorInt)
            }
        }
        content = ssb.create()
        // The danmu text never carries the suffix or any spans, only the username and the phrase.
        danmuText = "${username} 加入直播间"
        AppMethodBeat.o(11260)
        return this
    }

    val isDynamic: Boolean
        get() {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8186, 2)
            if (result.isSupported) return result.result as Boolean
            AppMethodBeat.i(11262)
            // This is false when dynamicEnterSpecial is null or its isDynamic is null.
            val isDynamic = (
                dynamicEnterSpecial?.isDynamic
            ).booleanOrFalse()
            AppMethodBeat.o(11262)
            return isDynamic
        }

    /**
     * 进房特效需要动画的特殊标签
     */
    var specialFlag: String? = null

    /**
     * 动态的特效标签
     */
    var dynamicEnterSpecial: DynamicEnterSpecial? = null

    /**
     * 贵族等级
     */
    var nobleLevel = 0

    /**
     * 是否需要进房动画
     */
    fun needAnimation(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8186, 3)
        if (result.isSupported) return result.result as Boolean
        AppMethodBeat.i(11264)
        // Super users never animate. Otherwise, a non-empty specialFlag, a level above 20 or
        // flashFlag each give true. Example: a non-super user at level 25 gives true. A user at
        // level 10 with no flag and no flash gives false, unless the user is noble and
        // dynamicEnterSpecial.isNoble is true.
        if (isSuper) {
            AppMethodBeat.o(11264)
            return false
        } else if (TextUtils.isEmpty(specialFlag) && level <= 20 && !flashFlag) {
            if (isNobleType) {
                AppMethodBeat.o(11264)
                //如果不等于null返回后面的，如果等于null返回false
                return dynamicEnterSpecial?.isNoble ?: false
            }
            // Non-noble users with no special flag, a level of 20 or less and no flash get no
            // animation.
            AppMethodBeat.o(11264)
            return false
        }
        AppMethodBeat.o(11264)
        return true
    }

    private fun parseNobleImgList(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 8186, 4).isSupported) return
        AppMethodBeat.i(11266)
        // A missing key skips parsing, and a parse failure is swallowed, so dynamicEnterSpecial
        // keeps its earlier value.
        runCatching {
            data.getString("dynamicEnterSpecial")?.let { dynamicEnterSpecialJson ->
                dynamicEnterSpecial = parse(dynamicEnterSpecialJson, DynamicEnterSpecial::class.java)
            }
        }
        AppMethodBeat.o(11266)
    }

    /**
     * 超级用户或用户名为空时不显示进房间消息
     */
    override fun needFilter(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8186, 5)
        if (result.isSupported) return result.result as Boolean
        AppMethodBeat.i(11268)
        // The message is hidden for super users or an empty username, and also whenever the base
        // class filters it.
        val filter = isSuper || TextUtils.isEmpty(username) || super.needFilter()
        AppMethodBeat.o(11268)
        return filter
    }

    fun setOnNameLongClickListener(onNameLongClickListener: OnNameLongClickListener) {
        if (PatchDispatcher.dispatch(arrayOf(onNameLongClickListener), this, false, 8186, 6).isSupported)
            return
        AppMethodBeat.i(11270)
        this.onNameLongClickListener = onNameLongClickListener
        AppMethodBeat.o(11270)
    }

    override fun enableOperate(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8186, 7)
        if (result.isSupported) return result.result as Boolean
        AppMethodBeat.i(11271)
        // Operations are disabled on the current user's own entry message.
        val enable = !LiveUserManager.getInstance().isCurrentUser(
            uid
        )
        AppMethodBeat.o(11271)
        return enable
    }

    override fun generateNameClickableSpan(targetUid: String?): ClickableSpan {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(targetUid), this, false, 8186, 8)
        if (result.isSupported) return result.result as ClickableSpan
        AppMethodBeat.i(11273)
        val clickableSpan: ClickableSpan = object : OnLongClickableSpan() {
            override fun onClick(v: View) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 8185, 0).isSupported)
                    return
                AppMethodBeat.i(11219)
                // A null targetUid is passed on as an empty string; with no messageClickedListener
                // the tap does nothing.
                messageClickedListener?.onUidClicked(targetUid ?: "")
                AppMethodBeat.o(11219)
            }

            override fun onLongClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf(view), this, false, 8185, 1).isSupported)
                    return
                AppMethodBeat.i(11222)
                onNameLongClickListener?.onLongClick()
                AppMethodBeat.o(11222)
            }

            override fun updateDrawState(paint: TextPaint) {
                if (PatchDispatcher.dispatch(arrayOf(paint), this, false, 8185, 2).isSupported)
                    return
                AppMethodBeat.i(11224)
                // Not calling super keeps ClickableSpan from switching the text to the link color;
                // only the underline is turned off.
                paint.isUnderlineText = false
                AppMethodBeat.o(11224)
            }
        }
        AppMethodBeat.o(11273)
        return clickableSpan
    }

    /**
     * anchorUid starts as an empty string, but parseData may set it to null when the key is
     * absent.
     */
    fun getAnchorUid(): String? {
        return anchorUid
    }

    var localTime = 0L
    private var anchorUid:String?= ""

}
