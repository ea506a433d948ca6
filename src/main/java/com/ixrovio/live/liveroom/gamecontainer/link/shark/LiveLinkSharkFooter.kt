/*
 * Shows a two-sided gift ranking footer for a linked live game, with the current room's top givers
 * on the left and the other room's on the right. The host supplies a fragment manager source and
 * link data, and then calls onLinkStateChanged, which hides the ranking and wires the tap
 * handlers. Each AVLinkSharkSendGiftMessage is split by room in onReceiveMsg. The UI thread then
 * runs showRankUsers followed by refreshRankDialog. The stored left and right lists are shared by
 * the avatar display, the tap handlers and one reused rank dialog.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.shark

import android.content.Context
import com.ixrovio.live.liveroom.gamecontainer.avlink.shark.SharkGameRankDialog
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.entity.LinkGameState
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
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.elralix.ui.widget.yppmageview.YppImageView

import org.greenrobot.eventbus.EventBus

abstract class LiveLinkSharkFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ILiveLinkDecorGameView {

    /**
     * The provider is called only when a dialog is about to show, so it can return a fragment
     * manager that did not exist at bind time. If the provider is unset or returns null, the tap
     * does nothing visible.
     */
    private var fragmentManagerProvider: (() -> FragmentManager?)? = null

    private var avLinkData: AVLinkData? = null
    private var extraData: AVLinkExtraData? = null
    /**
     * Public, and also overwritten on every bindLinkData call.
     */
    var videoType = false

    /**
     * Created lazily on the first tap on either side and then reused for both sides. release
     * dismisses it.
     */
    private var rankDialog: SharkGameRankDialog? = null

    /**
     * Read on every onLinkStateChanged call and applied to both empty-state texts.
     */
    abstract fun getRankTextColor(): Int

    /**
     * Inflating with attachToRoot true makes the layout's views direct children of this
     * FrameLayout. The requireViewById lookups below depend on that. The six rank-number texts get
     * the alternate typeface once here.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.live_layout_av_link_shark_footer, this, true)
        DinFontUtils.applyAlternateTypeface(requireViewById<TextView>(R.id.tvLeftRank1))
        DinFontUtils.applyAlternateTypeface(requireViewById<TextView>(R.id.tvLeftRank2))
        DinFontUtils.applyAlternateTypeface(requireViewById<TextView>(R.id.tvLeftRank3))
        DinFontUtils.applyAlternateTypeface(requireViewById<TextView>(R.id.tvRightRank1))
        DinFontUtils.applyAlternateTypeface(requireViewById<TextView>(R.id.tvRightRank2))
        DinFontUtils.applyAlternateTypeface(requireViewById<TextView>(R.id.tvRightRank3))
    }

    override fun setFragmentManagerProvider(provider: () -> FragmentManager?) {
        this.fragmentManagerProvider = provider
    }

    /**
     * Only stores the values; nothing is redrawn.
     */
    override fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData, videoType: Boolean) {
        this.avLinkData = data
        this.extraData = extraData
        this.videoType = videoType
    }

    /**
     * Does nothing while detached. INVISIBLE keeps the ranking row's space but hides it until the
     * next non-empty showRankUsers call. The click lambdas read leftRankUsers and rightRankUsers
     * when tapped, not when created, so they always open the latest lists. Tapping a side whose
     * list is null or empty is ignored.
     */
    override fun onLinkStateChanged(isLeftGame: Boolean, isRightGame: Boolean) {
        if (!isAttachedToWindow) return
        requireViewById<LinearLayout>(R.id.llRankGroup).visibility = View.INVISIBLE

        requireViewById<TextView>(R.id.tvLeftEmpty).setTextColor(getRankTextColor())
        requireViewById<TextView>(R.id.tvRightEmpty).setTextColor(getRankTextColor())

        requireViewById<FrameLayout>(R.id.flLeftRank).setOnClickListener {
            if (leftRankUsers.isNullOrEmpty()) return@setOnClickListener
            showRankDialog(
                leftRankUsers, true
            )
        }
        requireViewById<FrameLayout>(R.id.flRightRank).setOnClickListener {
            if (rightRankUsers.isNullOrEmpty()) return@setOnClickListener
            showRankDialog(
                rightRankUsers, false
            )
        }
    }

    /**
     * Only the dialog is dismissed. The stored lists and views are left as they are.
     */
    override fun release() {
        rankDialog?.dismiss()
    }

    override fun onLiveEvent(event: LiveEvent) {
    }

    private var leftRankUsers: List<SharkRankUser>? = null
    private var rightRankUsers: List<SharkRankUser>? = null

    /**
     * The left entry is the first rank item whose room is the current room. The right entry is the
     * first item from any other room. For example, rank [A(other room), B(current room)] gives
     * left = B and right = A. The gift icon comes from the left list's first user, or from the
     * right list's first user when the left has none. Messages of any other type are ignored.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        if (message is AVLinkSharkSendGiftMessage) {
            val leftRankData =
                message.rank?.firstOrNull { LiveRepository.sharedInstance.isCurrentRoom(it.liveRoomId) }
            val rightRankData =
                message.rank?.firstOrNull { !LiveRepository.sharedInstance.isCurrentRoom(it.liveRoomId) }
            val giftIconUrl = leftRankData?.rankInfo?.firstOrNull()?.giftIcon ?: rightRankData?.rankInfo?.firstOrNull()?.giftIcon
            // The display update runs before the dialog refresh, so the dialog receives the lists
            // just stored by showRankUsers.
            runOnUiThread {
                showRankUsers(leftRankData?.rankInfo, rightRankData?.rankInfo, giftIconUrl)
                refreshRankDialog()
            }
        }
    }

    /**
     * When both lists are null or empty, nothing changes and the previous ranking stays on screen.
     * Otherwise both lists are stored, even a null one, and LinkGameState(true) is published
     * through Provider. A RequestLayoutEvent is also posted on EventBus.
     */
    fun showRankUsers(
        leftRankUsers: List<SharkRankUser>?,
        rightRankUsers: List<SharkRankUser>?,
        giftIconUrl: String?
    ) {
        if (leftRankUsers.isNullOrEmpty()) {
            if (rightRankUsers.isNullOrEmpty()) {
                return
            }
        }
        this.leftRankUsers = leftRankUsers
        this.rightRankUsers = rightRankUsers
        Provider.instance.provide(LinkGameState(true))
        EventBus.getDefault().post(LiveEvent.RequestLayoutEvent)
        val flBackground = requireViewById<ViewGroup>(R.id.flBackground)
        val llRankGroup = requireViewById<ViewGroup>(R.id.llRankGroup)
        if (flBackground.visibility != View.VISIBLE) {
            flBackground.visibility = View.VISIBLE
        }
        // Gift icons load only when the row switches to visible. That happens on the first message
        // after onLinkStateChanged hid the row. Later messages keep the icon already shown.
        if (llRankGroup.visibility != View.VISIBLE) {
            llRankGroup.visibility = View.VISIBLE
            requireViewById<YppImageView>(R.id.ivLeftGift).loadUrl(giftIconUrl)
            requireViewById<YppImageView>(R.id.ivRightGift).loadUrl(giftIconUrl)
        }
        // A side whose list is null or empty is skipped entirely, so its empty text and avatar
        // slots keep whatever state they had.
        if (!leftRankUsers.isNullOrEmpty()) {
            val tvLeftEmpty = requireViewById<TextView>(R.id.tvLeftEmpty)
            if (tvLeftEmpty.visibility == View.VISIBLE) {
                tvLeftEmpty.visibility = View.GONE
            }

            val llLeftRankGroup = requireViewById<ViewGroup>(R.id.llLeftRankGroup)
            if (llLeftRankGroup.visibility != VISIBLE) {
                llLeftRankGroup.visibility = VISIBLE
            }
            // At most three avatars are shown, for example five users fill slots 1 to 3. The full
            // list still goes to the dialog. Slots beyond a shorter list are hidden.
            if (leftRankUsers.size >= 3) {
                val flLeftAvatar1 = requireViewById<FrameLayout>(R.id.flLeftAvatar1)
                if (flLeftAvatar1.visibility != VISIBLE) {
                    flLeftAvatar1.visibility = VISIBLE
                }
                val flLeftAvatar2 = requireViewById<FrameLayout>(R.id.flLeftAvatar2)
                if (flLeftAvatar2.visibility !=VISIBLE) {
                    flLeftAvatar2.visibility = VISIBLE
                }
                val flLeftAvatar3 = requireViewById<FrameLayout>(R.id.flLeftAvatar3)
                if (flLeftAvatar3.visibility != VISIBLE) {
                    flLeftAvatar3.visibility = VISIBLE
                }
                requireViewById<YppImageView>(R.id.ivLeftAvatar1).loadUrl(leftRankUsers[0].avatar)
                requireViewById<YppImageView>(R.id.ivLeftAvatar2).loadUrl(leftRankUsers[1].avatar)
                requireViewById<YppImageView>(R.id.ivLeftAvatar3).loadUrl(leftRankUsers[2].avatar)
            } else {
                // This branch is reached only with a non-empty list of fewer than three users, so
                // the else below handles exactly one user.
                if (leftRankUsers.size == 2) {
                    val flLeftAvatar1 = requireViewById<FrameLayout>(R.id.flLeftAvatar1)
                    if (flLeftAvatar1.visibility != VISIBLE) {
                        flLeftAvatar1.visibility = VISIBLE
                    }
                    val flLeftAvatar2 = requireViewById<FrameLayout>(R.id.flLeftAvatar2)
                    if (flLeftAvatar2.visibility != VISIBLE) {
                        flLeftAvatar2.visibility = VISIBLE
                    }
                    requireViewById<YppImageView>(R.id.ivLeftAvatar1).loadUrl(leftRankUsers[0].avatar)
                    requireViewById<YppImageView>(R.id.ivLeftAvatar2).loadUrl(leftRankUsers[1].avatar)
                    requireViewById<FrameLayout>(R.id.flLeftAvatar3).visibility = GONE
                } else {
                    val flLeftAvatar1 = requireViewById<FrameLayout>(R.id.flLeftAvatar1)
                    if (flLeftAvatar1.visibility != VISIBLE) {
                        flLeftAvatar1.visibility = VISIBLE
                    }
                    requireViewById<YppImageView>(R.id.ivLeftAvatar1).loadUrl(leftRankUsers[0].avatar)
                    requireViewById<FrameLayout>(R.id.flLeftAvatar2).visibility = GONE
                    requireViewById<FrameLayout>(R.id.flLeftAvatar3).visibility = GONE
                }
            }
        }

        // Mirrors the left side: the empty text is hidden, then one to three avatar slots are
        // filled from the first users.
        if (!rightRankUsers.isNullOrEmpty()) {
            val tvRightEmpty= requireViewById<TextView>(R.id.tvRightEmpty)
            if (tvRightEmpty.visibility == VISIBLE) {
                tvRightEmpty.visibility = GONE
            }

            val llRightRankGroup = requireViewById<ViewGroup>(R.id.llRightRankGroup)
            if (llRightRankGroup.visibility != VISIBLE) {
                llRightRankGroup.visibility = VISIBLE
            }
            // For example, four right users fill slots 1 to 3 with users 0 to 2.
            if (rightRankUsers.size >= 3) {
                val flRightAvatar1= requireViewById<FrameLayout>(R.id.flRightAvatar1)
                if (flRightAvatar1.visibility != VISIBLE) {
                    flRightAvatar1.visibility = VISIBLE
                }
                val flRightAvatar2= requireViewById<FrameLayout>(R.id.flRightAvatar2)
                if (flRightAvatar2.visibility!= VISIBLE) {
                    flRightAvatar2.visibility = VISIBLE
                }
                val flRightAvatar3= requireViewById<FrameLayout>(R.id.flRightAvatar3)
                if (flRightAvatar3.visibility != VISIBLE) {
                    flRightAvatar3.visibility = VISIBLE
                }
                requireViewById<YppImageView>(R.id.ivRightAvatar1).loadUrl(rightRankUsers[0].avatar)
                requireViewById<YppImageView>(R.id.ivRightAvatar2).loadUrl(rightRankUsers[1].avatar)
                requireViewById<YppImageView>(R.id.ivRightAvatar3).loadUrl(rightRankUsers[2].avatar)
            } else {
                // With two users, the third slot is hidden so it does not keep an avatar from an
                // earlier, longer list.
                if (rightRankUsers.size == 2) {
                    val flRightAvatar1= requireViewById<FrameLayout>(R.id.flRightAvatar1)
                    if (flRightAvatar1.visibility != VISIBLE) {
                        flRightAvatar1.visibility= VISIBLE
                    }
                    val flRightAvatar2= requireViewById<FrameLayout>(R.id.flRightAvatar2)
                    if (flRightAvatar2.visibility!= VISIBLE) {
                        flRightAvatar2.visibility = VISIBLE
                    }

                    requireViewById<YppImageView>(R.id.ivRightAvatar1).loadUrl(rightRankUsers[0].avatar)
                    requireViewById<YppImageView>(R.id.ivRightAvatar2).loadUrl(rightRankUsers[1].avatar)
                    requireViewById<FrameLayout>(R.id.flRightAvatar3).visibility = GONE
                } else {
                    val flRightAvatar1 = requireViewById<FrameLayout>(R.id.flRightAvatar1)
                    if (flRightAvatar1.visibility != VISIBLE) {
                        flRightAvatar1.visibility = VISIBLE
                    }

                    requireViewById<YppImageView>(R.id.ivRightAvatar1).loadUrl(rightRankUsers[0].avatar)
                    requireViewById<FrameLayout>(R.id.flRightAvatar2).visibility = GONE
                    requireViewById<FrameLayout>(R.id.flRightAvatar3).visibility = GONE
                }
            }
        }
    }

    /**
     * The list and the side are set on every tap, so the reused dialog shows whichever side was
     * tapped last.
     */
    private fun showRankDialog(rankUsers: List<SharkRankUser>?, isLeft: Boolean) {
        if (rankDialog == null) {
            rankDialog = SharkGameRankDialog.newInstance()
        }
        rankDialog?.setRankList(rankUsers)
        rankDialog?.setLeftSide(isLeft)
        val fm = fragmentManagerProvider?.invoke()
        if (fm != null) {
            rankDialog?.showDialog(fm)
        }
    }

    /**
     * Runs only while the dialog is showing. It pushes the newly stored list for the side the
     * dialog was opened on, then asks it to redraw.
     */
    private fun refreshRankDialog() {
        if (rankDialog?.isShowing() == true) {
            if (rankDialog?.isLeftSide() == true) {
                rankDialog?.setRankList(leftRankUsers)
            } else {
                rankDialog?.setRankList(rightRankUsers)
            }
            rankDialog?.refreshRankList()
        }
    }

    override fun onSeiData(data: SEIData) {
    }

    /**
     * Created on first use and never cleared, so entries stay for the life of this view.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a child view by id and caches the result.
    fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache?.get(viewId)
        // A null lookup result is stored, but get returns null for it too, so ids that are not
        // found are looked up again on every call.
        if (view == null) {
            view = findViewById(viewId)
            viewCache?.put(viewId, view)
        }
        return view
    }
}
