/*
 * A horizontal row of small badges shown beside a live-room chat message, rebuilt from one message
 * each time bindMessage runs. When the message carries a server-supplied labelList, each entry
 * becomes a view directly. Otherwise a local UserLabel list is built from the message flags in a
 * fixed order, and each entry then becomes a view. Every view factory adds its estimated width
 * plus a 4dp gap to labelWidth, and richFormat picks the smaller size set. The running total, the
 * label list and the child views are all reset by clearLabels, which recycle also calls.
 */
package com.ixrovio.live.liveroom.common.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.children

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomFansAddMessage
import com.ixrovio.baselive.im.msg.CRoomFollowMessage
import com.ixrovio.baselive.im.msg.CRoomLikeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomMuteCancelMessage
import com.ixrovio.baselive.im.msg.CRoomMuteMessage
import com.ixrovio.baselive.im.msg.CRoomSetAdminMessage
import com.ixrovio.baselive.im.msg.CRoomShareMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateAnchorMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateUserMessage
import com.ixrovio.baselive.im.msg.CRoomUserEnterMessage
import com.ixrovio.baselive.im.msg.CRoomWelcomeMessage
import com.ixrovio.baselive.im.msg.DoodleSponsorMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.user.model.CommonLabelBean
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.FansMaterialProvider
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.view.labelview.NobleView
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.fix.MemLeakRecyclerListener
import com.mivomex.common.util.fix.MemLeakUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.util.base.ScreenUtil

/**
 * 用户标签集合View
 */
class UserLabelLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), MemLeakRecyclerListener {

    /**
     * Estimated pixel width of all badges, gaps included, summed while views are created rather
     * than read from layout. For example, with richFormat false, super, level and owner badges
     * give (14+4)+(35+4)+(14+4) = 75dp converted to pixels.
     */
    var labelWidth = 0   //获取标签所占的宽度
        private set

    /**
     * Built only on the fallback path of bindMessage, and holds entries only between clearLabels
     * and the view-creation loop of a single bind.
     */
    private val labels = arrayListOf<UserLabel>()

    //是否是混过格式
    private var richFormat = false

    /**
     * Allocated only when a fans-club name is first measured, then reused by later measurements.
     */
    private val paintLazy = lazy {  Paint() }

    private val rectLazy = lazy {  Rect() }

    fun bindMessage(item: AbsCRoomMessage) {
        AppMethodBeat.i(34520);
        // Clearing first keeps labelWidth from accumulating across binds and recycles the old
        // children.
        clearLabels()
        richFormat = item.richFormat

        //后台动态控制标签
        val labelList = item.labelList
        if (labelList != null) {
            // Views are added in server order; entries whose type has no branch in createLabelView
            // yield null and are skipped.
            for (label in labelList) {
                val view = createLabelView(label.type, label.param)
                view?.let { addView(view) }
            }
        } else {
            // The call order fixes left-to-right badge order: super, level, fans club, owner or
            // admin, then medals.
            addSuperLabel(item) //超管Label
            addLevelLabel(item) //添加等级
            addFansClubLabel(item) //添加粉丝团Label
            addOwnerOrAdminLabel(item) //添加主播或管理员标签
            addMedalLabel(item) //添加勋章
            for (label in labels) {
                val view = createLabelViewFor(label.type, label.compatUrl, label.param)
                view?.let { addView(it) }
            }
        }
        AppMethodBeat.o(34520);
    }

    //清除标签
    private fun clearLabels() {
        AppMethodBeat.i(34522);
        // Children that implement MemLeakRecyclerListener get recycle before removal, so a nested
        // label row is cleared too.
        children.forEach { (it as? MemLeakRecyclerListener)?.recycle() }
        removeAllViews()
        labelWidth = 0
        labels.clear()
        AppMethodBeat.o(34522);
    }

