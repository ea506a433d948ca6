/*
 * Shows a two-sided footer of gift-rank avatars during a linked shark game, and opens one side's
 * full list in a dialog when that side is tapped. Gift messages reach onReceiveMsg, which splits
 * the rank entries into the current room's side (left) and the other room's side (right). On the
 * UI thread it then redraws the footer through updateRankLists and refreshes an open dialog
 * through updateRankDialog. Both lists are kept in fields that the click listeners and the dialog
 * refresh read later, and subclasses supply only the colour of the empty-state labels.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.shark

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.AVLinkSharkSendGiftMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.SharkRankData
import com.ixrovio.baselive.im.msg.SharkRankUser
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.gamecontainer.avlink.IAVLinkBusiness
import com.elralix.ui.widget.yppmageview.YppImageView

/**
 * 鲨鱼游戏连麦底部榜单视图
 *
 */
abstract class AVLinkSharkFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IAVLinkBusiness {

    private var linkData: AVLinkData? = null
    private var extraData: AVLinkExtraData? = null
    /**
     * Both side lists are replaced together whenever either side has entries, so one side can
     * become null or empty while the other holds users; taps on an empty side are then ignored.
     */
    private var leftRankUsers: List<SharkRankUser>? = null
    private var rightRankUsers: List<SharkRankUser>? = null
    /**
     * The provider is called each time the dialog is shown rather than once, and a null result
     * means the dialog is not shown at all.
     */
    private var fragmentManagerProvider: (() -> FragmentManager?)? = null
    /**
     * Created on the first tap and reused for both sides; release dismisses it but keeps the
     * instance.
     */
    private var rankDialog: SharkGameRankDialog? = null
    /**
     * Created on first use by findCachedView and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Applied to both empty-state labels on every onShow call.
     */
    abstract fun getRankTextColor(): Int

    init {
        // Inflating with attachToRoot true puts the layout inside this view, so every
        // requireViewById below resolves against it and throws if an id is missing from the
        // layout.
        LayoutInflater.from(context).inflate(R.layout.live_layout_av_link_shark_footer, this, true)
        // The six rank-number labels get the alternate typeface once, at construction.
        DinFontUtils.applyAlternateTypeface(requireViewById<TextView>(R.id.tvLeftRank1))
        DinFontUtils.applyAlternateTypeface(requireViewById<TextView>(R.id.tvLeftRank2))
        DinFontUtils.applyAlternateTypeface(requireViewById<TextView>(R.id.tvLeftRank3))
        DinFontUtils.applyAlternateTypeface(requireViewById<TextView>(R.id.tvRightRank1))
        DinFontUtils.applyAlternateTypeface(requireViewById<TextView>(R.id.tvRightRank2))
        DinFontUtils.applyAlternateTypeface(requireViewById<TextView>(R.id.tvRightRank3))
    }

    /**
     * Must be set before a tap, or showRankDialog fills the dialog but never shows it.
     */
    fun setFragmentManagerProvider(provider: () -> FragmentManager?) {
        fragmentManagerProvider = provider
    }

    override fun bindData(data: AVLinkData, extraData: AVLinkExtraData) {
        linkData = data
        this.extraData = extraData
    }

    /**
     * Returns early when not attached; otherwise it hides the rank group and installs fresh click
     * listeners that replace any earlier ones.
     */
    override fun onShow(visible: Boolean) {
        if (!isAttachedToWindow) return
        val rankGroup = requireViewById<LinearLayout>(R.id.llRankGroup)
        // INVISIBLE keeps the group's space in the layout, and because updateRankLists loads the
        // gift icons only when it turns the group visible, hiding it here makes the next update
        // load them again.
        rankGroup.visibility = View.INVISIBLE

        requireViewById<TextView>(R.id.tvLeftEmpty).setTextColor(getRankTextColor())
        requireViewById<TextView>(R.id.tvRightEmpty).setTextColor(getRankTextColor())

        requireViewById<FrameLayout>(R.id.flLeftRank).setOnClickListener {
            // The listener reads the field at tap time, so it always opens the latest list rather
            // than the one present when onShow ran.
            if (leftRankUsers.isNullOrEmpty()) {
                return@setOnClickListener
            }
            showRankDialog(leftRankUsers, true)
        }

        requireViewById<FrameLayout>(R.id.flRightRank).setOnClickListener {
            if (rightRankUsers.isNullOrEmpty()) {
                return@setOnClickListener
            }
            showRankDialog(rightRankUsers, false)
        }
    }

    override fun release() {
        rankDialog?.dismiss()
    }

