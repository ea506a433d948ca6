/*
 * Binds the common parts of a chat message row and leaves the message body to subclasses through
 * bindContent. bindItem stores the message in itemView.tag before anything else, and every click
 * listener and delayed task reads it back at run time through currentMessage. The adapter is
 * reached by casting adapterListener to AdapterDelegate, and a null delegate makes each callback a
 * no-op or return false. Nickname and avatar are refreshed later by a user-info observer that is
 * registered only while the row is attached. A short delay can hide the sending spinner for
 * messages sent a moment ago.
 */
package com.bx.im.group.adapter

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.bx.baseim.RemarkInfoProvider
import com.bx.baseim.UserInfo
import com.bx.baseim.UserInfoProvider
import com.bx.baseim.msg.IMMessageBase
import com.bx.bxui.widget.BxAvatarView
import com.bx.im.R
import com.bx.im.utils.IMImageFormat
import com.bx.im.view.IMMarginImageSpan
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getColor
import com.velvatra.util.log.LogUtil

/**
 * 所有消息 ViewHolder 的抽象基类。
 * <p>
 * 提供通用 UI 绑定能力：
 * <ul>
 *     <li>时间戳条目（[timeView]）</li>
 *     <li>头像（[avatarView]）</li>
 *     <li>昵称 / 角色标签（[nicknameView]）</li>
 *     <li>发送中进度条（[progressBar]）</li>
 *     <li>重发按钮（[resendView]）</li>
 *     <li>内容容器（[contentContainer]，用于设置点击、长按监听和最大宽度）</li>
 * </ul>
 * <p>
 * 子类负责实现 [bindContent] 填充消息主体内容。
 *
 * @see BaseItemHolder
 */
abstract class BaseMsgHolder(itemView: View) : BaseItemHolder<IMMessageBase>(itemView) {

    // ==================== View 引用 ====================

    /** 消息时间戳 TextView，仅在需要时显示。 */
    private var timeView: TextView? = null

    /** 用户头像 BxAvatarView。 */
    private var avatarView: BxAvatarView? = null

    /** 用户昵称（含角色标签）TextView。 */
    private var nicknameView: TextView? = null

    /** 消息发送进度条（发送中时显示）。 */
    var progressBar: ProgressBar? = null
        /**
         * Subclasses can read the spinner, but only the init block of this class assigns it.
         */
        private set

    /** 消息发送失败时的重发按钮 ImageView。 */
    private var resendView: ImageView? = null

    /** 消息气泡内容容器 ViewGroup，用于附加点击与长按事件。 */
    var contentContainer: ViewGroup? = null
        private set

    /** 当前绑定到 Holder 的用户 ID，用于判断用户信息更新是否属于本条消息。 */
    private var boundUid: String? = null

    /**
     * The runtime subclass's simple name, used as the log tag in the click error paths below.
     */
    val holderName: String = javaClass.simpleName

    /** 内容容器的最大宽度（px），默认为屏幕宽度减去 128dp。 */
    var sideMargin = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(128.0f)

    /** 控制是否为内容容器启用最大宽度限制，默认为 true。 */
    private var marginEnabled = true

    /** 发送时间在该时长内的发送中消息先隐藏进度条，延迟后再刷新发送状态。 */
    private val sendDelayMs = 500L

    /** 为 true 时不做发送中进度条的延迟显示处理。 */
    var suppressSendDelay = false

    /** 气泡最大宽度（px），取 267dp 与屏幕宽度减去 128dp 的较小值。 */
    val maxBubbleWidth =
        minOf(LuxScreenUtil.dp2px(267.0f), LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(128.0f))

    /**
     * A layout without one of these ids leaves that field null, and every bind step guards with
     * ?.let, so the matching UI is simply skipped.
     */
    init {
        itemView.findViewById<TextView>(R.id.tv_msg_time).let { timeView = it }
        itemView.findViewById<BxAvatarView>(R.id.avatar_view).let { avatarView = it }
        itemView.findViewById<TextView>(R.id.tv_nickname).let { nicknameView = it }
        itemView.findViewById<ProgressBar>(R.id.pb_sending).let { progressBar = it }
        itemView.findViewById<ImageView>(R.id.iv_resend).let { resendView = it }
        itemView.findViewById<ViewGroup>(R.id.content_container).let { contentContainer = it }
    }