    //超管标签
    private fun addSuperLabel(message: AbsCRoomMessage) {
        AppMethodBeat.i(34523);
        // Super-admin status alone is not enough; message types excluded by canShowBadges never
        // get this badge.
        if (canShowBadges(message) && message.isSuper) {
            labels.add(UserLabel(TYPE_SUPER, R.drawable.base_live_icon_super, null))
        }
        AppMethodBeat.o(34523);
    }

    /**
     * 添加等级标签
     */
    private fun addLevelLabel(message: AbsCRoomMessage) {
        AppMethodBeat.i(34524);
        if (canShowLevel(message)) { //对于一些类型的消息不做处理
            // A sender counts as anchor if the message says so or the repository recognises the
            // uid as the anchor.
            val isAnchor =
                message.isOwner || LiveRepository.sharedInstance.isAnchorUid(uid = message.uid)
            if (!TextUtils.isEmpty(message.anchorLevelIcon) || !TextUtils.isEmpty(message.levelIcon)) {
                // The check above passes if either icon is set, but the URL is chosen by role:
                // anchorLevelIcon for anchors, levelIcon for everyone else.
                val url = if (isAnchor) message.anchorLevelIcon else message.levelIcon
                val label = UserLabel(TYPE_LEVEL, url, null)

                labels.add(label)
            }
        }
        AppMethodBeat.o(34524);
    }

    //添加主播或者管理员的标签
    private fun addOwnerOrAdminLabel(message: AbsCRoomMessage) {
        AppMethodBeat.i(34527);
        val isAnchor =
            message.isOwner || LiveRepository.sharedInstance.isAnchorUid(uid = message.uid)
        // Owner takes precedence, so an anchor who is also an admin gets only the owner badge.
        if (canShowBadges(message) && isAnchor) {
            labels.add(UserLabel(TYPE_OWNER, R.drawable.base_live_tag_owner, null))
        } else if (canShowBadges(message) && message.isAdmin) {
            labels.add(UserLabel(TYPE_ADMIN, R.drawable.base_live_tag_administer, null))
        }
        AppMethodBeat.o(34527);
    }

    //是否加入粉丝团
    private fun addFansClubLabel(message: AbsCRoomMessage) {
        AppMethodBeat.i(34529);
        if (shouldShowFansLabel(message)) {
            // Only the first fans-club entry in the message's labelList is used; with no labelList
            // or no such entry, nothing is added.
            val label = message.labelList?.find { it.type == TYPE_FANSCLUB }
            label?.let { labels.add(label) }
        }
        AppMethodBeat.o(34529);
    }

    private fun addMedalLabel(message: AbsCRoomMessage) {
        AppMethodBeat.i(34531);
        // The early return must repeat AppMethodBeat.o so that each i call stays paired.
        if (!canShowBadges(message)) {
            AppMethodBeat.o(34531);
            return
        }
        //添加活动标签
        if (!TextUtils.isEmpty(message.activityTag)) {
            // The activity tag is independent of the medal chain below, so a message can carry up
            // to two TYPE_MEDAL labels.
            labels.add(UserLabel(TYPE_MEDAL, message.activityTag, null))
        }
        //添加勋章
        val isAnchor =
            message.isOwner || LiveRepository.sharedInstance.isAnchorUid(uid = message.uid)

        // At most one branch applies. For example, an anchor with an empty anchorMedal but a
        // non-empty userMedal fails the first two tests and gets the first-recharge icon only if
        // medalFlag is set.
        if (isAnchor && !TextUtils.isEmpty(message.anchorMedal)) { //主播（是否为主播 是申请时发送还是直播间发送？）
            labels.add(UserLabel(TYPE_MEDAL, message.anchorMedal, null))
        } else if (!isAnchor && !TextUtils.isEmpty(message.userMedal)) { //用户,是否会出现当两个都有的情况，所以需要加已经开通主播的判断
            labels.add(UserLabel(TYPE_MEDAL, message.userMedal, null))
        }else if (message.medalFlag){//首充标签
            labels.add(UserLabel(TYPE_MEDAL, R.drawable.live_first_recharge_ic, null))
        }
        AppMethodBeat.o(34531);
    }