    override fun onLiveEvent(event: LiveEvent) {
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        // Other message types are ignored.
        if (message is AVLinkSharkSendGiftMessage) {
            val rankList = message.rank
            // The first entry for the current room feeds the left side and the first entry for any
            // other room feeds the right. For rank = [B, A] with A current, left gets A.rankInfo
            // and right gets B.rankInfo, and any further entries are ignored.
            val selfRankData = rankList?.firstOrNull {
                LiveRepository.sharedInstance().isCurrentRoom(it.liveRoomId)
            }
            val anotherRankData = rankList?.firstOrNull {
                !LiveRepository.sharedInstance().isCurrentRoom(it.liveRoomId)
            }
            // The icon comes from the top user of the current room's side, falling back to the
            // other side's top user. With an empty left list and right = [u1], u1.giftIcon is used
            // for both gift images.
            val giftIcon = selfRankData?.rankInfo?.takeIf { it.isNotEmpty() }?.get(0)?.giftIcon
                ?: anotherRankData?.rankInfo?.takeIf { it.isNotEmpty() }?.get(0)?.giftIcon

            // The footer is redrawn before the dialog refresh, so the dialog reads the lists that
            // were just stored.
            runOnUiThread {
                updateRankLists(selfRankData?.rankInfo, anotherRankData?.rankInfo, giftIcon)
                updateRankDialog()
            }
        }
    }

    /**
     * Touches views, so it must run on the UI thread. When both lists are null or empty it returns
     * before storing anything, so the previous lists and views stay as they were.
     */
    fun updateRankLists(left: List<SharkRankUser>?, right: List<SharkRankUser>?, giftIcon: String?) {
        if (left.isNullOrEmpty() && right.isNullOrEmpty()) return
        leftRankUsers = left
        rightRankUsers = right

        // The background stays hidden until the first update that has any entries.
        val background = requireViewById<FrameLayout>(R.id.flBackground)
        if (background.visibility != View.VISIBLE) {
            background.visibility = View.VISIBLE
        }

        val rankGroup = requireViewById<LinearLayout>(R.id.llRankGroup)
        // Gift icons load only on the change to visible, so a later message carrying a different
        // icon does not change them until onShow hides the group again.
        if (rankGroup.visibility != View.VISIBLE) {
            rankGroup.visibility = View.VISIBLE
            requireViewById<YppImageView>(R.id.ivLeftGift).loadUrl(giftIcon)
            requireViewById<YppImageView>(R.id.ivRightGift).loadUrl(giftIcon)
        }

        // A null or empty side leaves its views untouched, so that side keeps its empty label or
        // its earlier avatars.
        if (!left.isNullOrEmpty()) {
            val leftEmpty = requireViewById<TextView>(R.id.tvLeftEmpty)
            if (leftEmpty.visibility == View.VISIBLE) {
                leftEmpty.visibility = View.GONE
            }

            val leftGroup = requireViewById<LinearLayout>(R.id.llLeftRankGroup)
            if (leftGroup.visibility != View.VISIBLE) {
                leftGroup.visibility = View.VISIBLE
            }

            // The footer draws at most the first three users; longer lists reach the dialog in
            // full. Slots beyond a shorter list are hidden.
            if (left.size >= 3) {
                val avatar1 = requireViewById<FrameLayout>(R.id.flLeftAvatar1)
                if (avatar1.visibility != View.VISIBLE) {
                    avatar1.visibility = View.VISIBLE
                }

                val rank2 = requireViewById<FrameLayout>(R.id.flLeftAvatar2)
                if (rank2.visibility != View.VISIBLE) {
                    rank2.visibility = View.VISIBLE
                }

                val rank3 = requireViewById<FrameLayout>(R.id.flLeftAvatar3)
                if (rank3.visibility != View.VISIBLE) {
                    rank3.visibility = View.VISIBLE
                }

                requireViewById<YppImageView>(R.id.ivLeftAvatar1).loadUrl(left[0].avatar)
                requireViewById<YppImageView>(R.id.ivLeftAvatar2).loadUrl(left[1].avatar)
                requireViewById<YppImageView>(R.id.ivLeftAvatar3).loadUrl(left[2].avatar)
            } else if (left.size == 2) {
                val avatar1 = requireViewById<FrameLayout>(R.id.flLeftAvatar1)
                if (avatar1.visibility != View.VISIBLE) {
                    avatar1.visibility = View.VISIBLE
                }

                val rank2 = requireViewById<FrameLayout>(R.id.flLeftAvatar2)
                if (rank2.visibility != View.VISIBLE) {
                    rank2.visibility = View.VISIBLE
                }

                requireViewById<YppImageView>(R.id.ivLeftAvatar1).loadUrl(left[0].avatar)
                requireViewById<YppImageView>(R.id.ivLeftAvatar2).loadUrl(left[1].avatar)
                requireViewById<FrameLayout>(R.id.flLeftAvatar3).visibility = View.GONE
            } else {
                val avatar1 = requireViewById<FrameLayout>(R.id.flLeftAvatar1)
                if (avatar1.visibility != View.VISIBLE) {
                    avatar1.visibility = View.VISIBLE
                }

                requireViewById<YppImageView>(R.id.ivLeftAvatar1).loadUrl(left[0].avatar)
                requireViewById<FrameLayout>(R.id.flLeftAvatar2).visibility = View.GONE
                requireViewById<FrameLayout>(R.id.flLeftAvatar3).visibility = View.GONE
            }
        }

        // The right side follows the same slot rules as the left.
        if (!right.isNullOrEmpty()) {
            val rightEmpty = requireViewById<TextView>(R.id.tvRightEmpty)
            if (rightEmpty.visibility == View.VISIBLE) {
                rightEmpty.visibility = View.GONE
            }

            val rightGroup = requireViewById<LinearLayout>(R.id.llRightRankGroup)
            if (rightGroup.visibility != View.VISIBLE) {
                rightGroup.visibility = View.VISIBLE
            }

            if (right.size >= 3) {
                val avatar1 = requireViewById<FrameLayout>(R.id.flRightAvatar1)
                if (avatar1.visibility != View.VISIBLE) {
                    avatar1.visibility = View.VISIBLE
                }

                val avatar2 = requireViewById<FrameLayout>(R.id.flRightAvatar2)
                if (avatar2.visibility != View.VISIBLE) {
                    avatar2.visibility = View.VISIBLE
                }

                val avatar3 = requireViewById<FrameLayout>(R.id.flRightAvatar3)
                if (avatar3.visibility != View.VISIBLE) {
                    avatar3.visibility = View.VISIBLE
                }

                requireViewById<YppImageView>(R.id.ivRightAvatar1).loadUrl(right[0].avatar)
                requireViewById<YppImageView>(R.id.ivRightAvatar2).loadUrl(right[1].avatar)
                requireViewById<YppImageView>(R.id.ivRightAvatar3).loadUrl(right[2].avatar)
            } else if (right.size == 2) {
                val avatar1 = requireViewById<FrameLayout>(R.id.flRightAvatar1)
                if (avatar1.visibility != View.VISIBLE) {
                    avatar1.visibility = View.VISIBLE
                }

                val avatar2 = requireViewById<FrameLayout>(R.id.flRightAvatar2)
                if (avatar2.visibility != View.VISIBLE) {
                    avatar2.visibility = View.VISIBLE
                }

                requireViewById<YppImageView>(R.id.ivRightAvatar1).loadUrl(right[0].avatar)
                requireViewById<YppImageView>(R.id.ivRightAvatar2).loadUrl(right[1].avatar)
                requireViewById<FrameLayout>(R.id.flRightAvatar3).visibility = View.GONE
            } else {
                val avatar1 = requireViewById<FrameLayout>(R.id.flRightAvatar1)
                if (avatar1.visibility != View.VISIBLE) {
                    avatar1.visibility = View.VISIBLE
                }

                requireViewById<YppImageView>(R.id.ivRightAvatar1).loadUrl(right[0].avatar)
                requireViewById<FrameLayout>(R.id.flRightAvatar2).visibility = View.GONE
                requireViewById<FrameLayout>(R.id.flRightAvatar3).visibility = View.GONE
            }
        }
    }

