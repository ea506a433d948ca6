/*
 * Shows a two-anchor video link overlay: it inflates its layout, fills both anchors' avatars and
 * names plus a follow button for the other anchor, and sizes the animation area from the screen
 * width. showLinkInfo stores the other anchor, then either decodes an SVGA asset and runs a staged
 * animation through showAnimation, or shows the link info row at once. The callback given to
 * setPkAnimFinishCallback is read when those paths reach it, so it must be set before showLinkInfo
 * for either path to call it. Every view lookup goes through findCachedView, which keeps
 * findViewById results in a map keyed by id.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.mivomex.common.view.MarqueeTextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * Implements ILiveLinkDecorCommonView; each override first asks PatchDispatcher and returns
 * without running its body when the result reports isSupported.
 */
class LiveLinkCommonVideoDecorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr), ILiveLinkDecorCommonView {

    /**
     * Only assigned in setPkAnimFinishCallback; if it is still null when a path reaches it, that
     * path finishes without a notification.
     */
    private var pkAnimFinishCallback: (() -> Unit)? = null

    private var linkData: AVLinkData? = null
    /**
     * Read when the click listeners fire, not when they are registered, so a click before
     * showLinkInfo passes an empty uid.
     */
    private var otherAnchor: LivePeopleInfo? = null