    /**
     * Level icons are hidden only for mute, unmute and the two backend update messages; every
     * other type shows them.
     */
    private fun canShowLevel(message: CRoomMessage): Boolean {
        return (message is CRoomMuteMessage ||//禁言
            message is CRoomMuteCancelMessage ||//禁言取消
            message is CRoomUpdateAnchorMessage ||//后台头像
            message is CRoomUpdateUserMessage //后台管理员
            ).not()
    }

    /**
     * A blacklist that covers every type hidden by canShowLevel plus system-style events such as
     * welcome, share, like, follow and admin changes.
     */
    private fun canShowBadges(message: CRoomMessage): Boolean {
        return (message is CRoomWelcomeMessage ||//欢迎语
            message is DoodleSponsorMessage ||//涂鸦大神
            message is CRoomShareMessage ||//分享
            message is CRoomLikeMessage ||//点赞
            message is CRoomSetAdminMessage||//设置/取消管理员
            message is CRoomMuteMessage ||//禁言
            message is CRoomMuteCancelMessage ||//禁言取消
            message is CRoomUpdateAnchorMessage ||//后台头像
            message is CRoomUpdateUserMessage ||//后台管理员
            message is CRoomFollowMessage //关注
            ).not()
    }

    /**
     * Unlike canShowBadges this is a whitelist. Enter and text messages qualify only when the
     * sender is not the anchor, and any message type not listed never shows the fans badge.
     */
    private fun shouldShowFansLabel(message: AbsCRoomMessage): Boolean {
        AppMethodBeat.i(34537);
        val should =
            message is CRoomFollowMessage ||
            message is CRoomLikeMessage ||
            message is DoodleSponsorMessage ||
            message is GiftRewardMessage ||
            message is GiftCollectMessage ||
            message is CRoomShareMessage ||
            message is CRoomFansAddMessage ||
            ((message is CRoomUserEnterMessage ||
                message is CRoomTextMessage) && !LiveRepository.sharedInstance.isAnchorUid(
                uid = message.uid
            ))
        AppMethodBeat.o(34537);
        return should
    }

    /**
     * Used for server-driven labels, where the image source always comes from bean.url. TYPE_NOBLE
     * adds its own width inside createNobleView, and an unknown type returns null with no width
     * added.
     */
    private fun createLabelView(type: Int, bean: CommonLabelBean?): View? {
        AppMethodBeat.i(34541);
        var view: View? = null
        when (type) {
            TYPE_NOBLE -> {
                view = createNobleView(bean?.url)
            }

            TYPE_SUPER -> {
                view = createSuperIcon()
                //super_icon WH
                labelWidth += if (!richFormat) {
                    dpToPx(14) + dpToPx(4)
                } else {
                    dpToPx(12) + dpToPx(4)
                }
            }
            // Game rank shares the level image's view and size.
            TYPE_GAME, TYPE_LEVEL -> {
                view = createImageView(bean?.url)
                //level WH
                labelWidth += if (!richFormat) {
                    dpToPx(35) + dpToPx(4)
                } else {
                    dpToPx(30) + dpToPx(4)
                }
            }
            TYPE_FANSCLUB -> {
                view = createFansMemberView(bean)
                //fans icon WH+粉丝名
                labelWidth += measureLabelWidth(bean?.fansClubName)
                labelWidth += dpToPx(4)
            }
            TYPE_OWNER -> {
                view = createDrawableView(ResourceUtil.getDrawable(R.drawable.base_live_tag_owner))
                //主播icon WH
                labelWidth += if (!richFormat) {
                    dpToPx(14) + dpToPx(4)
                } else {
                    dpToPx(12) + dpToPx(4)
                }
            }
            TYPE_ADMIN -> {
                view = createDrawableView(ResourceUtil.getDrawable(R.drawable.base_live_tag_administer))
                //管理员icon WH
                labelWidth += if (!richFormat) {
                    dpToPx(14) + dpToPx(4)
                } else {
                    dpToPx(12) + dpToPx(4)
                }
            }
            // Ensign, activity and medal types all render as the same square medal image.
            TYPE_MEDAL, TYPE_ENSIGN, TYPE_ACTIVITY -> {
                view = createMedalView(bean?.url)
                //勋章 WH
                labelWidth += if (!richFormat) {
                    dpToPx(18) + dpToPx(4)
                } else {
                    dpToPx(16) + dpToPx(4)
                }
            }
        }
        AppMethodBeat.o(34541);
        return view
    }