    /**
     * One dialog serves both sides. setLeftSide records which side it is showing, so
     * updateRankDialog can later refresh it with the matching list.
     */
    private fun showRankDialog(list: List<SharkRankUser>?, isLeft: Boolean) {
        if (rankDialog == null) {
            rankDialog = SharkGameRankDialog.newInstance()
        }

        rankDialog?.setRankList(list)
        rankDialog?.setLeftSide(isLeft)
        fragmentManagerProvider?.invoke()?.let {
            rankDialog?.showDialog(it)
        }
    }

    // 弹窗显示中时，按其当前展示的一侧刷新榜单
    private fun updateRankDialog() {
        // The comparison with true also covers a dialog that has not been created yet.
        if (rankDialog?.isShowing() == true) {
            if (rankDialog?.isLeftSide() == true) {
                rankDialog?.setRankList(leftRankUsers)
            } else {
                rankDialog?.setRankList(rightRankUsers)
            }
            // The new list is set first and then redrawn.
            rankDialog?.refreshRankList()
        }
    }

    override fun onSeiData(data: SEIData) {
    }

    /**
     * The lookup goes through the cache, then falls back to findViewById and stores the result.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var v = viewCache!![resId]
        // A null result is stored but still counts as a miss, so each call for an id not in the
        // layout searches the tree again.
        if (v == null) {
            v = findViewById(resId)
            viewCache!![resId] = v
        }
        return v
    }
}