    // ==================== 绑定入口 ====================

    /**
     * 绑定逻辑：依次调用时间、用户信息、消息状态和内容绑定。
     */
    override fun bindItem(data: IMMessageBase, position: Int) {
        // This must come first: currentMessage, the listeners and sendTimeoutTask all read the
        // tag, so they always see the message most recently bound to this recycled holder.
        itemView.tag = data

        bindTime(data)

        // 绑定用户信息
        val fromAccount = data.imMessage?.fromAccount ?: ""
        // boundUid is taken from the resolved UserInfo rather than fromAccount, so observer
        // matching uses the same id that the nickname and avatar were drawn from.
        val userInfo = UserInfoProvider.getUserInfo(fromAccount, data)
        boundUid = userInfo.accId
        bindNickname(userInfo, data.aliasNickNameInGroup)
        bindAvatar(userInfo)

        bindResendState(data)
        bindContentContainer(data)
        // Subclass content binds after the shared container setup, so an override of bindContent
        // can adjust the container again.
        bindContent(data, position)

        onBindExtra(data)
    }

    /**
     * 绑定消息内容部分，由子类实现。
     *
     * @param data     消息数据
     * @param position 当前位置
     */
    abstract fun bindContent(data: IMMessageBase, position: Int)

    /**
     * 额外的绑定钩子，默认空实现。供子类覆盖。
     */
    open fun onBindExtra(data: IMMessageBase) {}

    // ==================== 绑定辅助 ====================

    /**
     * 绑定内容容器：设置点击、长按事件和 ConstraintLayout 的最大宽度。
     *
     * @param data 消息数据
     */
    open fun bindContentContainer(data: IMMessageBase) {
        // Listeners are set again on every bind because the holder is reused for different
        // messages.
        contentContainer?.let { container ->
            container.setOnLongClickListener(contentLongClickListener)
            (container.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                val margin = if (marginEnabled) sideMargin else 0
                // Assigning layoutParams requests a new layout, so it is written back only when
                // the max width actually changes. For example, on a 1080 px screen at density 3
                // the value is 1080 - 384 = 696.
                if (params.matchConstraintMaxWidth != margin) {
                    params.matchConstraintMaxWidth = margin
                    container.layoutParams = params
                }
            }
            container.setOnClickListener(containerClickListener)
        }
    }

    /**
     * Receives updates for every user, so the uid check below keeps a holder from redrawing with
     * someone else's profile.
     */
    private val userInfoObserver = object : Observer<UserInfo> {
        override fun onChanged(value: UserInfo) {
            onUserInfoChanged(value)
        }

        private fun onUserInfoChanged(userInfo: UserInfo) {
            // A null or empty boundUid never matches, which makes an unbound holder ignore all
            // updates.
            if (!boundUid.isNullOrEmpty() && boundUid == userInfo.accId) {
                bindUserInfo(userInfo)
            }
        }
    }

    private val nicknameColor: Int = getColor(R.color.nickname_default)

    /**
     * Registering on attach and removing on detach keeps rows that are off screen or recycled out
     * of the provider's observer list.
     */
    init {
        // 仅在 View 挂载期间监听用户信息变化
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                UserInfoProvider.addObserver(userInfoObserver)
            }