    /**
     * Used for locally built UserLabel entries. Only level and medal views use any as their image
     * source; super, owner and admin always use their fixed drawables, and fans club reads bean.
     */
    private fun createLabelViewFor(type: Int, any: Any?, bean: CommonLabelBean?): View? {
        AppMethodBeat.i(34543);
        var view: View? = null
        when (type) {
            TYPE_SUPER -> {
                view = createSuperIcon()
                //super_icon WH
                labelWidth += if (!richFormat) {
                    dpToPx(14) + dpToPx(4)
                } else {
                    dpToPx(12) + dpToPx(4)
                }
            }
            TYPE_LEVEL -> {
                view = createImageView(any)
                //level WH
                labelWidth += if (!richFormat) {
                    dpToPx(35) + dpToPx(4)
                } else {
                    dpToPx(30) + dpToPx(4)
                }
            }
            TYPE_FANSCLUB -> {
                view = createFansMemberView(bean)
                //fans icon WH+粉丝名
                labelWidth += measureLabelWidth(bean?.fansClubName)
                labelWidth += dpToPx(4)
            }
            TYPE_OWNER, TYPE_ADMIN -> {
                // One branch serves both roles, with type choosing the drawable; sizing is
                // identical.
                view = createDrawableView(ResourceUtil.getDrawable(
                    if (type == TYPE_ADMIN) R.drawable.base_live_tag_administer else R.drawable.base_live_tag_owner))
                //主播icon WH
                labelWidth += if (!richFormat) {
                    dpToPx(14) + dpToPx(4)
                } else {
                    dpToPx(12) + dpToPx(4)
                }
            }
            TYPE_MEDAL -> {
                view = createMedalView(any)
                //勋章 WH
                labelWidth += if (!richFormat) {
                    dpToPx(18) + dpToPx(4)
                } else {
                    dpToPx(16) + dpToPx(4)
                }
            }
        }
        AppMethodBeat.o(34543);
        return view
    }

    //贵族
    private fun createNobleView(any: Any?): View {
        AppMethodBeat.i(34545);
        val view = NobleView(context)
        if (!richFormat) {
            // The 42 and 38 passed here are the same figures added to labelWidth below, so the two
            // must change together.
            view.bindData(42, 18, 4f, any)
        } else {
            view.bindData(38, 16, 4f, any)
        }

        labelWidth += if (!richFormat) {
            dpToPx(42) + dpToPx(4)
        } else {
            dpToPx(38) + dpToPx(4)
        }
        AppMethodBeat.o(34545);
        return view
    }

    //超级管理员
    private fun createSuperIcon(): ImageView {
        AppMethodBeat.i(34547);
        val view = ImageView(context)
        view.scaleType = ImageView.ScaleType.FIT_XY
        view.setImageResource(R.drawable.base_live_icon_super)
        // These params set no right margin, although labelWidth still counts a 4dp gap for this
        // badge.
        view.layoutParams = superIconParams()
        AppMethodBeat.o(34547);
        return view
    }

