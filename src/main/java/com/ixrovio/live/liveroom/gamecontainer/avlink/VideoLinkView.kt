/*
 * Draws the video-link panel shown while two anchors are linked, and passes live-room events on to
 * optional header and footer business views. The caller is expected to call bindLinkData first,
 * which stores the other anchor's uid, the game code and the two businesses. Then updateBackground
 * or show makes the panel visible, and reset hides it again. The game code picks between two
 * layouts: "BARRIER_PK" uses the rush views and the audio SVGA, and any other code uses the normal
 * views and the video SVGA. Events, messages and SEI data reach the businesses only while the view
 * is attached and VISIBLE.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.github.florent37.kotlin.pleaseanimate.please
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.mivomex.common.view.MarqueeTextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.toJsonString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil

class VideoLinkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IAVLinkView {

    /**
     * Sizes the animation frame and both anchor-info panels from the screen width, so the layout
     * scales with the device rather than depending on the XML.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_video_link, this, true)
        // consume clicks so they do not reach the views below
        setOnClickListener { }
        // Worked example for a 1080 px wide screen: height = 1080*8/15 = 576, width = 540,
        // anchorInfoHeight = 155 (from 155.52), left bottom margin = 135 (from 135.36), right
        // bottom margin = 80 (from 80.64).
        val gapWidth: Int = LuxScreenUtil.getScreenWidth()
        val height: Int = gapWidth * 8 / 15
        val width: Int = gapWidth / 2
        val anchorInfoHeight = (height * 0.27).toInt()
        val anchorInfoLeftMarginBottom = (height * 0.235).toInt()
        val anchorInfoRightMarginBottom = (height * 0.14).toInt()
        // The animation frame spans the full screen width at the 15:8 height, so the SVGA keeps
        // its aspect ratio.
        requireViewById<FrameLayout>(R.id.flPkAnimation).apply {
            val linearLayoutParams = layoutParams
            linearLayoutParams.width = gapWidth
            linearLayoutParams.height = height
        }
        // Each anchor-info panel takes half the screen width. The left and right panels get
        // different bottom margins, so they sit at different heights over the animation.
        requireViewById<RelativeLayout>(R.id.rlLeftAnchorInfo).apply {
            val linearLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            linearLayoutParams.width = width
            linearLayoutParams.height = anchorInfoHeight
            linearLayoutParams.bottomMargin = anchorInfoLeftMarginBottom
        }
        requireViewById<RelativeLayout>(R.id.rlRightAnchorInfo).apply {
            val linearLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            linearLayoutParams.width = width
            linearLayoutParams.height = anchorInfoHeight
            linearLayoutParams.bottomMargin = anchorInfoRightMarginBottom;
        }
        // The follow buttons are icon-font text views, so they need the icon typeface to render
        // their glyphs.
        IconFontUtils.setIconFont(findViewById(R.id.btnFollow))
        IconFontUtils.setIconFont(findViewById(R.id.btnRushFollow))
        // Tapping the right half opens the other anchor's room. linkData is read at tap time, so
        // the id comes from the latest bindLinkData. A null or empty id only logs the data and
        // does nothing else.
        requireViewById<View>(R.id.vLinkRight).setOnClickListener {
            if (linkData?.otherLiveRoomId.isNullOrEmpty()) {
                LogUtil.e("[LiveRoom][VideoLinkView] jump otherRoom liveRoomId isEmpty data:${linkData?.toJsonString()}")
                return@setOnClickListener
            }
            ARouter.getInstance()
                .build(Uri.parse("xiaoxingqiu://plugin/LivePlugin?liveRoomId=${linkData?.otherLiveRoomId}&withoutAlertDialog=true&source=35"))
                .navigation()
        }
        // The view stays hidden until updateBackground or show is called. While it is not
        // VISIBLE, the handle methods drop all events.
        this.visibility = View.INVISIBLE
    }

    /**
     * Set only by bindLinkData. Their View forms are attached to the header and footer containers
     * in show, and they are released in reset.
     */
    private var headerBusiness: IAVLinkBusiness? = null
    private var footerBusiness: IAVLinkBusiness? = null
    /**
     * Kept for the right-side tap handler, which reads otherLiveRoomId from it.
     */
    private var linkData: AVLinkData? = null

    /**
     * Holds the other anchor's uid, not the host's. The click callbacks and updateFollowState
     * compare against or pass this value.
     */
    private var anchorUid: String? = ""
    private var gameCode: String? = ""
    override fun getAVLinkHeader(): IAVLinkBusiness? = headerBusiness
    fun getAVLinkFooter(): IAVLinkBusiness? = footerBusiness

    /**
     * The lambdas read anchorUid when a tap happens, so a later bindLinkData changes the uid they
     * report; null is passed on as an empty string. The same two callbacks are wired to both the
     * normal and the rush layout.
     */
    override fun setClickListeners(userClick: (String) -> Unit, followClick: (String) -> Unit) {
        requireViewById<LinearLayout>(R.id.llLinkInfo).setOnClickListener { userClick(anchorUid ?: "") }
        requireViewById<TextView>(R.id.btnFollow).setOnClickListener { followClick(anchorUid ?: "") }
        requireViewById<RelativeLayout>(R.id.rlRushRightAnchorInfo).setOnClickListener { userClick(anchorUid ?: "") }
        requireViewById<TextView>(R.id.btnRushFollow).setOnClickListener { followClick(anchorUid ?: "") }
    }

    /**
     * Only the views of the active layout are filled: "BARRIER_PK" fills the rush avatars and
     * names, and any other code fills the normal ones. The follow button is shown only when the
     * other anchor is not yet followed. The businesses are stored before they are bound, so later
     * event routing reaches the same instances.
     */
    override fun bindLinkData(
        anchor: LivePeopleInfo,
        otherAnchor: LivePeopleInfo,
        data: AVLinkData,
        extraData: AVLinkExtraData,
        headerBusiness: IAVLinkBusiness?,
        footerBusiness: IAVLinkBusiness?
    ) {
        this.linkData = data
        anchorUid = otherAnchor.uid
        gameCode = data.gameCode
        if (gameCode != "BARRIER_PK") {
            requireViewById<YppImageView>(R.id.ivAvatar).load(otherAnchor.avatar)
            requireViewById<MarqueeTextView>(R.id.tvName).text = otherAnchor.username
            requireViewById<TextView>(R.id.btnFollow).visibility = if (otherAnchor.isFollow) View.GONE else View.VISIBLE

            requireViewById<YppImageView>(R.id.ivLeftAvatar).load(anchor.avatar)
            requireViewById<MarqueeTextView>(R.id.tvLeftName).text = anchor.username

            requireViewById<YppImageView>(R.id.ivRightAvatar).load(otherAnchor.avatar)
            requireViewById<MarqueeTextView>(R.id.tvRightName).text = otherAnchor.username
        } else {
            requireViewById<YppImageView>(R.id.ivRushLeftAvatar).load(anchor.avatar)
            requireViewById<MarqueeTextView>(R.id.tvRushLeftName).text = anchor.username

            requireViewById<YppImageView>(R.id.ivRushRightAvatar).load(otherAnchor.avatar)
            requireViewById<MarqueeTextView>(R.id.tvRushRightName).text = otherAnchor.username

            requireViewById<TextView>(R.id.btnRushFollow).visibility = if (otherAnchor.isFollow) View.GONE else View.VISIBLE
        }

        this.headerBusiness = headerBusiness
        this.footerBusiness = footerBusiness
        headerBusiness?.bindData(data, extraData)
        this.footerBusiness?.bindData(data, extraData)
    }

    /**
     * Ignores updates for any uid other than the bound other anchor. Both follow buttons are
     * toggled whichever layout is active, and the toast is shown only on a follow, not on an
     * unfollow.
     */
    override fun updateFollowState(uid: String, follow: Boolean) {
        if (this.anchorUid != uid) {
            return
        }
        requireViewById<TextView>(R.id.btnFollow).visibility = if (follow) View.GONE else View.VISIBLE
        requireViewById<TextView>(R.id.btnRushFollow).visibility = if (follow) View.GONE else View.VISIBLE
        if (follow) {
            LuxToast.show("关注成功")
        }
    }

    /**
     * Stops both SVGA players and clears their drawables, so no decoded frames stay held. It then
     * releases the businesses and detaches their views, so the next show can add views to empty
     * containers.
     */
    override fun reset() {
        requireViewById<SVGAImageView>(R.id.pkAnimation).stopAnimation(true)
        requireViewById<SVGAImageView>(R.id.pkAnimation).setImageDrawable(null)
        headerBusiness?.release()
        footerBusiness?.release()
        requireViewById<FrameLayout>(R.id.flBusinessHeader).removeAllViews()
        requireViewById<FrameLayout>(R.id.flBusinessFooter).removeAllViews()
        requireViewById<FrameLayout>(R.id.flContent).visibility = View.INVISIBLE
        requireViewById<FrameLayout>(R.id.flBusinessHeader).visibility = View.INVISIBLE
        requireViewById<FrameLayout>(R.id.flBusinessFooter).visibility = View.INVISIBLE
        requireViewById<FrameLayout>(R.id.flPkAnimation).visibility = View.INVISIBLE

        requireViewById<SVGAImageView>(R.id.pkRushAnimation).stopAnimation(true)
        requireViewById<SVGAImageView>(R.id.pkRushAnimation).setImageDrawable(null)
        requireViewById<FrameLayout>(R.id.flRushContent).visibility = View.INVISIBLE
        requireViewById<SVGAImageView>(R.id.pkRushAnimation).visibility = View.INVISIBLE
        // GONE removes the view from layout; the handle guards then ignore further events until
        // it is shown again.
        this.visibility = View.GONE

    }

    /**
     * Makes the outer view VISIBLE with the same 86dp top margin as show, while every content
     * container stays hidden. This lets the guarded handlers start routing events before any
     * content appears. The cast requires the parent to supply MarginLayoutParams.
     */
    override fun updateBackground(isPreparing: Boolean, notifyBusiness: Boolean) {
        (layoutParams as ViewGroup.MarginLayoutParams).topMargin = LuxScreenUtil.dp2px(86F)
        this.visibility = View.VISIBLE
        requireViewById<FrameLayout>(R.id.flContent).visibility = View.INVISIBLE
        requireViewById<FrameLayout>(R.id.flBusinessHeader).visibility = View.INVISIBLE
        requireViewById<FrameLayout>(R.id.flBusinessFooter).visibility = View.INVISIBLE
        requireViewById<FrameLayout>(R.id.flPkAnimation).visibility = View.INVISIBLE

        requireViewById<FrameLayout>(R.id.flRushContent).visibility = View.INVISIBLE
        requireViewById<SVGAImageView>(R.id.pkRushAnimation).visibility = View.INVISIBLE
    }

    /**
     * The outer view is made VISIBLE first, because the animation methods and the event handlers
     * return early unless it is VISIBLE. The info panels start hidden and are revealed by the
     * animation, or straight away when no animation runs.
     */
    override fun show(hasAnimation: Boolean, notifyBusiness: Boolean) {
        (layoutParams as ViewGroup.MarginLayoutParams).topMargin = LuxScreenUtil.dp2px(86F)
        this.visibility = View.VISIBLE
        if (gameCode == "BARRIER_PK") {
            requireViewById<FrameLayout>(R.id.flRushContent).visibility = View.VISIBLE
            requireViewById<RelativeLayout>(R.id.rlRushLeftAnchorInfo).visibility = View.INVISIBLE
            requireViewById<RelativeLayout>(R.id.rlRushRightAnchorInfo).visibility = View.INVISIBLE
            requireViewById<View>(R.id.vRushBackground).visibility = View.INVISIBLE
            requireViewById<SVGAImageView>(R.id.pkRushAnimation).visibility = View.INVISIBLE
        } else {
            requireViewById<FrameLayout>(R.id.flContent).visibility = View.VISIBLE
            requireViewById<FrameLayout>(R.id.flPkAnimation).visibility = View.INVISIBLE
            requireViewById<LinearLayout>(R.id.llLinkInfo).visibility = View.INVISIBLE
        }

        requireViewById<FrameLayout>(R.id.flBusinessHeader).visibility = View.VISIBLE
        requireViewById<FrameLayout>(R.id.flBusinessFooter).visibility = View.VISIBLE
        // The containers are emptied before adding, because a business view that is still attached
        // from an earlier show would make addView throw, since it already has a parent.
        requireViewById<FrameLayout>(R.id.flBusinessHeader).removeAllViews()
        requireViewById<FrameLayout>(R.id.flBusinessFooter).removeAllViews()
        (headerBusiness as View?)?.let {
            requireViewById<FrameLayout>(R.id.flBusinessHeader).addView(
                it, 0, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
        (footerBusiness as View?)?.let {
            requireViewById<FrameLayout>(R.id.flBusinessFooter).addView(
                it, 0, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }
        // For "BARRIER_PK" the header is 280dp tall and the footer 44dp. Otherwise the header is
        // full width at a 4:3 height, for example 1080 x 810 on a 1080 px screen.
        if (gameCode == "BARRIER_PK") {
            findViewById<FrameLayout>(R.id.flBusinessHeader)?.layoutParams?.height = LuxScreenUtil.dp2px(280F)
            findViewById<FrameLayout>(R.id.flBusinessFooter)?.layoutParams?.height = LuxScreenUtil.dp2px(44F)
        } else {
            findViewById<FrameLayout>(R.id.flBusinessHeader)?.layoutParams?.width = LuxScreenUtil.getScreenWidth()
            findViewById<FrameLayout>(R.id.flBusinessHeader)?.layoutParams?.height = LuxScreenUtil.getScreenWidth() * 3 / 4
        }

        val svgaName = if (gameCode != "BARRIER_PK") {
            "live_video_link_pk.svga"
        } else {
            "live_audio_link_pk.svga"
        }
        // With "BARRIER_PK" the asset is always decoded, whatever hasAnimation says. Otherwise it
        // is decoded only when hasAnimation is true.
        if (hasAnimation || gameCode == "BARRIER_PK") {
            SVGAParser(context).decodeFromAssets(svgaName,
                object : SVGAParser.ParseCompletion {
                    // The game code is read again when the parse completes, so it reflects any
                    // bindLinkData that ran while decoding.
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (gameCode != "BARRIER_PK") {
                            showAnimation(videoItem)
                        } else {
                            showRushPKAnimation(videoItem)
                        }
                    }

                    // If decoding fails, the static panels are revealed without an animation, so
                    // the anchor info still appears.
                    override fun onError() {
                        if (gameCode == "BARRIER_PK") {
                            requireViewById<RelativeLayout>(R.id.rlRushLeftAnchorInfo).visibility = View.VISIBLE
                            requireViewById<RelativeLayout>(R.id.rlRushRightAnchorInfo).visibility = View.VISIBLE
                            requireViewById<View>(R.id.vRushBackground).visibility = View.VISIBLE
                        } else {
                            requireViewById<LinearLayout>(R.id.llLinkInfo).visibility = View.VISIBLE
                        }
                    }
                })
        } else {
            if (gameCode == "BARRIER_PK") {
                requireViewById<FrameLayout>(R.id.flRushContent).visibility = View.VISIBLE
                requireViewById<RelativeLayout>(R.id.rlRushLeftAnchorInfo).visibility = View.VISIBLE
                requireViewById<RelativeLayout>(R.id.rlRushRightAnchorInfo).visibility = View.VISIBLE
                requireViewById<View>(R.id.vRushBackground).visibility = View.VISIBLE
            } else {
                requireViewById<LinearLayout>(R.id.llLinkInfo).visibility = View.VISIBLE
            }
        }
        // The businesses are notified after their views are attached, so onShow runs with the
        // views already in the hierarchy.
        headerBusiness?.onShow(notifyBusiness)
        footerBusiness?.onShow(notifyBusiness)
    }

    override fun handleEvent(event: LiveEvent) {
        // Events reach the businesses only while this view is attached and VISIBLE;
        // handleMessage and handleSEI use the same guard.
        if (isAttachedToWindow && visibility == View.VISIBLE) {
            headerBusiness?.onLiveEvent(event)
            footerBusiness?.onLiveEvent(event)
        }
    }

    /**
     * Uses the same attached-and-VISIBLE guard as handleEvent.
     */
    override fun handleMessage(message: CRoomMessage) {
        if (isAttachedToWindow && visibility == View.VISIBLE) {
            headerBusiness?.onReceiveMsg(message)
            footerBusiness?.onReceiveMsg(message)
        }
    }

    override fun handleSEI(data: SEIData) {
        if (isAttachedToWindow && visibility == View.VISIBLE) {
            headerBusiness?.onSeiData(data)
            footerBusiness?.onSeiData(data)
        }
    }

    override fun release() {

    }

    /**
     * 播放擂台PK动画
     */
    private fun showRushPKAnimation(entity: SVGAVideoEntity) {
        if (!isAttachedToWindow || visibility != View.VISIBLE) {
            return
        }
        requireViewById<SVGAImageView>(R.id.pkRushAnimation).visibility = View.VISIBLE
        // The SVGA plays once. With clearsAfterStop false the last frame stays on screen after it
        // ends.
        requireViewById<SVGAImageView>(R.id.pkRushAnimation).loops = 1
        requireViewById<SVGAImageView>(R.id.pkRushAnimation).clearsAfterStop = false
        requireViewById<SVGAImageView>(R.id.pkRushAnimation).setImageDrawable(SVGADrawable(entity))
        requireViewById<SVGAImageView>(R.id.pkRushAnimation).startAnimation()

        // The slide distance is a quarter of the screen width plus 44dp. For example, with 1080 px
        // and dp2px(44) = 132, the start offset is 270 + 132 = 402 px.
        val halfScreenWidth = (LuxScreenUtil.getScreenWidth() / 4).toFloat()
        val pkRushAnimationLeftHeight = LuxScreenUtil.dp2px(44F).toFloat()
        val leftLeashAnimXTo = (halfScreenWidth + pkRushAnimationLeftHeight).toFloat()
        val rightLeashAnimXTo = (halfScreenWidth + pkRushAnimationLeftHeight).toFloat()
        requireViewById<RelativeLayout>(R.id.rlRushLeftAnchorInfo).visibility = View.VISIBLE
        requireViewById<RelativeLayout>(R.id.rlRushRightAnchorInfo).visibility = View.VISIBLE
        // Both rush panels slide in together over 600 ms from opposite sides. The left one goes
        // from -402 to 20 and then 0, and the right one from 402 to -20 and then 0, so each
        // overshoots by 20 px past centre before settling.
        AnimatorSet().run {
            playTogether(ObjectAnimator.ofFloat(
                requireViewById<RelativeLayout>(R.id.rlRushLeftAnchorInfo), "translationX", -leftLeashAnimXTo, 20f, 0f
            ),
                ObjectAnimator.ofFloat(
                    requireViewById<RelativeLayout>(R.id.rlRushRightAnchorInfo), "translationX", rightLeashAnimXTo, -20f, 0f
                )
            )
            duration = 600L
            start()
        }

        // Alpha is set to 0 before the 500 ms fade, so the background fades in from fully
        // transparent alongside the slide instead of popping in.
        please(500L) {
            requireViewById<View>(R.id.vRushBackground).alpha = 0f
            animate(requireViewById<View>(R.id.vRushBackground)) {
                visible()
            }
        }.start()
    }

    /**
     * 动画播放
     */
    private fun showAnimation(entity: SVGAVideoEntity) {
        // Like the rush variant, this skips playback if the view was reset or hidden before
        // decoding finished.
        if (!isAttachedToWindow || visibility != View.VISIBLE) {
            return
        }
        requireViewById<FrameLayout>(R.id.flPkAnimation).visibility = View.VISIBLE
        requireViewById<SVGAImageView>(R.id.pkAnimation).loops = 1
        requireViewById<SVGAImageView>(R.id.pkAnimation).setImageDrawable(SVGADrawable(entity))
        requireViewById<SVGAImageView>(R.id.pkAnimation).startAnimation()
        // Each panel starts shifted outward by its own width and animates back to its layout
        // position over 200 ms. The chained end actions give this timeline: slide in for 200 ms,
        // hold for 2100 ms, fade both panels out over 200 ms, wait 100 ms, then fade llLinkInfo in
        // over 200 ms, about 2.8 s in total.
        please(200L) {
            requireViewById<RelativeLayout>(R.id.rlLeftAnchorInfo).visibility = View.VISIBLE
            // width is only non-zero once the panel has been laid out; at zero the panel starts at
            // its final position and does not slide.
            requireViewById<RelativeLayout>(R.id.rlLeftAnchorInfo).translationX = -requireViewById<RelativeLayout>(R.id.rlLeftAnchorInfo).width.toFloat()
            requireViewById<RelativeLayout>(R.id.rlLeftAnchorInfo).alpha = 1f
            animate(requireViewById<RelativeLayout>(R.id.rlLeftAnchorInfo)) {
                originalPosition()
            }
            requireViewById<RelativeLayout>(R.id.rlRightAnchorInfo).visibility = View.VISIBLE
            requireViewById<RelativeLayout>(R.id.rlRightAnchorInfo).translationX = requireViewById<RelativeLayout>(R.id.rlRightAnchorInfo).width.toFloat()
            requireViewById<RelativeLayout>(R.id.rlRightAnchorInfo).alpha = 1f
            animate(requireViewById<RelativeLayout>(R.id.rlRightAnchorInfo)) {
                originalPosition()
            }
        }.withEndAction {
            please(200L) {
                animate(requireViewById<RelativeLayout>(R.id.rlLeftAnchorInfo)) {
                    invisible()
                }
                animate(requireViewById<RelativeLayout>(R.id.rlRightAnchorInfo)) {
                    invisible()
                }
            }.withEndAction {
                // llLinkInfo is set transparent first, so its visible() animation fades it in from
                // 0 rather than jumping to full opacity.
                requireViewById<LinearLayout>(R.id.llLinkInfo).alpha = 0f
                please(200L) {
                    animate(requireViewById<LinearLayout>(R.id.llLinkInfo)) {
                        visible()
                    }
                }.withStartDelay(100L).start()
            }.withStartDelay(2100L).start()
        }.start()
    }
}
