/*
 * A LinearLayout that stacks a group announcement banner above a voice-room list, and expands or
 * collapses itself through ViewExpandAnimUtil while reporting status codes to viewStatusListener.
 * Data arrives through bindGroupNotifyInfo or bindData, and each bind step shows or hides one
 * child. refreshVisibility and switchViewType then decide the container's own visibility from its
 * children. The shared expanded flag is written by expand, collapse, the animation callback,
 * setVisibility and setExpand, and expand and collapse return early when it already matches their
 * target. Tapping the banner opens the notice preview, marks the announcement seen and rebinds it
 * empty.
 */
package com.bx.im.group.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import com.bx.im.R
import com.bx.im.group.announcement.GroupAnnouncementNotifyView
import com.bx.im.group.announcement.GroupNotifyInfoManager
import com.bx.im.group.voiceroom.VoiceRoomListView
import com.bx.im.repository.model.GroupAnnouncementNotifyInfo
import com.bx.im.repository.model.GroupChatVoiceRoomInfo
import com.bx.im.repository.model.GroupNotifyInfo
import com.bx.im.repository.model.toNotifyInfo
import com.bx.im.utils.IMRouterInterceptor
import com.bx.im.view.MaxLineSizeTextView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dimenOf
import com.velvatra.lux.utils.setVisible

/**
 * 群通知容器
 *
 * 包含群公告布局和语音房提示布局
 */
class GroupTopNotifyContainerView : LinearLayout, IViewStatusControl<Any> {

    private val expandAnimUtil = ViewExpandAnimUtil()
    /**
     * expand and collapse use this as a guard, so a repeated call in the same direction does
     * nothing.
     */
    private var expanded = false

