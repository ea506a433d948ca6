/*
 * Holds the fields of one chat-room message and turns them into styled, clickable spans for the
 * public screen. parseData keeps the raw JSON and, unless needFilter() is true, reads the chat
 * bubble and avatar frame. parseLabelList fills labelList separately. buildName, buildContent and
 * buildContentImg append pieces to a SpanUtils the caller owns. Every click span they create
 * forwards to messageClickedListener, so setOnNameClickedListener must run before a tap for the
 * tap to reach anyone. Methods with logic first call PatchDispatcher.dispatch, and when its result
 * reports isSupported they return early or return that result instead of running their own body.
 */
package com.ixrovio.baselive.im.msg

import android.graphics.Color
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrDefault
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.extension.parse
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.user.model.LabelList
import com.ixrovio.baselive.user.model.UserLabel
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.nimlib.attachment.CustomAttachment
import com.velvatra.lux.utils.LuxScreenUtil

abstract class AbsCRoomMessage(type: Int) : CustomAttachment(type), CRoomMessage {
    /**
     * These text fields are nullable and default to an empty string; the repliedText,
     * userPackText, contentText and barrageText accessors below turn null into an empty string for
     * callers.
     */
    var replied: CharSequence? = ""
    var userPack: CharSequence? = ""
    var content: CharSequence? = ""
    var danmuText: CharSequence? = ""
    var level: Int = 0
    var anchorLevel: Int = 0
    var isOwner: Boolean = false
    var isSuper: Boolean = false
    var isAdmin: Boolean = false
    var isRepeat: Boolean = false
    var isNobleType: Boolean = false