    private fun superIconParams(): LayoutParams {
        AppMethodBeat.i(34549);
        val params = if (!richFormat) {
            LayoutParams(dpToPx(14), dpToPx(14))
        } else {
            LayoutParams(dpToPx(12), dpToPx(12))
        }
        AppMethodBeat.o(34549);
        return params
    }

    private fun createImageView(any: Any?): YppImageView {
        AppMethodBeat.i(34551);
        val view = YppImageView(context)
        view.scaleType = ImageView.ScaleType.FIT_XY
        view.layoutParams = tagImageParams()
        view.setPlaceholderResource(R.drawable.live_icon_placeholder_for_tag); // 设置占位图
        // Receives whatever the label carries, either a URL string or a drawable resource id as
        // built in the add methods; the placeholder shows until loading finishes.
        view.load(any)
        AppMethodBeat.o(34551);
        return view
    }

    private fun tagImageParams(): LayoutParams {
        AppMethodBeat.i(34552);
        val params: LayoutParams
        if (!richFormat) {
            // The 35 by 14 dp size, or 30 by 12 dp in rich format, must match the TYPE_LEVEL width
            // added to labelWidth.
            params = LayoutParams(dpToPx(35), dpToPx(14))
            params.rightMargin = dpToPx(4)
        } else {
            params = LayoutParams(dpToPx(30), dpToPx(12))
            params.rightMargin = dpToPx(4)
        }
        AppMethodBeat.o(34552);
        return params
    }

    //主播、管理员
    private fun createDrawableView(drawable: Drawable?): YppImageView {
        AppMethodBeat.i(34553);
        val view = YppImageView(context)
        view.scaleType = ImageView.ScaleType.FIT_XY
        view.layoutParams = drawableParams()
        // The drawable is passed in ready-made, so no remote load or placeholder is needed.
        view.loadDrawable(drawable)
        AppMethodBeat.o(34553);
        return view
    }

    private fun drawableParams(): LayoutParams {
        AppMethodBeat.i(34554);
        val params: LayoutParams
        if (!richFormat) {
            params = LayoutParams(dpToPx(14), dpToPx(14))
            params.rightMargin = dpToPx(4)
        } else {
            params = LayoutParams(dpToPx(12), dpToPx(12))
            params.rightMargin = dpToPx(4)
        }
        AppMethodBeat.o(34554);
        return params
    }

    //粉丝团标签
    private fun createFansMemberView(bean: CommonLabelBean?): FansMemberView {
        AppMethodBeat.i(34555);
        val view = FansMemberView(context, null)
        view.setFansMemberInfo(
            FansMaterialProvider.getMedalLabelForSize(bean?.medalCode, if (richFormat) 12 else 14),
            bean?.fansClubName,
            bean?.fansLevel
        )
        //设置勋章大小
        if (richFormat) {
            // These paddings are the same dimensions that measureLabelWidth adds, so the width
            // estimate tracks the real layout only while both stay in sync.
            view.setImgWh(view.resources.getDimension(R.dimen.qb_px_12).toInt())
            view.setNamePadding(
                view.resources.getDimension(R.dimen.qb_px_14),
                view.resources.getDimension(R.dimen.dp_2)
            )
        } else {
            view.setImgWh(view.resources.getDimension(R.dimen.qb_px_14).toInt())
            view.setNamePadding(
                view.resources.getDimension(R.dimen.qb_px_16),
                view.resources.getDimension(R.dimen.dp_4)
            )
        }
        // Text size 9 pairs with R.dimen.sp_9 used in measureLabelWidth.
        view.setShowTextSize(9f)
        view.layoutParams = fansNameParams(bean?.fansClubName)
        // Tags the view with its label type.
        view.tag = TYPE_FANSCLUB
        AppMethodBeat.o(34555);
        return view
    }

