/*
 * Shows a two-anchor voice link panel, with the local anchor on the left and the linked anchor on
 * the right, and hosts up to two pluggable business modules in header and footer slots. The
 * expected order is setClickListeners and bindLinkData, then show(), then live events, IM messages
 * and SEI data, and finally reset(). bindLinkData stores the link data, the other anchor's uid and
 * the game code, and hands the data to the modules. show() attaches the module views, sizes the
 * panel by game code and plays or freezes the entry SVGA. Incoming events are forwarded only while
 * the panel is attached and visible, and SEI voice data from the other anchor plays a speaking
 * animation.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.github.florent37.kotlin.pleaseanimate.please
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.mivomex.common.view.MarqueeTextView
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.toJsonString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil

/**
 * @Description: 语聊房连麦界面 组件模式 + 门面模式
 */
class AudioLinkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IAVLinkView {

    // 业务模块
    private var headerBusiness: IAVLinkBusiness? = null
    /**
     * Both module fields are replaced on every bindLinkData call, and their views are attached
     * only inside show().
     */
    private var footerBusiness: IAVLinkBusiness? = null

    // 当前连麦数据
    private var avLinkData: AVLinkData? = null

    // 说话的apng
    private var rightAnimDrawable: APNGDrawable? = null

    /**
     * Compared against uids in updateFollowState and handleSEI, and passed to the click callbacks
     * as an empty string when null.
     */
    private var otherUid: String? = ""

    /**
     * The value "BARRIER_PK" selects a taller layout and an animated entry in show().
     */
    private var gameCode = ""


    /**
     * Returns whatever module the last bindLinkData passed in, which may be null.
     */
    override fun getAVLinkHeader() = headerBusiness

    fun getAVLinkFooter() = footerBusiness

    /**
     * Starts INVISIBLE so nothing is drawn until show() or reset() sets the visibility.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_audio_link, this, true)

        // An empty listener makes the panel clickable, so taps on its blank areas are consumed
        // here and do not reach views underneath.
        setOnClickListener { }

        IconFontUtils.setIconFont(findViewById(R.id.btnFollow))
        visibility = View.INVISIBLE

        // 查看对方直播间
        requireViewById<View>(R.id.vLinkRight).setOnClickListener {
            // isNullOrEmpty also covers a null avLinkData, so the jump is skipped before any data
            // has been bound.
            if (avLinkData?.otherLiveRoomId.isNullOrEmpty()) {
                LogUtil.e("[LiveRoom][AudioLink] jump otherRoom liveRoomId isEmpty data:${avLinkData?.toJsonString()}")
                return@setOnClickListener
            }
            ARouter.getInstance().build(Uri.parse("xiaoxingqiu://plugin/LivePlugin?liveRoomId=${avLinkData?.otherLiveRoomId}&withoutAlertDialog=true&source=35")).navigation()
        }
    }

    /**
     * Only the other anchor's avatar and follow button get callbacks, and each reads otherUid at
     * click time, so a later bindLinkData changes the uid passed.
     */
    override fun setClickListeners(userClick: (otherUid: String) -> Unit, followClick: (otherUid: String) -> Unit) {
        requireViewById<YppImageView>(R.id.ivRightAvatar).setOnClickListener {
            userClick.invoke(otherUid ?: "")
        }
        requireViewById<TextView>(R.id.btnFollow).setOnClickListener {
            followClick.invoke(otherUid ?: "")
        }
    }

    /**
     * This only stores and binds data. Module views are not added to the layout until show() runs.
     */
    override fun bindLinkData(anchor: LivePeopleInfo, otherAnchor: LivePeopleInfo, data: AVLinkData, extraData: AVLinkExtraData,
                          headerBusiness: IAVLinkBusiness?, footerBusiness: IAVLinkBusiness?) {
        avLinkData = data
        otherUid = otherAnchor.uid
        gameCode = data.gameCode

        // 自己的信息
        requireViewById<YppImageView>(R.id.ivLeftAvatar).load(anchor.avatar)
        requireViewById<MarqueeTextView>(R.id.tvLeftName).text = anchor.username

        // 对方的信息
        requireViewById<YppImageView>(R.id.ivRightAvatar).load(otherAnchor.avatar)
        requireViewById<MarqueeTextView>(R.id.tvRightName).text = otherAnchor.username

        // 是否关注对方
        requireViewById<TextView>(R.id.btnFollow).visibility = if (otherAnchor.isFollow) View.GONE else View.VISIBLE

        this.headerBusiness = headerBusiness
        this.footerBusiness = footerBusiness
        headerBusiness?.bindData(data, extraData)
        // this.footerBusiness was assigned the parameter one line earlier, so both calls reach the
        // newly bound modules.
        this.footerBusiness?.bindData(data, extraData)
    }