            override fun onViewDetachedFromWindow(v: View) {
                UserInfoProvider.removeObserver(userInfoObserver)
            }
        })
    }

    /**
     * Reuses the bound message's in-group nickname so that a profile update does not fall back
     * past it.
     */
    private fun bindUserInfo(userInfo: UserInfo) {
        val message = currentMessage
        bindNickname(userInfo, message?.aliasNickNameInGroup)
        bindAvatar(userInfo)
    }

    /**
     * 绑定发送状态：进度条与重发按钮的显示逻辑。
     *
     * @param data 消息数据
     */
    open fun bindResendState(data: IMMessageBase) {
        resendView?.let {
            // 2：发送失败
            it.visibility = if (data.imMessage.msgSendState == 2) View.VISIBLE else View.GONE
        }
        resendView?.run { setOnClickListener(resendClickListener) }

        // The spinner is shown only for the sending state, then may be hidden again for a short
        // grace period.
        progressBar?.let { pb ->
            // 0：发送中
            pb.visibility = if (data.imMessage.msgSendState == 0) View.VISIBLE else View.GONE
            // Clears any earlier timer first so a holder has at most one pending refresh, even
            // after it is rebound quickly.
            pb.removeCallbacks(sendTimeoutTask)
            if (!suppressSendDelay &&
                data.imMessage.msgSendState == 0) {
                val elapse = System.currentTimeMillis() - data.imMessage.time
                // Only messages stamped 1 to 500 ms ago are delayed. For example, elapse 200 hides
                // the spinner and rebinds after 300 ms. An elapse of 0 or less, or more than 500,
                // shows the spinner at once.
                if (elapse in 1L..sendDelayMs) {
                    pb.visibility = View.GONE
                    pb.postDelayed(sendTimeoutTask, sendDelayMs - elapse)
                }
            }
        }
    }

    /**
     * Rebinds whatever message the holder holds when the timer fires, not the one that posted it.
     */
    private val sendTimeoutTask = Runnable {
        currentMessage?.let { bindResendState(it) }
    }

    /**
     * 绑定用户昵称：优先使用备注名，其次群内昵称，最后用户昵称；
     * 若有角色图标则拼接在昵称前。
     *
     * @param userInfo 用户信息
     * @param inGroupName 群聊内的昵称
     */
    fun bindNickname(userInfo: UserInfo, inGroupName: String?) {
        nicknameView?.let { nickname ->
            val roleIcon = adapterDelegate?.getRoleDrawable(userInfo.accId)
            val alias = RemarkInfoProvider.getAlias(userInfo.accId)
            // Priority is the user's remark alias, then the group nickname, then the profile
            // nickname. Empty strings count as missing.
            val name = when {
                !alias.isNullOrEmpty() -> alias
                !inGroupName.isNullOrEmpty() -> inGroupName
                else -> userInfo.nickName
            }
            if (roleIcon != null) {
                // 角色图标作为 ImageSpan 拼接到昵称前
                val imgHolder = SpannableString(" ")
                imgHolder.setSpan(
                    IMMarginImageSpan(
                        roleIcon,
                        -100,
                        0,
                        LuxScreenUtil.dp2px(4.0f)
                    ),
                    0, imgHolder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                nickname.text = SpannableStringBuilder(imgHolder).append(name ?: "")
            } else {
                nickname.text = name
            }
            val roleColor = adapterDelegate?.getLevelColor(userInfo)
            // The delegate's level color wins, and the default color applies when there is no
            // delegate or it returns null.
            nickname.setTextColor(roleColor ?: nicknameColor)
        }
    }

    /**
     * The ring, avatar and both listeners are set again on every bind and on every matching
     * user-info update.
     */
    open fun bindAvatar(userInfo: UserInfo) {
        avatarView?.let {
            it.loadRing(userInfo.avatarFrame)
            it.loadAvatar(IMImageFormat.formatImageUrl(userInfo.avatar))
            it.setOnClickListener(avatarClickListener)
            it.setOnLongClickListener(avatarLongClickListener)
        }
    }

    /**
     * 绑定时间戳：根据 Adapter 判断是否显示，
     * 并根据 [AdapterDelegate.isManager] 选择不同背景。
     *
     * @param data 消息数据
     */
    open fun bindTime(data: IMMessageBase) {
        timeView?.let { time ->
            if (adapterDelegate?.isMsgShown(data) == true) {
                time.visibility = View.VISIBLE
                time.text = data.showTime
            } else {
                time.visibility = View.GONE
            }
            // The background is reset on every bind because a reused holder may have the other
            // drawable.
            if (adapterDelegate?.isManager() == true) {
                time.setBackgroundResource(R.drawable.bg_msg_time_manager)
            } else {
                time.setBackgroundResource(R.drawable.bg_msg_time)
            }
        }
    }

    /**
     * 头像长按事件：分发给 [AdapterDelegate.onAvatarLongClick]。
     */
    private val avatarLongClickListener = View.OnLongClickListener {
        // uid may be null here and is passed to the delegate as is.
        val uid = boundUid
        val message = currentMessage
        if (message != null) {
            // With a message but no delegate, the long press returns false, so it is not consumed.
            adapterDelegate?.onAvatarLongClick(this, message, uid) ?: false
        } else {
            LogUtil.e(holderName, "avatar Click Error, data:${message?.msgUuid} ,delegate:${adapterDelegate}")
            false
        }
    }

    /**
     * 头像点击事件：调用 [AdapterDelegate.onAvatarClick] 进行分发。
     */
    private val avatarClickListener = View.OnClickListener {
        val uid = boundUid
        val message = currentMessage
        // The delegate is read again in the call below, because it is a getter over the mutable
        // adapterListener.
        if (message != null && adapterDelegate != null) {
            adapterDelegate?.onAvatarClick(this, message, uid)
        } else {
            LogUtil.e(holderName, "avatar Click Error, data:${message?.msgUuid} ,delegate:${adapterDelegate}")
        }
    }

    /**
     * 当前是否允许长按气泡，默认为 true。
     */
    var isLongClickEnabled = true
        private set

    /**
     * 传给长按弹窗的气泡可点击标志，默认为 true。
     */
    var bubbleClickable: Boolean = true

    /**
     * 传给长按弹窗的可选择标志，默认为 true。
     */
    var longPressSelectable: Boolean = true

    /**
     * 气泡内容长按事件，仅在 [isLongClickEnabled] 为 true 时处理。
     */
    val contentLongClickListener = View.OnLongClickListener {
        // Returning false while disabled leaves the long press unconsumed.
        if (this.isLongClickEnabled) {
            onContentLongClick(it)
        } else false
    }

    /**
     * 气泡内容长按回调，分发给 [AdapterDelegate.showLongPressPopup]。
     * 群被冻结时拒绝长按。
     */
    open fun onContentLongClick(view: View): Boolean {
        // A frozen group rejects the long press without opening the popup, and so does a missing
        // delegate, which gives false.
        if (adapterDelegate?.isGroupFrozen() == true) {
            return false
        }
        return adapterDelegate?.showLongPressPopup(
            this,
            view,
            currentMessage,
            bubbleClickable,
            longPressSelectable
        ) ?: false
    }

    /**
     * 气泡点击事件：群被冻结时不响应点击。
     */
    private val containerClickListener = View.OnClickListener {
        // A frozen group swallows the click, so onItemClick is never reached.
        if (adapterDelegate?.isGroupFrozen() == true) {
            return@OnClickListener
        }
        this.onItemClick()
    }

    /**
     * 气泡点击回调，由子类覆写以实现具体交互。
     */
    open fun onItemClick() {
        // 不具备默认点击行为
    }

    /**
     * 判断当前消息是否应被视为已接收。
     *
     * @param data 消息数据，为 null 时视为已接收
     * @return true 表示应视为已接收
     */
    fun isReceived(data: IMMessageBase?): Boolean {
        // A null message counts as received.
        return data?.isReceived ?: true
    }

    /**
     * 重发按钮点击事件：回调 [AdapterDelegate.resendMessage]。
     */
    private val resendClickListener = View.OnClickListener {
        // Reads the tag directly at click time, the same source as currentMessage.
        val data = itemView.tag as? IMMessageBase
        if (data != null &&
            adapterDelegate != null) {
            adapterDelegate?.resendMessage(this, data)
        } else {
            LogUtil.e(holderName, "alert Click Error, data:${data?.msgUuid} ,delegate:${adapterDelegate}")
        }
    }

    /**
     * 获取当前 Adapter 的委托对象。
     */
    val adapterDelegate: AdapterDelegate?
        get() = adapterListener as? AdapterDelegate

    /**
     * 当前绑定的消息数据。
     */
    val currentMessage: IMMessageBase?
        get() = itemView.tag as? IMMessageBase

    /**
     * 群是否可交互（存在委托且未被冻结）。
     */
    val isInteractive: Boolean
        get() = adapterDelegate?.isGroupFrozen()?.not() ?: false
}