    //计算粉丝团标签占用的宽度
    private fun measureLabelWidth(text: String?): Int {
        AppMethodBeat.i(34556);
        // An empty or null name counts as zero width; the caller still adds the 4dp gap.
        if (resources == null || TextUtils.isEmpty(text)) {
            AppMethodBeat.o(34556);
            return 0
        }
        paint.textSize = resources.getDimension(R.dimen.sp_9)
        // The emptiness check above guarantees that text is non-null here, so the not-null
        // assertion cannot fail.
        paint.getTextBounds(text, 0, text?.length!!, rect)
        val width: Int
        if (richFormat) {
            // The width is the name's start padding, plus the measured text bounds, plus the
            // trailing padding, plus a dp_12 pixel offset; the non-rich branch uses the larger 16,
            // 4 and 14 set.
            width = (resources.getDimension(R.dimen.qb_px_14) + rect.width() + resources.getDimension(R.dimen.dp_2) + resources
                .getDimensionPixelOffset(R.dimen.dp_12)).toInt()
        } else {
            width = (resources.getDimension(R.dimen.qb_px_16) + rect.width() + resources.getDimension(R.dimen.dp_4) + resources
                .getDimensionPixelOffset(R.dimen.dp_14)).toInt()
        }
        AppMethodBeat.o(34556);
        return width
    }

    private fun fansNameParams(text: String?): LayoutParams {
        AppMethodBeat.i(34557);
        // WRAP_CONTENT lets layout size the badge from its content, so the text argument is not
        // needed here.
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.rightMargin = dpToPx(4)
        AppMethodBeat.o(34557);
        return params
    }

    //活动标签、普通细化勋章、定制勋章、收藏勋章
    private fun createMedalView(any: Any?): YppImageView {
        AppMethodBeat.i(34558);
        val view = YppImageView(context)
        view.scaleType = ImageView.ScaleType.FIT_XY
        view.layoutParams = medalParams()
        view.setPlaceholderResource(R.drawable.live_icon_placeholder_for_medal); // 设置占位图
        view.load(any)
        AppMethodBeat.o(34558);
        return view
    }

    private fun medalParams(): LayoutParams {
        AppMethodBeat.i(34559);
        val params: LayoutParams
        if (!richFormat) {
            // An 18dp square (16dp in rich format), matching the medal width added to labelWidth.
            params = LayoutParams(dpToPx(18), dpToPx(18))
            params.rightMargin = dpToPx(4)
        } else {
            params = LayoutParams(dpToPx(16), dpToPx(16))
            params.rightMargin = dpToPx(4)
        }
        AppMethodBeat.o(34559);
        return params
    }

    private fun dpToPx(dp: Int): Int {
        AppMethodBeat.i(34561);
        // Every call converts a single dp value, so sums such as dpToPx(14) + dpToPx(4) are added
        // after conversion.
        val pxValue = ScreenUtil.dp2px(dp.toFloat())
        AppMethodBeat.o(34561);
        return pxValue
    }

    override fun recycle() {
        AppMethodBeat.i(34562);
        // The same path as the start of bindMessage, which lets a parent's clearLabels release
        // this row.
        clearLabels()
        AppMethodBeat.o(34562);
    }

    companion object {
        /**
         * These values are compared with label.type from both server and local labels; 9 and 10
         * have no constant and therefore produce no view.
         */
        private const val TYPE_OWNER      = 4    //主播
        private const val TYPE_ADMIN      = 5    //管理员
        private const val TYPE_SUPER      = 0    //超管
        private const val TYPE_LEVEL      = 1    //等级
        private const val TYPE_GAME       = 2    //用户游戏段位
        private const val TYPE_FANSCLUB   = 3    //用户粉丝团等级
        private const val TYPE_MEDAL      = 7    //普通细化勋章、定制勋章、收藏勋章
        private const val TYPE_ENSIGN     = 6    //入驻标识
        private const val TYPE_ACTIVITY   = 8    //活动标签
        private const val TYPE_NOBLE      = 11   //贵族
    }

    private val paint
        get() = paintLazy.value

    private val rect
        get() = rectLazy.value
}