    override fun updateFollowState(uid: String, isFollow: Boolean) {
        // Follow changes for any other user are ignored. A null otherUid never matches a non-null
        // uid.
        if (otherUid != uid) return

        requireViewById<TextView>(R.id.btnFollow).visibility = if (isFollow) View.GONE else View.VISIBLE
        if (isFollow) {
            // The toast appears only on a change to followed, never on unfollow.
            LuxToast.show("关注成功")
        }
    }

    /**
     * rightAnimDrawable is reset but kept, so the next playRightAnim can reuse it without loading
     * the resource again.
     */
    override fun reset() {
        rightAnimDrawable?.reset()
        requireViewById<YppImageView>(R.id.ivRightAnimView).setImageDrawable(null)

        requireViewById<SVGAImageView>(R.id.pkAnimation).stopAnimation(true)
        requireViewById<SVGAImageView>(R.id.pkAnimation).setImageDrawable(null)

        // Modules are released while they are still attached, before their views are removed.
        headerBusiness?.release()
        footerBusiness?.release()
        requireViewById<FrameLayout>(R.id.flBusinessHeader).removeAllViews()
        requireViewById<FrameLayout>(R.id.flBusinessFooter).removeAllViews()
        requireViewById<FrameLayout>(R.id.flContent).visibility = View.INVISIBLE
        requireViewById<FrameLayout>(R.id.flBusinessHeader).visibility = View.INVISIBLE
        requireViewById<FrameLayout>(R.id.flBusinessFooter).visibility = View.INVISIBLE
        requireViewById<SVGAImageView>(R.id.pkAnimation).visibility = View.INVISIBLE
        visibility = View.GONE
    }

