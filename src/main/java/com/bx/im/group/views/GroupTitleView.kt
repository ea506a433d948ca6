/*
 * A title bar for the group chat screen that shows the title, the member count, a remind icon and
 * a collapsible tips strip fed by either an announcement or a chatroom entry. bindNotifyInfo
 * stores both tip models and the "no announcement" and "no chatroom" flags, then updateNotifyState
 * picks one, records it in tipsMode and draws it through setTipsModel. Expanding swaps the
 * collapsed row (icon, highlighted text, nickname) for a single expanded label and flips the
 * arrow. The click handler only reports the wanted state through onExpandStatusChange, so the
 * caller must call setExpanded or expand itself. The theme and freeze flags change how later calls
 * render and respond.
 */
package com.bx.im.group.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IntDef
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.bxui.common.IconfontTextView
import com.bx.im.R
import com.bx.im.group.announcement.GroupNotifyInfoManager
import com.bx.im.repository.model.BXGroupTipsModel
import com.bx.im.repository.model.GroupAnnouncementNotifyInfo
import com.bx.im.repository.model.GroupNotifyInfo
import com.bx.im.repository.model.toNotifyInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResDimen
import com.velvatra.lux.utils.setVisibleFlag

/**
 * 群聊页Title
 *
 */
class GroupTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    //展开收起状态改变回调
    var onExpandStatusChange: ((isExpand: Boolean) -> Unit)? = null

    /**
     * These are the three values tipsMode can hold; SOURCE retention makes the IntDef a lint check
     * only, so any Int still compiles.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ShowType.HIDE, ShowType.ANNOUNCEMENT, ShowType.VOICE_ROOM)
    annotation class ShowType{
        companion object {
            const val HIDE = 0
            const val ANNOUNCEMENT = 1
            const val VOICE_ROOM = 2
        }
    }
    //是否有主题
    private var hasTheme = false
    //是否是展开状态
    private var expanded = false
    //是否冻结
    private var frozen = false
    //提示展示类型
    @ShowType
    private var tipsMode = 0
    //提示信息
    private var announcementTips: BXGroupTipsModel? = null
    /**
     * Chatroom tip, drawn only while noChatroom is false.
     */
    private var roomTips: BXGroupTipsModel? = null
    //是否没有公告
    private var noAnnouncement = false

    //是否没有聊天室
    private var noChatroom = false

    /**
     * Both flags start true so no tip can show until bindNotifyInfo or showAnnouncement supplies
     * data.
     */
    init {
        //无公告
        noAnnouncement = true

        //无小龙虾
        noChatroom = true

        // Inflation must come first because setNotifyVisible and setExpanded look up children by
        // id, and setExpanded uses !! on R.id.i8.
        inflate(context, R.layout.T, this)
        setNotifyVisible(false)
        setExpanded(false)
        findViewById<ConstraintLayout>(R.id.S0)?.setOnClickListener {
            // Ignore click when frozen
            if (frozen || tipsMode == ShowType.HIDE) return@setOnClickListener
            // The listener receives the opposite of the current state, but expanded itself is not
            // changed here; taps are also ignored in HIDE mode.
            onExpandStatusChange?.invoke(!expanded)
        }
    }

    /**
     * 显示公告或者聊天室
     */
    private fun setTipsModel(tipsModel: BXGroupTipsModel?) {
        tipsModel?.apply {
            // The icon depends on hasTheme, which is why setThemeEnabled re-runs this method.
            val iconUrl = if (!hasTheme) themeIcon else icon
            findViewById<YppImageView>(R.id.B3)!!.loadUrl(iconUrl)
            findViewById<TextView>(R.id.M8)!!.text = hightText.toString()
            findViewById<TextView>(R.id.N8)!!.text = nickText ?: ""
            if (hasTheme) {
                setTextColors(
                    getResColor(R.color.z),
                    findViewById(R.id.N8),
                    findViewById(R.id.M8),
                    findViewById(R.id.L8),
                    findViewById(R.id.i8)
                )
            } else {
                // Color.parseColor throws on a string it cannot parse; the model's highlight color
                // is only applied when there is no theme, while a theme gives all four views
                // R.color.z.
                if (!hightTextColor.isNullOrEmpty()) {
                    setTextColors(Color.parseColor(hightTextColor!!), findViewById(R.id.M8))
                }
                setTextColors(
                    getResColor(R.color.J),
                    findViewById(R.id.N8),
                    findViewById(R.id.L8),
                    findViewById(R.id.i8)
                )
            }
        }
    }

    /**
     * 是否显示通知
     *
     * @param isNotifyShow 是否显示
     */
    fun setNotifyVisible(isNotifyShow: Boolean) {
        if (isNotifyShow) {
            // Both sizes come from dimens as pixel values and are applied with COMPLEX_UNIT_PX by
            // setTextSizes.
            setTextSizes(getResDimen(R.dimen.n).toInt(), findViewById(R.id.q9), findViewById(R.id.P8)) // numView
            findViewById<LinearLayout>(R.id.I4)?.run { setVisibleFlag(true) }
        } else {
            // Hiding resets tipsMode and collapses the strip, so the click handler ignores taps
            // until a tip is shown again.
            tipsMode = ShowType.HIDE
            setExpanded(false)
            setTextSizes(getResDimen(R.dimen.p).toInt(), findViewById(R.id.q9), findViewById(R.id.P8))
            findViewById<LinearLayout>(R.id.I4)?.run { setVisibleFlag(false) }
        }
    }

    /**
     * 刷新高热群
     */
    fun refreshTips() {
        // Only the chatroom tip is considered here, and the success path does not call
        // setNotifyVisible(true), so the strip keeps its current visibility.
        if (noChatroom || roomTips == null) {
            tipsMode = ShowType.HIDE
            hideNotify()
            return
        }
        tipsMode = ShowType.VOICE_ROOM

        setTipsModel(roomTips)
    }

    fun collapseIfVisible() {
        findViewById<LinearLayout>(R.id.I4).run {
            // Collapses only when the strip is both visible and expanded; otherwise nothing
            // changes.
            if (visibility == VISIBLE && expanded) {
                this@GroupTitleView.setExpanded(false)
            }
        }
    }

    fun hasAnnouncementTips(): Boolean = announcementTips != null

    /**
     * 展开
     */
    fun expand() {
        setExpanded(true)
    }

    /**
     * set whether frozen
     *
     * @param isFreeze whether frozen
     */
    fun setFrozen(isFreeze: Boolean) {
        // Freezing collapses an open strip; unfreezing leaves the current state as it is.
        frozen = isFreeze
        if (isFreeze) {
            if (expanded) {
                setExpanded(false)
            }
        }
    }

    /**
     * 隐藏提醒
     */
    fun hideNotify() {
        setNotifyVisible(false)
    }

    /**
     * setRemindEnable
     *
     * @param enableRemind if enable remind
     */
    fun setRemindEnabled(enableRemind: Boolean) {
        // The remind icon is shown when reminders are disabled and hidden when they are enabled.
        findViewById<IconfontTextView>(R.id.z7)?.visibility = if (enableRemind) View.GONE else View.VISIBLE
    }

    /**
     * setThemeEnable
     *
     * @param hasTheme if enable theme
     */
    fun setThemeEnabled(hasTheme: Boolean) {
        this.hasTheme = hasTheme
        if (hasTheme) {
            setTextColors(getResColor(R.color.z), findViewById(R.id.q9), findViewById(R.id.P8))
            setTextColors(getResColor(R.color.A), findViewById(R.id.z7))
        } else {
            setTextColors(getResColor(R.color.E), findViewById(R.id.q9), findViewById(R.id.P8))
            setTextColors(getResColor(R.color.J), findViewById(R.id.z7))
        }
        // Redraws the current tip so its icon and colors follow the new theme; in HIDE mode it
        // hides the strip again.
        when(tipsMode) {
            ShowType.ANNOUNCEMENT -> {
                setTipsModel(announcementTips)
            }
            ShowType.VOICE_ROOM -> {
                setTipsModel(roomTips)
            }
            else -> {
                hideNotify()
            }
        }
    }

    /**
     * set member count
     *
     * @param groupMemberNumber member count
     */
    fun setMemberCount(groupMemberNumber: Int) {
        // For example, 12 shows "(12)", while -1 clears the text.
        if (groupMemberNumber >= 0) {
            findViewById<TextView>(R.id.P8)?.text = "($groupMemberNumber)"
        } else {
            findViewById<TextView>(R.id.P8)?.text = ""
        }
    }

    /**
     * 设置标题
     * @param title
     */
    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.q9)?.text = title ?: ""
    }


    /**
     * 设置通知信息
     *
     * @param groupNotifyInfo 小龙虾-公告
     */
    fun bindNotifyInfo(groupNotifyInfo: GroupNotifyInfo, groupId: String) {
        val announcementDetail = groupNotifyInfo.announcementDetail
        announcementTips = announcementDetail?.tipsModel

        val chatroomResponse = groupNotifyInfo.chatroomResponse
        roomTips = chatroomResponse?.roomTipsModel
        // True when chatroomResponse is null or its list is null or empty; for example, a response
        // with an empty list hides the chatroom tip even if roomTips is set.
        noChatroom = chatroomResponse?.chatroomDTOList.isNullOrEmpty()
        noAnnouncement = announcementDetail?.announcement.isNullOrEmpty()

        // The converted info lets GroupNotifyInfoManager tell whether this announcement was
        // already seen.
        updateNotifyState(announcementDetail?.toNotifyInfo(groupId))
    }

    /**
     * 设置展开状态
     */
    fun setExpanded(toExpand: Boolean) {
        if (toExpand) {
            expanded = true
            // A 180 degree rotation around X turns the arrow upside down to mark the expanded
            // state.
            findViewById<IconfontTextView>(R.id.i8)!!.rotationX = 180f
            findViewById<YppImageView>(R.id.B3).run { setVisibleFlag(false) }
            findViewById<TextView>(R.id.M8).run { setVisibleFlag(false) }
            findViewById<TextView>(R.id.N8).run { setVisibleFlag(false) }
            findViewById<TextView>(R.id.L8).run { setVisibleFlag(true) }


        } else {
            expanded = false
            findViewById<IconfontTextView>(R.id.i8)!!.rotationX = 0f
            findViewById<YppImageView>(R.id.B3).run { setVisibleFlag(true) }
            findViewById<TextView>(R.id.M8).run { setVisibleFlag(true) }
            findViewById<TextView>(R.id.N8).run { setVisibleFlag(true) }
            findViewById<TextView>(R.id.L8).run { setVisibleFlag(false) }
        }


    }

    /**
     * check if still show notify
     */
    fun updateNotifyState(notifyInfo: GroupAnnouncementNotifyInfo?) {
        // The announcement wins when it is unseen, non-empty and has a model; otherwise the
        // chatroom is shown; otherwise the strip hides. For example, a seen announcement plus a
        // non-empty chatroom list with roomTips set gives VOICE_ROOM.
        val showAnnouncementTips = !GroupNotifyInfoManager.isAnnouncementSeen(notifyInfo)
                && !noAnnouncement
                && announcementTips != null

        val showRoomTips = !noChatroom && roomTips != null

        when {
            showAnnouncementTips -> {
                tipsMode = ShowType.ANNOUNCEMENT
                setNotifyVisible(true)
                setTipsModel(announcementTips)
            }
            showRoomTips -> {
                tipsMode = ShowType.VOICE_ROOM
                setNotifyVisible(true)
                setTipsModel(roomTips)
            }
            else -> {
                tipsMode = ShowType.HIDE
                hideNotify()
            }
        }
    }

    //小龙虾公告展示
    fun showAnnouncement(notifyInfo: GroupAnnouncementNotifyInfo?) {
        // The strip expands before updateNotifyState runs. If that state turns out to be HIDE,
        // hideNotify collapses it again, while showing a tip keeps it open.
        noAnnouncement = notifyInfo?.announcement.isNullOrEmpty()
        setExpanded(true)
        updateNotifyState(notifyInfo)
    }

    /**
     * 设置多个TextView的TextColor
     * @param color 颜色
     * @param textViews 要改变的textView列表
     */
    fun setTextColors(@ColorInt color: Int, vararg textViews: TextView?) {
        // Null entries are skipped, so ids not found in the layout do not throw here.
        textViews.forEach {
            it?.setTextColor(color)
        }
    }

    /**
     * 设置多个TextView的字号（像素）
     */
    fun setTextSizes(textSize: Int, vararg textViews: TextView?) {
        textViews.forEach {
            // COMPLEX_UNIT_PX makes the Int a raw pixel size rather than sp, matching the pixel
            // values read by getResDimen.
            it?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
    }
}