    /**
     * 收起状态高度
     */
    val collapseStatusHeight =
        dimenOf(R.dimen.i_group_height_chat_announcement_notify_collapse)
    /**
     * Set to null once the announcement is seen; the click handler needs its groupId, so clicks do
     * nothing while it is null.
     */
    private var announcementInfo: GroupAnnouncementNotifyInfo? = null
    var viewStatusListener: ViewStatusListener? = null
    var groupId: String? = null
    var animEndListener: ((expanded: Boolean) -> Unit)? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_group_top_notify_container, this)

        // The announcement banner is re-enabled here because animated expand and collapse disable
        // it. Only a finished collapse is forwarded to viewStatusListener, since animated expand
        // already reported status 0 before it started.
        expandAnimUtil.setAnimListener(object : AnimListener {
            override fun onAnimStatusChanged(
                targetStatus: Int,
                animating: Boolean,
                height: Int,
                ext: Any?
            ) {
                // 0: 展开
                expanded = targetStatus == 0
                enableAnnouncementLayout()

                if (!isExpanded()) {
                    viewStatusListener?.onViewStatusChange(targetStatus, height, ext)
                }
                animEndListener?.invoke(isExpanded())
            }

        })
        // Order matters: the preview opens and the container collapses while announcementInfo
        // still holds pushTime, which is then marked seen. Only then does switchViewType rebind
        // the banner with null, which hides it and may hide the whole container.
        findViewById<GroupAnnouncementNotifyView>(R.id.announcementLay)!!.setOnClickListener { view ->
            announcementInfo?.groupId?.let {
                IMRouterInterceptor.openGroupNoticePreview(it)
                collapse(false, true)
                viewStatusListener?.onViewClick(view)
                val lastOpenTime = announcementInfo?.pushTime
                GroupNotifyInfoManager.announcementSetSee(it, lastOpenTime)
                switchViewType(ViewType.ANNOUNCEMENT)
            }
        }
        // For example, a 1080 px screen with a 16 px margin and a 12 px padding gives 1080 - 32 -
        // 24 = 1024 px of text width.
        findViewById<GroupAnnouncementNotifyView>(R.id.announcementLay)!!
            .findViewById<MaxLineSizeTextView>(R.id.announcementContent)!!.specWidth =
            LuxScreenUtil.getScreenWidth() -
            dimenOf(R.dimen.group_announcement_margin_horizontal) * 2 -
            dimenOf(R.dimen.group_announcement_padding_horizontal) * 2
    }

    override fun expand(useAnim: Boolean, ext: Any?) {
        if (expanded) return
        this.expanded = true
        // Cancelled first so that a collapse still running cannot finish after this expand and
        // overwrite its state.
        expandAnimUtil.apply {
            cancelAnimation()
        }
        // Status 0 is sent with the collapsed height before the animation starts, and the banner
        // stays disabled until the animation callback enables it.
        if (useAnim) {
            // 0: 展开
            viewStatusListener?.onViewStatusChange(
                0,
                collapseStatusHeight,
                ext
            )
            disableAnnouncementLayout()
            expandAnimUtil.startExpandAnim(this, data = ext)
        } else {
            enableAnnouncementLayout()
            visibility = VISIBLE

            viewStatusListener?.onViewStatusChange(
                0,
                collapseStatusHeight,
                ext
            )
        }
    }

    override fun collapse(useAnim: Boolean, ext: Any?) {
        if (!expanded) return
        expanded = false
        // Animated collapse reports status 1 only from the animation callback; the immediate path
        // reports height 0 itself.
        expandAnimUtil.cancelAnimation()
        if (useAnim) {
            disableAnnouncementLayout()
            expandAnimUtil.startCollapseAnim(this, data = ext)
        } else {
            enableAnnouncementLayout()
            visibility = GONE
            // 1: 收起
            viewStatusListener?.onViewStatusChange(1, 0, ext)
        }

    }

    /**
     * Keeps expanded equal to being VISIBLE, including when expand, collapse or hideView change
     * visibility. Showing the container while the voice-room list is visible marks that group's
     * voice rooms as seen.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        this.expanded = visibility == View.VISIBLE
        if (visibility != View.VISIBLE) {
            return
        }
        val voiceRoomLay = findViewById<VoiceRoomListView>(R.id.voiceRoomLay)!!
        if (voiceRoomLay.visibility == View.VISIBLE) {
            groupId?.let {
                GroupNotifyInfoManager.voiceRoomSetSee(it)
            }
        }
    }

    private fun disableAnnouncementLayout() {
        findViewById<GroupAnnouncementNotifyView>(R.id.announcementLay)!!.isEnabled = false
    }

    private fun enableAnnouncementLayout() {
        findViewById<GroupAnnouncementNotifyView>(R.id.announcementLay)!!.isEnabled = true
    }


    /**
     * 切换显示的内容类型
     *
     * @param useAnim 当前未使用
     *
     */
    fun switchViewType(@ViewType viewType: Int, useAnim: Boolean = true) {
        // Rebinding with null hides the chosen child; for the announcement, announcementInfo ends
        // up null whether or not it counts as seen.
        if (viewType == ViewType.ANNOUNCEMENT) {
            bindAnnouncement(null)
        } else if (viewType == ViewType.VOICE_ROOM) {
            bindVoiceRoom(null, null)
        }

        // 语音房和群公告都不可见时隐藏整个容器
        val voiceVisible = findViewById<VoiceRoomListView>(R.id.voiceRoomLay)!!.visibility == View.VISIBLE
        val announcementVisible =
            findViewById<GroupAnnouncementNotifyView>(R.id.announcementLay)!!.visibility == View.VISIBLE
        // The container is hidden only when both children are hidden, which also sends status 3
        // through hideView.
        if (!voiceVisible && !announcementVisible) {
            hideView()
        }
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    fun setExpand(expand: Boolean) {
        // Changes only the flag, not visibility or animation, so later expand and collapse guards
        // act on this value.
        expanded = expand
    }

    /**
     * Binds both children but does not call refreshVisibility, so the container's own visibility
     * stays as it was.
     */
    fun bindGroupNotifyInfo(groupId: String, notifyInfo: GroupNotifyInfo) {
        this.groupId = groupId
        bindAnnouncement(notifyInfo.announcementDetail?.toNotifyInfo(groupId))
        bindVoiceRoom(groupId, notifyInfo.chatroomResponse)
    }

    private fun bindAnnouncement(data: GroupAnnouncementNotifyInfo?) {
        // 是否已读
        val seenFlag = GroupNotifyInfoManager.isAnnouncementSeen(data)
        // A seen announcement is dropped, so the banner hides and clicks are ignored; it shows
        // only for unseen, non-empty text.
        announcementInfo = if (seenFlag) null else data
        val visible =
            announcementInfo?.announcement != null &&
            !(announcementInfo?.announcement.isNullOrEmpty()) &&
            !seenFlag
        findViewById<GroupAnnouncementNotifyView>(R.id.announcementLay)!!.setVisible(visible)
        findViewById<GroupAnnouncementNotifyView>(R.id.announcementLay)!!.setAnnouncement(announcementInfo)
    }

    /**
     * 处理其中一项的展开收缩
     */
    fun bindData(groupId: String, data: Any) {
        // Data of any other type only updates groupId before the visibility refresh.
        this.groupId = groupId

        if (data is GroupAnnouncementNotifyInfo) {
            bindAnnouncement(data)
        } else if (data is GroupChatVoiceRoomInfo) {
            bindVoiceRoom(groupId, data)
        }

        refreshVisibility()
    }

    /**
     * 根据群公告和语音房的可见性更新容器的展开状态
     */
    @Deprecated("v8.2.0:这部分不应该交给当前View判断，需要放到外面统一处理")
    fun refreshVisibility() {
        // 当展开一个内容的时候重新计算展开和收起的状态
        // 群公告
        val announcementVisible =
            findViewById<GroupAnnouncementNotifyView>(R.id.announcementLay)!!.visibility == VISIBLE
        // 语音房
        val voiceRoomVisible = findViewById<VoiceRoomListView>(R.id.voiceRoomLay)!!.visibility == VISIBLE
        // 语音房和群公告都没显示时，UI不显示
        val visible = announcementVisible || voiceRoomVisible
        // Status 3 is only a notice here; the container itself is hidden further down by
        // setVisible(visible).
        if (!visible && visibility == VISIBLE) {
            // 没有内容时通知外部隐藏（3）
            viewStatusListener?.onViewStatusChange(3)
        }

        if (visibility != VISIBLE) {
            // 语音房未查看且显示，或群公告显示时，展开
            if (!GroupNotifyInfoManager.isVoiceRoomSeen(groupId) && voiceRoomVisible || announcementVisible) {
                viewStatusListener?.onViewStatusChange(0)
                this.setVisible(true)
            }
        } else {
            //当前可见
            //有内容，当前不可见，展开
            if (visible && visibility != VISIBLE) {
                viewStatusListener?.onViewStatusChange(0)
            }
            // Hides the container when neither child is visible, after status 3 was sent above.
            this.setVisible(visible)
        }
    }

    private fun bindVoiceRoom(groupId: String?, data: GroupChatVoiceRoomInfo?) {
        // 是否显示当前View
        val visible = data != null && !data.chatroomDTOList.isNullOrEmpty()
        findViewById<Space>(R.id.voiceRoomSpace)!!.setVisible(visible)
        findViewById<VoiceRoomListView>(R.id.voiceRoomLay)!!.setVisible(visible)
        findViewById<VoiceRoomListView>(R.id.voiceRoomLay)!!.bindData(groupId, data)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops any running expand or collapse animation when the view leaves the window.
        expandAnimUtil.cancelAnimation()
    }

    fun hideView() {
        // GONE also clears expanded through the setVisibility override.
        this.visibility = GONE
        // 3: 隐藏
        viewStatusListener?.onViewStatusChange(3)
    }

    /**
     * A source-only annotation whose constants choose which child switchViewType clears.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ViewType {
        companion object {
            const val ANNOUNCEMENT = 0
            const val VOICE_ROOM = 1
        }
    }
}