    /**
     * Hides the anchor rows, the background and the SVGA first, so the chosen entry path decides
     * how and when they appear.
     */
    override fun show(skipAnimation: Boolean, holdLonger: Boolean) {
        (layoutParams as MarginLayoutParams).topMargin = LuxScreenUtil.dp2px(80f)
        visibility = View.VISIBLE
        requireViewById<FrameLayout>(R.id.flContent).visibility = View.VISIBLE
        requireViewById<FrameLayout>(R.id.flBusinessHeader).visibility = View.VISIBLE
        requireViewById<FrameLayout>(R.id.flBusinessFooter).visibility = View.VISIBLE
        requireViewById<RelativeLayout>(R.id.rlLeftAnchorInfo).visibility = View.INVISIBLE
        requireViewById<RelativeLayout>(R.id.rlRightAnchorInfo).visibility = View.INVISIBLE
        requireViewById<View>(R.id.vBackground).visibility = View.INVISIBLE
        requireViewById<SVGAImageView>(R.id.pkAnimation).visibility = View.INVISIBLE

        // Clearing both slots first means a repeated show() does not try to add a module view that
        // is still a child of its slot.
        requireViewById<FrameLayout>(R.id.flBusinessHeader).removeAllViews()
        requireViewById<FrameLayout>(R.id.flBusinessFooter).removeAllViews()
        headerBusiness?.let {
            // Each module must itself be a View, or the cast throws.
            requireViewById<FrameLayout>(R.id.flBusinessHeader).addView(it as View, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        footerBusiness?.let {
            requireViewById<FrameLayout>(R.id.flBusinessFooter).addView(it as View, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        }

        // Example: "BARRIER_PK" gives 280 dp to the background and content. Any other code gives
        // 200 dp (280 − 80) to those and also to the header slot.
        var barrierHeight=280f
        if (gameCode=="BARRIER_PK"){
            findViewById<View>(R.id.vBackground)?.layoutParams?.height=LuxScreenUtil.dp2px(barrierHeight)
            findViewById<FrameLayout>(R.id.flContent)?.layoutParams?.height=LuxScreenUtil.dp2px(barrierHeight)
        }else{
            findViewById<View>(R.id.vBackground)?.layoutParams?.height=LuxScreenUtil.dp2px(barrierHeight-80)
            findViewById<FrameLayout>(R.id.flContent)?.layoutParams?.height=LuxScreenUtil.dp2px(barrierHeight-80)
            findViewById<FrameLayout>(R.id.flBusinessHeader)?.layoutParams?.height=LuxScreenUtil.dp2px(barrierHeight-80)
        }

        // 显示双方主播信息
        val showAnchorInfo = {
            requireViewById<RelativeLayout>(R.id.rlLeftAnchorInfo).visibility = View.VISIBLE
            requireViewById<RelativeLayout>(R.id.rlRightAnchorInfo).visibility = View.VISIBLE
            requireViewById<View>(R.id.vBackground).visibility = View.VISIBLE
            findViewById<YppImageView>(R.id.ivLeftAvatar)?.layoutParams?.height=LuxScreenUtil.dp2px(52f)
            findViewById<YppImageView>(R.id.ivLeftAvatar)?.layoutParams?.width=LuxScreenUtil.dp2px(52f)
            findViewById<YppImageView>(R.id.ivRightAvatar)?.layoutParams?.height=LuxScreenUtil.dp2px(52f)
            findViewById<YppImageView>(R.id.ivRightAvatar)?.layoutParams?.width=LuxScreenUtil.dp2px(52f)
            findViewById<YppImageView>(R.id.ivRightAnimView)?.layoutParams?.width=LuxScreenUtil.dp2px(68f)
            findViewById<YppImageView>(R.id.ivRightAnimView)?.layoutParams?.height=LuxScreenUtil.dp2px(68f)
        }

        // When skipAnimation is true or the game code is "BARRIER_PK", the full SVGA plays and the
        // anchors slide in. Otherwise the SVGA is frozen on its last frame and the anchor info is
        // shown at once.
        if (skipAnimation || (gameCode=="BARRIER_PK")) {
            SVGAParser(context).decodeFromAssets("live_audio_link_pk.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // Decoding finishes asynchronously, so the panel may have been reset or
                    // detached meanwhile. In that case nothing is shown.
                    if (isAttachedToWindow && visibility == View.VISIBLE) {
                        showAnimation(videoItem)
                        // 显示关注按钮
                        please(200L) {
                            // Example: with holdLonger the follow button starts fading in after
                            // 5400 ms, otherwise after 600 ms, and the fade lasts 200 ms.
                            if (requireViewById<TextView>(R.id.btnFollow).visibility == View.VISIBLE) {
                                requireViewById<TextView>(R.id.btnFollow).alpha = 0f
                                animate(requireViewById<TextView>(R.id.btnFollow)) {
                                    visible()
                                }
                            }
                        }.withStartDelay(if (holdLonger) 5400L else 600L).start()
                    }
                }

                // If decoding fails, the anchor info still appears, without motion.
                override fun onError() {
                    showAnchorInfo()
                }
            })
        } else {
            SVGAParser(context).decodeFromAssets("live_audio_link_pk.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (isAttachedToWindow && visibility == View.VISIBLE) {
                        requireViewById<SVGAImageView>(R.id.pkAnimation).visibility = View.VISIBLE
                        val drawable = SVGADrawable(videoItem)
                        requireViewById<SVGAImageView>(R.id.pkAnimation).setImageDrawable(drawable)
                        // The view jumps to frame frames - 1 without playing, so no motion is shown.
                        requireViewById<SVGAImageView>(R.id.pkAnimation).stepToFrame(videoItem.frames - 1, false)
                    }
                }

                // Errors are ignored on this path because showAnchorInfo() below already runs
                // regardless of decoding.
                override fun onError() {}
            })
            showAnchorInfo()
        }

        // Modules are notified after their views have been added to the slots above.
        headerBusiness?.onShow(holdLonger)
        footerBusiness?.onShow(holdLonger)
    }

    override fun handleEvent(event: LiveEvent) {
        // Events are dropped while hidden or detached, which includes every moment after reset()
        // sets GONE.
        if (!isAttachedToWindow || visibility != View.VISIBLE) return

        headerBusiness?.onLiveEvent(event)
        footerBusiness?.onLiveEvent(event)
    }

    override fun handleMessage(message: CRoomMessage) {
        if (!isAttachedToWindow || visibility != View.VISIBLE) return

        headerBusiness?.onReceiveMsg(message)
        footerBusiness?.onReceiveMsg(message)
    }

    /**
     * Modules get every SEI packet first. The speaking animation then plays only for voice data
     * whose speaking list includes the other anchor's uid.
     */
    override fun handleSEI(data: SEIData) {
        if (!isAttachedToWindow || visibility != View.VISIBLE) return

        headerBusiness?.onSeiData(data)
        footerBusiness?.onSeiData(data)

        if (data is SEIData.VoiceData && data.speakingUids.contains(otherUid)) {
            playRightAnim()
        }
    }

    override fun onLinkStateChanged(isLinked: Boolean, isMuted: Boolean) {
    }

    override fun release() {
    }

    /**
     * With loops = 1 and clearsAfterStop = false, the SVGA plays once and stays on its final
     * frame.
     */
    private fun showAnimation(entity: SVGAVideoEntity) {
        requireViewById<SVGAImageView>(R.id.pkAnimation).visibility = View.VISIBLE
        requireViewById<SVGAImageView>(R.id.pkAnimation).loops = 1
        requireViewById<SVGAImageView>(R.id.pkAnimation).clearsAfterStop = false
        var drawable = SVGADrawable(entity)
        requireViewById<SVGAImageView>(R.id.pkAnimation).setImageDrawable(drawable)
        requireViewById<SVGAImageView>(R.id.pkAnimation).startAnimation()

        // 左右偏移
        val translationX = (LuxScreenUtil.getScreenWidth() / 4).toFloat() + LuxScreenUtil.dp2px(44f)

        requireViewById<RelativeLayout>(R.id.rlLeftAnchorInfo).visibility = View.VISIBLE
        requireViewById<RelativeLayout>(R.id.rlRightAnchorInfo).visibility = View.VISIBLE

        // 头像平移动画
        val objectAnimator = AnimatorSet()
        // Example: on a 1080 px wide screen at 3 px per dp, translationX is 270 + 132 = 402 px.
        // The left row moves from −402 to 20 to 0, and the right row mirrors this, overshooting by
        // 20 px before settling.
        objectAnimator.playTogether(ObjectAnimator.ofFloat(requireViewById<RelativeLayout>(R.id.rlLeftAnchorInfo), "translationX", -translationX, 20f, 0f),
                ObjectAnimator.ofFloat(requireViewById<RelativeLayout>(R.id.rlRightAnchorInfo), "translationX", translationX, -20f, 0f))
        objectAnimator.duration = 600L
        objectAnimator.start()

        // 背景透明度动画
        please(if (gameCode=="BARRIER_PK") 200L else 500L) {
            requireViewById<View>(R.id.vBackground).alpha = 0f
            animate(requireViewById<View>(R.id.vBackground)) {
                visible()
            }
        }.start()
    }

    /**
     * Repeated SEI packets arrive while the other anchor speaks, so the early returns stop the
     * animation from restarting mid-play.
     */
    private fun playRightAnim() {
        if (requireViewById<YppImageView>(R.id.ivRightAnimView).isAnimating().booleanOrFalse()) {
            return
        }
        // After the first play ends, the cached drawable is reset to its start and set back on the
        // view instead of reloading the resource.
        if (rightAnimDrawable != null) {
            if (rightAnimDrawable?.isRunning == true) {
                return
            }
            rightAnimDrawable?.reset()
            requireViewById<YppImageView>(R.id.ivRightAnimView).setImageDrawable(rightAnimDrawable)
            return
        }
        requireViewById<YppImageView>(R.id.ivRightAnimView).stopAnimation()
        // On the first play the resource is loaded once with a single loop. When it ends, the
        // drawable is cached and the view is cleared.
        requireViewById<YppImageView>(R.id.ivRightAnimView).setLoopCount(1).autoPlay(true).setPlayListener(object : DrawablePlayListener() {
            override fun onPlayEnd(drawable: Drawable?) {
                super.onPlayEnd(drawable)
                // The nullable type check also accepts null. A null end drawable leaves the cache
                // empty, so the next call takes this loading path again.
                if (drawable is APNGDrawable?) {
                    rightAnimDrawable = drawable
                }
                requireViewById<YppImageView>(R.id.ivRightAnimView).setImageDrawable(null)
            }
        }).loadResource(R.raw.live_voice_playing_big)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // findViewById with a safe call tolerates the view being absent while detaching.
        findViewById<YppImageView>(R.id.ivRightAnimView)?.stopAnimation()
    }
}