    /**
     * Inflates with attachToRoot true so the layout's views become children of this view, then
     * replaces its own layout params with a full-width box three quarters as tall as the screen
     * width, e.g. 1080 px wide gives 1080*3/4 = 810 px.
     */
    init {
        AppMethodBeat.i(52585);
        LayoutInflater.from(context).inflate(R.layout.live_view_link_decor_common_video, this, true)
        findCachedView<TextView>(R.id.btnFollow).let {
            IconFontUtils.setIconFont(it)
        }
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, LuxScreenUtil.getScreenWidth() * 3 / 4)
        AppMethodBeat.o(52585);
    }

    /**
     * isPk:是否触发PK动画
     * anchor：自己主播信息
     * otherAnchor：对方主播信息
     * linkData:连接数据
     */
    override fun showLinkInfo(isPk: Boolean, anchor: LivePeopleInfo, otherAnchor: LivePeopleInfo, linkData: AVLinkData?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isPk, anchor, otherAnchor, linkData), this, false, 4515, 0).isSupported) return
        AppMethodBeat.i(52579);
        this.linkData = linkData
        this.otherAnchor = otherAnchor

        findCachedView<YppImageView>(R.id.ivLeftAvatar).loadUrl(anchor.avatar)
        findCachedView<MarqueeTextView>(R.id.tvLeftName).text = anchor.username

        findCachedView<YppImageView>(R.id.ivRightAvatar).loadUrl(otherAnchor.avatar)

        findCachedView<MarqueeTextView>(R.id.tvRightName).text = otherAnchor.username

        findCachedView<YppImageView>(R.id.ivAvatar).loadUrl(otherAnchor.avatar)
        findCachedView<MarqueeTextView>(R.id.tvName).text = otherAnchor.username

        // The follow button starts hidden when the viewer already follows the other anchor;
        // updateFollowState changes it later.
        findCachedView<TextView>(R.id.btnFollow).visibility = if (otherAnchor.isFollow) View.GONE else View.VISIBLE

        //左右两边高度,左右两边宽度
        var screenWidth = LuxScreenUtil.getScreenWidth()
        // Integer math on a 1080 px screen: 1080*8/15 = 576 px for the animation height, 540 px
        // for each half, and 576*0.27 = 155.52 truncated to 155 px for each side's height.
        var PKAnimationHeight = screenWidth.times(8) / 15
        var LeftRightWidth = screenWidth / 2
        var leftRightHeight = (PKAnimationHeight.times(0.27)).toInt()

        //左右头像相对于动图BottomMargin
        var avatarLeftMarginAttr = (PKAnimationHeight.times(0.235)).toInt();
        var avatarRightMarginAttr = (PKAnimationHeight.times(0.14)).toInt();

        //获取控件
        var flPkAnimation = findCachedView<FrameLayout>(R.id.flPkAnimation).layoutParams;
        // The casts throw ClassCastException unless the parent gives these children margin layout
        // params; the values below are written into those params objects in place.
        var rlLeftAnchorInfo = findCachedView<RelativeLayout>(R.id.rlLeftAnchorInfo).layoutParams as ViewGroup.MarginLayoutParams;
        var rlRightAnchorInfo = findCachedView<RelativeLayout>(R.id.rlRightAnchorInfo).layoutParams as ViewGroup.MarginLayoutParams;

        //布局赋值
        flPkAnimation.width = screenWidth;
        flPkAnimation.height = PKAnimationHeight;

        rlLeftAnchorInfo.width = LeftRightWidth;
        rlLeftAnchorInfo.height = leftRightHeight;
        rlLeftAnchorInfo.bottomMargin = avatarLeftMarginAttr;

        rlRightAnchorInfo.width = LeftRightWidth;
        rlRightAnchorInfo.height = leftRightHeight;
        rlRightAnchorInfo.bottomMargin = avatarRightMarginAttr;

        // Both areas are hidden first; the PK path reveals them through the animation, while the
        // non-PK path only shows the info row and leaves the animation frame invisible.
        findCachedView<FrameLayout>(R.id.flPkAnimation).visibility = View.INVISIBLE
        findCachedView<LinearLayout>(R.id.llLinkInfo).visibility = View.INVISIBLE
        if (isPk) {
            val parser = SVGAParser(context)
            // Decoding reports back through this completion object; success hands the entity to
            // showAnimation.
            parser.decodeFromAssets("live_video_link_pk.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(videoItem), this, false, 4514, 0).isSupported) return
                    AppMethodBeat.i(52576);
                    showAnimation(videoItem)
                    AppMethodBeat.o(52576);
                }

                // A failed decode shows the info row without animation and never invokes
                // pkAnimFinishCallback.
                override fun onError() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4514, 1).isSupported) return
                    AppMethodBeat.i(52577);
                    findCachedView<LinearLayout>(R.id.llLinkInfo).visibility = View.VISIBLE
                    AppMethodBeat.o(52577);
                }
            })
        } else {
            findCachedView<LinearLayout>(R.id.llLinkInfo).visibility = View.VISIBLE
            // Without PK the callback runs right away, since no animation has to finish first.
            pkAnimFinishCallback?.invoke()
        }

        AppMethodBeat.o(52579);
    }

    private fun showAnimation(videoItem: SVGAVideoEntity) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(videoItem), this, false, 4515, 1).isSupported) return
        AppMethodBeat.i(52580);
        // If the view was detached or hidden before decoding finished, it shows nothing and
        // returns, calling AppMethodBeat.o first to keep it paired with i; both areas stay
        // invisible and the callback is not invoked.
        if (!isAttachedToWindow || visibility != View.VISIBLE) {
            AppMethodBeat.o(52580);
            return
        }
        findCachedView<FrameLayout>(R.id.flPkAnimation).visibility = View.VISIBLE
        // One loop makes the SVGA play a single time.
        findCachedView<SVGAImageView>(R.id.pkAnimation).loops = 1
        val drawable = SVGADrawable(videoItem)
        findCachedView<SVGAImageView>(R.id.pkAnimation).setImageDrawable(drawable)
        findCachedView<SVGAImageView>(R.id.pkAnimation).startAnimation()

        // 先执行左右主播信息动画，再执行连线信息动画，最后回调 pkAnimFinishCallback
        please(200L) {
            findCachedView<RelativeLayout>(R.id.rlLeftAnchorInfo).visibility = View.VISIBLE
            // Each panel starts shifted off its own side by its width, left panel negative and
            // right panel positive, so originalPosition() slides it back to zero translation.
            findCachedView<RelativeLayout>(R.id.rlLeftAnchorInfo).translationX = -findCachedView<RelativeLayout>(R.id.rlLeftAnchorInfo).width.toFloat()
            findCachedView<RelativeLayout>(R.id.rlLeftAnchorInfo).alpha = 1f
            animate(findCachedView<RelativeLayout>(R.id.rlLeftAnchorInfo)) {
                originalPosition()
            }

            findCachedView<RelativeLayout>(R.id.rlRightAnchorInfo).visibility = View.VISIBLE
            findCachedView<RelativeLayout>(R.id.rlRightAnchorInfo).translationX = findCachedView<RelativeLayout>(R.id.rlRightAnchorInfo).width.toFloat()
            findCachedView<RelativeLayout>(R.id.rlRightAnchorInfo).alpha = 1f
            animate(findCachedView<RelativeLayout>(R.id.rlRightAnchorInfo)) {
                originalPosition()
            }

        }.withEndAction {
            // Once the 200 ms slide-in ends, a 2100 ms start delay holds both panels on screen
            // before they fade out over 200 ms.
            please(200L) {
                animate(findCachedView<RelativeLayout>(R.id.rlLeftAnchorInfo)) {
                    invisible()
                }

                animate(findCachedView<RelativeLayout>(R.id.rlRightAnchorInfo)) {
                    invisible()
                }
            }.withEndAction {
                // Alpha is set to 0 before visible() so the row fades in from transparent; it
                // starts 100 ms after the panels fade out, about 2.6 s after the slide-in began.
                findCachedView<LinearLayout>(R.id.llLinkInfo).alpha = 0f
                please(200L) {
                    animate(findCachedView<LinearLayout>(R.id.llLinkInfo)) {
                        visible()
                        // The callback is invoked from inside this final animate block rather than
                        // from a withEndAction.
                        pkAnimFinishCallback?.invoke()
                    }
                }.withStartDelay(100L)
                        .start()
            }.withStartDelay(2100L).start()
        }.start()
        AppMethodBeat.o(52580);
    }

    /**
     * Only the right avatar and the follow button get listeners; both pass the other anchor's uid,
     * and both report the click to AutoTrackerHelper after the caller's lambda runs.
     */
    override fun setClickListeners(userClick: (String) -> Unit, followClick: (String) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(userClick, followClick), this, false, 4515, 2).isSupported) return
        AppMethodBeat.i(52581);
        findCachedView<YppImageView>(R.id.ivRightAvatar).setOnClickListener {
            userClick.invoke(otherAnchor?.uid ?: "")
            AutoTrackerHelper.onViewClick(it)
        }
        findCachedView<TextView>(R.id.btnFollow).setOnClickListener {
            followClick.invoke(otherAnchor?.uid ?: "")
            AutoTrackerHelper.onViewClick(it)
        }
        AppMethodBeat.o(52581);
    }

    override fun setPkAnimFinishCallback(callBack: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(callBack), this, false, 4515, 3).isSupported) return
        AppMethodBeat.i(52582);
        pkAnimFinishCallback = callBack
        AppMethodBeat.o(52582);
    }

    /**
     * Hides the follow button once following and shows a toast; passing false shows the button
     * again without a toast.
     */
    override fun updateFollowState(isFollow: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(isFollow), this, false, 4515, 4).isSupported) return
        AppMethodBeat.i(52583);
        findCachedView<TextView>(R.id.btnFollow).visibility = if (isFollow) View.GONE else View.VISIBLE
        if (isFollow) {
            LuxToast.show("关注成功")
        }
        AppMethodBeat.o(52583);
    }

    override fun handleSeiData(data: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 4515, 5).isSupported) return
        AppMethodBeat.i(52584);

        AppMethodBeat.o(52584);
    }

    /**
     * Created on first lookup; it stays null until findCachedView is first called.
     */
    private var viewCache: HashMap<Int, View?>? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(id: Int): T {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(id), this, false, 4515, 6)
        if (result.isSupported) return result.result as T
        AppMethodBeat.i(52588);
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        // A null from findViewById is stored as null, so a later call for that id sees null again
        // and repeats the lookup.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache?.put(id, view)
        }
        AppMethodBeat.o(52588);
        // The cast is unchecked, so asking for the wrong view type for an id fails at the caller,
        // not here.
        return view as T
    }
}
