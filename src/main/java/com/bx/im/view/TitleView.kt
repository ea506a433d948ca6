/*
 * Renders a chat header with a nickname, an optional identity icon, a follow button and a status
 * row below the title. Callers pass user data through bindUserInfo and presence through
 * updateDisplayStatus. updateDisplayStatus stores the state pair, picks one of the show or hide
 * status methods, then switches the title text and icon between compact and expanded sizes. The
 * stored displayState is shared by the status click handler, by updateTitle's padding and by
 * bindUserInfo's fallback, so the order of calls to the two entry points changes the layout. Taps
 * go to an optional TitleViewClickListener.
 */
package com.bx.im.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.bx.baseim.userstate.ImUserStateEnum
import com.bx.bxui.common.IconfontTextView
import com.bx.bxui.user.VipInfoUtil
import com.bx.im.R
import com.bx.im.repository.model.MsgUserInfo
import com.bx.im.ui.DisplayStatus
import com.bx.im.ui.EditStatusEnum
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.FrameAnimationDrawable
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getColor
import com.velvatra.lux.utils.getDimensionPixelSize
import com.velvatra.lux.widget.LuxOnlinePoint

class TitleView : ConstraintLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Compact sizes apply while no status row is shown and expanded sizes while one is. The icon
     * sizes read the same dimension resources as the text sizes.
     */
    private val textSizeCompact = getDimensionPixelSize(R.dimen.p).toFloat()
    private val textSizeExpanded = getDimensionPixelSize(R.dimen.n).toFloat()
    private val iconSizeCompact = getDimensionPixelSize(R.dimen.p)
    private val iconSizeExpanded = getDimensionPixelSize(R.dimen.n)
    private val defaultColor = getColor(R.color.z)
    private val accentColor = getColor(R.color.E)
    private val defaultStatusBackgroundColor = getColor(R.color.z)
    private val actionStatusBackgroundColor = getColor(R.color.y)
    private val defaultStatusBackgroundTextColor = getColor(R.color.z)
    private val actionStatusBackgroundTextColor = getColor(R.color.J)

    /**
     * When true, the white variants of the status icons are used and updateTitleColor replaces the
     * accent color with the default color.
     */
    private var whiteTheme: Boolean = false
    var titleViewClickListener: TitleViewClickListener? = null
    /**
     * Set by bindUserInfo and read by updateTitle, so bindUserInfo must run first for the title
     * padding and gravity to match the icon.
     */
    private var hasIdentityIcon: Boolean = false

    /**
     * Holds the last value applied by updateStatusLayout. Because it starts as true, a first call
     * with true changes nothing, and the sizes defined in the layout stay in place.
     */
    private var showStatus = true
    /**
     * Starts as NONE with an empty description, which hasDisplayableStatus treats as nothing to
     * show.
     */
    private var displayState: Pair<ImUserStateEnum, String?> = Pair(ImUserStateEnum.NONE, "")
    var follow: TextView? = null
    var followSpace: TextView? = null
    var tvMiddleTitle: TextView? = null
    var ivVip: YppImageView? = null
    var flStatus: FrameLayout? = null
    var llStatus: LinearLayout? = null
    var tvInputStatus: TextView? = null


    var onlinePoint: LuxOnlinePoint? = null
    var statusImg: ImageView? = null
    var statusText: TextView? = null
    var statusMore: IconfontTextView? = null

    init {
        inflate(context, R.layout.d1, this)

        follow = findViewById(R.id.S1)
        followSpace = findViewById(R.id.T1)
        tvMiddleTitle = findViewById(R.id.Fa)
        ivVip = findViewById(R.id.Q3)
        flStatus = findViewById(R.id.M1)
        llStatus = findViewById(R.id.P4)
        tvInputStatus = findViewById(R.id.r8)

        onlinePoint = findViewById(R.id.B5)
        statusImg = findViewById(R.id.W6)
        statusText = findViewById(R.id.Y6)
        statusMore = findViewById(R.id.X6)

        // Reads displayState at the moment of the tap, so the listener gets the latest stored
        // status rather than the one present at init.
        findViewById<View>(R.id.Z6)?.setOnClickListener {
            titleViewClickListener?.onStatusClick(displayState.first)
        }

        follow?.setOnClickListener {
            titleViewClickListener?.onFollowClick()
        }
    }

    /**
     * While the user is typing, the input-status text replaces the whole status row. Otherwise the
     * row shows an animated icon chosen by status and theme, the description and the more
     * indicator.
     */
    fun showActiveStatus(currentStatus: ImUserStateEnum, editState: EditStatusEnum, desc: String?) {
        flStatus?.isVisible = true
        if (editState == EditStatusEnum.EDITING) {
            tvInputStatus?.apply {
                isVisible = true
                text = editState.desc
            }
            llStatus?.isVisible = false
        } else {
            tvInputStatus?.isVisible = false
            llStatus?.isVisible = true
            onlinePoint?.isVisible = false
            statusImg?.apply {
                isVisible = true
                val drawable: FrameAnimationDrawable = APNGDrawable.fromAsset(
                    EnvironmentService.getInstance().context,
                    getStatusIconPath(currentStatus, whiteTheme)
                )
                drawable.setLoopLimit(0)
                setImageDrawable(drawable)
            }
            statusText?.text = desc
            statusMore?.isVisible = true
        }
    }

    fun hideStatus() {
        flStatus?.isVisible = false
    }

    /**
     * Always shows the row with an offline dot, ignoring any edit state, and clears the icon
     * drawable.
     */
    fun showOfflineStatus(desc: String?) {
        flStatus?.isVisible = true
        llStatus?.isVisible = true
        tvInputStatus?.isVisible = false
        onlinePoint?.apply {
            isVisible = true
            setIsOnline(false)
        }
        statusImg?.apply {
            isVisible = false
            setImageDrawable(null)
        }
        statusText?.text = desc
        statusMore?.isVisible = false
    }

    /**
     * Follows the same typing rule as showActiveStatus, but the row shows an online dot instead of
     * an animated icon and hides the more indicator.
     */
    fun showOnlineStatus(editState: EditStatusEnum, desc: String?) {
        flStatus?.isVisible = true
        if (editState == EditStatusEnum.EDITING) {
            tvInputStatus?.apply {
                isVisible = true
                text = editState.desc
            }
            llStatus?.isVisible = false
        } else {
            tvInputStatus?.isVisible = false
            llStatus?.isVisible = true
            onlinePoint?.apply {
                isVisible = true
                setIsOnline(true)
            }
            statusImg?.apply {
                isVisible = false
                setImageDrawable(null)
            }
            statusText?.text = desc
            statusMore?.isVisible = false
        }
    }

    /**
     * ON_LIVE gets the live icon; every other status, including ONLINE or NONE if passed in, gets
     * the room icon.
     */
    private fun getStatusIconPath(currentStatus: ImUserStateEnum, whiteTheme: Boolean): String {
        return when (currentStatus) {
            ImUserStateEnum.ON_LIVE -> if (whiteTheme) "apng/bxim_apng_live_icon_white.png" else "apng/bxim_apng_live_icon.png"
            else -> if (whiteTheme) "apng/container_apng_chat_room_rhythm_white.png" else "apng/bxim_apng_room_icon.png"
        }
    }

    fun updateFollowButtons(isFollow: Boolean) {
        if (isFollow) {
            follow?.isVisible = false
            followSpace?.isVisible = false
        } else {
            follow?.isVisible = true
            // INVISIBLE keeps the spacer's width in the layout while hiding it, whereas the branch
            // for followed users removes both views.
            followSpace?.visibility = View.INVISIBLE
        }
    }

    fun updateDisplayStatus(displayStatus: DisplayStatus) {
        this.displayState = displayStatus.onlineStatusPair
        val hasDisplayState = hasDisplayableStatus(this.displayState)

        if (hasDisplayState) {
            val status = this.displayState.first
            val desc = this.displayState.second
            val editState = displayStatus.editStatusEnum

            // Example: ONLINE with EDITING goes to showOnlineStatus and shows the typing text, and
            // NONE with description "x" reaches showOfflineStatus. Any other enum value leaves the
            // status views as they were, but updateStatusLayout still switches to the expanded
            // sizes.
            when (status) {
                ImUserStateEnum.ONLINE ->
                    showOnlineStatus(editState, desc)
                ImUserStateEnum.ON_LIVE, ImUserStateEnum.CHAT_ROOM, ImUserStateEnum.PERSONAL_ROOM, ImUserStateEnum.TEAM, ImUserStateEnum.SING ->
                    showActiveStatus(status, editState, desc)
                ImUserStateEnum.NONE ->
                    showOfflineStatus(desc)
                else -> {
                }
            }
        } else {
            hideStatus()
        }

        // Runs in both branches, so the text and icon sizes follow whether a status row is now
        // visible.
        updateStatusLayout(hasDisplayState)

    }

    /**
     * When user info is present, sets the identity icon, nickname color, nickname and follow
     * buttons. The icon, color and nickname change only when anotherUser is non-null.
     */
    fun bindUserInfo(msgUserInfo: MsgUserInfo?) {
        if (msgUserInfo != null) {
            msgUserInfo.anotherUser?.let { user ->
                ivVip?.let {
                    hasIdentityIcon = !user.identityIconUrl.isNullOrEmpty()
                    if (hasIdentityIcon) {
                        it.isVisible = true
                        it.setPlaceholderResource(R.drawable.E0)
                        it.loadUrl(user.identityIconUrl)
                    } else {
                        it.isVisible = false
                    }
                }
                updateTitleColor(VipInfoUtil.getNickNameColor(VipInfoUtil.getVipLevelRes(user.vipLevel, user.vipStatus)))
                updateTitle(user.nickname)
            }
            updateFollowButtons(msgUserInfo.follow)
        } else if (showStatus) {
            if (displayState.first == ImUserStateEnum.NONE && displayState.second.isNullOrEmpty()) {
                updateDisplayStatus(
                    DisplayStatus(
                        "",
                        Pair(ImUserStateEnum.NONE, ""),
                        EditStatusEnum.IDLE
                    )
                )
            }
        }
    }

    // A status is shown unless it is NONE without a description.
    private fun hasDisplayableStatus(pair: Pair<ImUserStateEnum, String?>): Boolean {
        return if (pair.first == ImUserStateEnum.NONE) {
            !pair.second.isNullOrEmpty()
        } else {
            true
        }
    }

    fun updateTitle(title: String?) {
        tvMiddleTitle?.apply {
            text = title
            val hasDisplayState = hasDisplayableStatus(this@TitleView.displayState)
            // Example: with an identity icon, the end padding is 17dp when a status shows and 20dp
            // when none does, and the text aligns to the end next to the icon. Without an icon
            // there is no padding and the text is centered.
            setPadding(
                0, 0,
                if (hasIdentityIcon) LuxScreenUtil.dp2px(if (hasDisplayState) 17f else 20f) else 0, 0                )
            gravity = if (hasIdentityIcon) {
                Gravity.END
            } else {
                Gravity.CENTER
            }
        }
    }

    private fun updateTitleColor(@ColorInt targetColor: Int) {
        // Only the accent color is replaced, and only under the white theme; every other color
        // passes through unchanged.
        val color = if (whiteTheme && targetColor == accentColor) {
            defaultColor
        } else {
            targetColor
        }
        tvMiddleTitle?.setTextColor(color)
    }

    private fun updateStatusLayout(showStatus: Boolean) {
        // Returns early when the mode is unchanged, so repeated updates with the same visibility
        // do no resizing.
        if (this.showStatus == showStatus) return
        this.showStatus = showStatus
        tvMiddleTitle?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            if (showStatus) textSizeExpanded else textSizeCompact
        )
        ivVip?.let {
            val layoutParams = it.layoutParams
            // Assigning the params back applies the new square size; a view with null params is
            // left at its size.
            if (layoutParams != null) {
                val size = if (showStatus) iconSizeExpanded else iconSizeCompact
                layoutParams.height = size
                layoutParams.width = size
                it.layoutParams = layoutParams
            }
        }
    }

}