    // 基础信息
    var recUid: String? = ""
    var msgId: String? = ""
    var uid: String? = ""
    var userId: String? = ""
    var username: String? = ""
    var avatar: String? = ""
    var nameColor: String? = ""
    var levelIcon: String? = ""
    var anchorLevelIcon: String? = ""
    var activityTag: String? = ""
    var userMedal: String? = ""
    var anchorMedal: String? = ""
    var traceId: String? = ""
    /**
     * Holds the payload last passed to parseData; the setter stores the value only when the
     * dispatch result does not report isSupported.
     */
    var dataJSONObject: JSONObject = JSONObject()
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 8129, 0).isSupported) return
            field = value
        }

    var nobleBarrageBgUrl: String? = ""
    var nobleBarrageSelfByUrl: String? = ""
    /**
     * Nullable; it is read only through needFilterMySelf, which passes true as the default to
     * booleanOrDefault.
     */
    var needFilterMyself: Boolean? = true
    var isLocal: Boolean = false

    // 公屏皮肤相关
    var medalFlag = false
    var chatBubbles: String? = null
    var avatarFrame: String? = null

    /**
     * Stays null until parseLabelList parses a labelList entry.
     */
    var labelList: List<UserLabel>? = null

    // 为 true 时条目类型为 TYPE_COMPLEX，否则为 TYPE_SIMPLE
    var richFormat = false

    // 点击事件
    var messageClickedListener: CRoomMessage.OnMessageClickedListener? = null

    override fun setOnNameClickedListener(listener: CRoomMessage.OnMessageClickedListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 8129, 1).isSupported) return


        messageClickedListener = listener
    }

    /**
     * Tapping reports clickUid to onUidClicked, or an empty string if clickUid is null.
     * updateDrawState does not call super, so the link color is never applied. Only the underline
     * is switched off, and the foreground color set by buildName stays visible.
     */
    open fun generateNameClickableSpan(clickUid: String?): ClickableSpan {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(clickUid), this, false, 8129, 2)
        if (result.isSupported) return result.result as ClickableSpan

        return object : ClickableSpan() {
            override fun onClick(v: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 8128, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(8872)
                messageClickedListener?.onUidClicked(clickUid ?: "")
                AppMethodBeat.o(8872)
            }

            override fun updateDrawState(paint: TextPaint) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(paint), this, false, 8128, 1).isSupported) {
                    return
                }

                AppMethodBeat.i(8874)
                paint.isUnderlineText = false
                AppMethodBeat.o(8874)
            }
        }
    }

    companion object {
        const val TYPE_SIMPLE = 1
        const val TYPE_COMPLEX = 2
        const val TYPE_RICH = 3
    }

    /**
     * For example, build(true) gives TYPE_COMPLEX (2) and build(false) gives TYPE_SIMPLE (1).
     * TYPE_RICH is never returned here.
     */
    override fun getItemType(): Int = if (richFormat) TYPE_COMPLEX else TYPE_SIMPLE

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8129, 7).isSupported) return


        // The payload is stored before needFilter() is asked, so an override that reads
        // dataJSONObject sees the new data. The base needFilter returns false, so by default
        // chatBubbles and avatarFrame are always overwritten, with null if the keys are missing.
        dataJSONObject = data
        // 需要过滤时不解析气泡和头像框
        if (!needFilter()) {
            chatBubbles = data.getString("chatBubbles")
            avatarFrame = data.getString("avatarFrame")
        }
    }

    override fun packData(): JSONObject? {
        return null
    }

    /**
     * Sets the flag that getItemType reads and returns this, so the call can be chained.
     */
    open fun build(richFormat: Boolean): CRoomMessage {
        this.richFormat = richFormat
        return this
    }

    open fun getCompleteText(): CharSequence {
        return ""
    }

    fun buildName(spanUtils: SpanUtils, name: String?, clickId: String? = null) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(spanUtils, name, clickId), this, false, 8129, 8).isSupported) {
            return
        }

        // A null name appends nothing. When clickId is null the span reports this message's uid,
        // so a name without its own id still opens the sender.
        name?.let {
            spanUtils.append(it).setForegroundColor(getNameColorInt()).setClickSpan(generateNameClickableSpan(clickId ?: uid)).setFlag(
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun buildContent(spanUtils: SpanUtils, content: String?, color: Int, type: Int, data: Any = 0) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(spanUtils, content, color, type, data), this, false, 8129, 9).isSupported) {
            return
        }

        // A null content appends nothing. A tap passes the caller's type and data to onNameClicked
        // unchanged, and data defaults to 0 when the caller gives none.
        content?.let {
            spanUtils.append(it).setClickSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(ds), this, false, 8126, 0).isSupported) return

                    AppMethodBeat.i(8766)
                    // The color comes from the argument, because ClickableSpan draw state is
                    // applied here rather than through a foreground-color span.
                    ds.color = color
                    ds.isUnderlineText = false
                    AppMethodBeat.o(8766)
                }

                override fun onClick(widget: View) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(widget), this, false, 8126, 1).isSupported) return

                    AppMethodBeat.i(8767)
                    messageClickedListener?.onNameClicked(type, data)

                    AppMethodBeat.o(8767)
                }
            })
        }
    }

    fun buildContentImg(
            spanUtils: SpanUtils, resourceId: Int, type: Int, data: Any, width: Float = 20f,
            height: Float = 20f
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(spanUtils, resourceId, type, data, width, height), this, false, 8129, 10).isSupported) {
            return
        }

        // Width and height are given in dp and converted to pixels, so the 20f defaults give a 20
        // by 20 dp image. A tap reports type and data just as buildContent does.
        spanUtils.appendImage(
                resourceId, 2
        ).setImageWidth(
                LuxScreenUtil.dp2px(width)
        ).setImageHeight(
                LuxScreenUtil.dp2px(height)
        ).setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(widget), this, false, 8127, 0).isSupported) return

                AppMethodBeat.i(8829)
                messageClickedListener?.onNameClicked(type, data)
                AppMethodBeat.o(8829)
            }
        })
    }

    open fun getUserIdStr() = userId ?: ""

    override val uidStr: String
        get() = uid ?: ""

    override fun getUserAvatar() = avatar ?: ""

    open fun getUserName() = username ?: ""

    override val repliedText: CharSequence
        get() = replied ?: ""

    override val userPackText: CharSequence
        get() = userPack ?: ""

    override val contentText: CharSequence
        get() = content ?: ""

    override val barrageText: CharSequence
        get() = danmuText ?: ""

    open fun getNobleBarrageBg() = nobleBarrageBgUrl

    open fun getNobleBarrageSelfBg() = nobleBarrageSelfByUrl

    override val chatDecorationBubble: String?
        get() = chatBubbles

    override fun getUserAvatarDecoration() = avatarFrame

    open fun isNoble() = isNobleType

    override fun needBarrageBorder(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8129, 4)
        if (result.isSupported) return result.result as Boolean

        // True only when uid belongs to the user LiveUserManager reports as current, so only the
        // viewer's own barrages get a border.
        return LiveUserManager.getInstance().isCurrentUser(uid)
    }

    override val isRepeatType: Boolean
        get() = isRepeat

    override fun needFilter(): Boolean {
        return false
    }

    override val isLocalMessage: Boolean
        get() = isLocal

    override val barrageColor: Int get() {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8129, 3)
        if (result.isSupported) return result.result as Int


        // Low levels always show white. For example, level 40 gives Color.WHITE, while level 41
        // gives the parsed nameColor through getNameColorInt.
        return if (level <= 40) {
            Color.WHITE
        } else getNameColorInt()
    }

    override fun needFilterMySelf(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8129, 11)
        if (result.isSupported) return result.result as Boolean

        return needFilterMyself.booleanOrDefault(true)
    }

    override fun enableOperate() = false

    override val isMyself: Boolean get() {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8129, 12)
        if (result.isSupported) return result.result as Boolean

        // Uses uidStr, so a null uid is checked as an empty string.
        return uidStr.isLiveUser()
    }

    open fun getTid() = traceId

    fun getNameColorInt(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8129, 5)
        if (result.isSupported) return result.result as Int


        return LiveColorHelper.parseColor(nameColor)
    }

    open fun isAnchor(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8129, 13)
        if (result.isSupported) return result.result as Boolean


        // TextUtils.equals treats two nulls as equal, so a null recUid matches when uid3 is also
        // null.
        return TextUtils.equals(LiveUserManager.getInstance().uid3, recUid)
    }

    open fun needReport(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8129, 14)
        if (result.isSupported) return result.result as Boolean

        // A message is reported when the viewer sent it, or when the viewer is the one recUid
        // names.
        return isMyself || isAnchor()
    }

    fun parseLabelList(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8129, 6).isSupported) return

        try {
            // If the key is missing, getString returns null and labelList keeps its previous
            // value. Any Throwable from parse is caught, so a bad payload also leaves the old
            // labels in place.
            data.getString("labelList")?.let {
                labelList = parse(it, LabelList::class.java)
            }
        } catch (e: Throwable) {
            // 解析失败时保留原有标签
        }
    }
}
