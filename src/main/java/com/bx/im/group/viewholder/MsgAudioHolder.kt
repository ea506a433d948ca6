/*
 * Renders one audio message bubble and keeps it in step with IMAudioManager playback. bindContent
 * sizes the bubble from the attachment duration and sets the unread dot. It then shows either the
 * live player position with an SVGA animation or the full duration with a static icon, depending
 * on whether this message is the one playing. The audioListener field, registered with the manager
 * on every bind, acts only when the playable's localPath equals the bound message's msgUuid.
 * Animation loads run asynchronously, so the SVGA view's tag records the requested path and
 * results for an older path are dropped.
 */
package com.bx.im.group.viewholder

import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bx.baseim.msg.IMMessageBase
import com.bx.bxui.common.IconfontTextView
import com.bx.core.utils.TimeUtil
import com.bx.im.R
import com.bx.im.audio.AudioControlListener
import com.bx.im.audio.IMAudioManager
import com.bx.im.audio.IMPlayable
import com.bx.im.group.adapter.MsgThemeHolder
import com.bx.im.repository.model.ThemeBubble
import com.bx.im.view.ListSVGImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.velvatra.imservice.attchment.IAudioAttachment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.log.LogUtil
import java.io.File

open class MsgAudioHolder : MsgThemeHolder {
    private var container: ViewGroup? = null
    private var durationIcon: IconfontTextView? = null //静态图标
    private var svgaView: ListSVGImageView? = null //动态SVGA
    private var durationText //语音时长
            : TextView? = null
    private var statusView //未读标记
            : View? = null

    fun getDurationIcon(): IconfontTextView? {
        return durationIcon
    }

    constructor(itemView: View) : super(itemView) {
        container = itemView.findViewById(R.id.audio_container)
        durationIcon = itemView.findViewById(R.id.audio_icon)
        svgaView = itemView.findViewById(R.id.audio_svga)
        durationText = itemView.findViewById(R.id.audio_duration)
        statusView = itemView.findViewById(R.id.audio_unread)
        // Inner bubble padding is 17dp left and right and 10dp top and bottom, converted to
        // pixels.
        setBubblePadding(Rect(LuxScreenUtil.dp2px(17f), LuxScreenUtil.dp2px(10f), LuxScreenUtil.dp2px(17f), LuxScreenUtil.dp2px(10f)))
    }


    override fun onApplyExtra(data: IMMessageBase, isThemeMode: Boolean, bubble: ThemeBubble?) {
        super.onApplyExtra(data, isThemeMode, bubble)
        if (durationIcon != null) {
            applyTextTheme(durationIcon!!, data, isThemeMode, bubble)
        }
        if (durationText != null) {
            applyTextTheme(durationText!!, data, isThemeMode, bubble)
        }
    }

    override fun onApplyBackground(data: IMMessageBase, isThemeMode: Boolean, bubble: ThemeBubble?, backgroundDrawable: Drawable) {
        super.onApplyBackground(data, isThemeMode, bubble, backgroundDrawable)
        container?.background = backgroundDrawable
    }

    private fun updateBubbleWidth(duration: Long) {
        val layoutParams = container?.layoutParams
        if (layoutParams != null) {
            // Milliseconds become whole seconds by integer division, so 4500 ms counts as 4 s.
            layoutParams.width = calcBubbleWidth(duration / 1000L)
            container?.layoutParams = layoutParams
        }
    }

    /**
     * Worked values: 5 s gives 99 + 4·5 = 119dp, 10 s gives 144dp, 30 s gives 164dp, and anything
     * above 60 s stays at 194dp. Zero or negative seconds fall into the first branch and get 99dp.
     */
    private fun calcBubbleWidth(seconds: Long): Int {
        val width: Int
        // 1-10秒起始长度为99dp，每增长1秒增加5dp；10s-60s起始长度为144dp，每增加一秒增加1dp，最大长度194dp
        if (seconds <= 1) {
            width = 99
        } else if (seconds <= 10) {
            width = (99 + (seconds - 1) * 5).toInt()
        } else if (seconds <= 60) {
            width = (144 + (seconds - 10)).toInt()
        } else {
            width = 194
        }
        return LuxScreenUtil.dp2px(width.toFloat())
    }

    @SuppressLint("SetTextI18n")
    private fun setDurationText(milliseconds: Long) {
        durationText?.run {
            //ms to s
            val seconds = TimeUtil.roundToSeconds(milliseconds)
            // A non-negative result is shown with a trailing double-quote mark, for example 12
            // becomes 12". A negative result blanks the text.
            if (seconds >= 0) {
                text = seconds.toString() + "\""
            } else {
                text = ""
            }
        }
    }

    override fun bindContent(data: IMMessageBase, position: Int) {
        // Registration comes before the attachment check, so a non-audio message still leaves the
        // listener registered under this holder's hashCode.
        IMAudioManager.addControlListener(hashCode(), audioListener)
        // Returning here leaves the width, unread dot and text from whatever this holder last
        // bound.
        val audio = data.msgAttachment as? IAudioAttachment ?: return
        val duration = audio.duration
        updateBubbleWidth(duration)

        //未读状态
        val showUnread = data.isReceived && data.imMessage.msgAttachState == 1
        statusView?.visibility = if (showUnread) View.VISIBLE else View.GONE

        //播放状态
        val iManager = IMAudioManager
        val currentAudio = iManager.createPlayable(data)
        // While this message is playing, the text shows the player's position rather than the
        // total duration.
        if (iManager.isPlayingPlayable(currentAudio)) {
            val curPosition = iManager.getPlayerPosition()
            setDurationText(curPosition.toLong())
            playAnimation(data)
        } else {
            setDurationText(duration)
            showStaticIcon(data)
        }
    }

    private fun playAnimation(item: IMMessageBase) {
        svgaView?.let { svga ->
            val bubble = findThemeBubble(item)
            // A theme bubble can supply its own animation file path. When it gives none, the
            // bundled asset path is used and loaded from assets.
            val animation = bubble?.audioAnimation
            val isAsset = animation.isNullOrEmpty()
            val path = if (animation.isNullOrEmpty()) "svga/im_audio.svga" else animation
            // Skips reloading when this view already holds the same path and svga.isAnimating is true.
            if (svga.tag == path && svga.isAnimating) {
                return
            }
            // The tag is set before the asynchronous parse starts. Both callbacks compare against
            // it, so a holder rebound to a different path ignores the stale result.
            svga.tag = path
            val callBack = object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (svga.tag == path) {
                        svga.visibility = View.VISIBLE
                        getDurationIcon()?.visibility = View.GONE
                        svga.setVideoItem(videoItem)
                        svga.startAnimation()
                    }
                }

                override fun onError() {
                    if (svga.tag == path) {
                        getDurationIcon()?.visibility = View.VISIBLE
                        svga.visibility = View.GONE
                    }
                    // The error is logged even when the tag no longer matches.
                    val tag = holderName
                    val tid = if (bubble == null) "" else bubble.themeId
                    LogUtil.d("$tag play 录音 svga error themeId $tid")
                }
            }
            if (isAsset) {
                loadAssetsSvga(path, callBack)
            } else {
                loadFileSvga(File(path), callBack)
            }
        }
    }

    private fun showStaticIcon(item: IMMessageBase) {
        durationIcon?.visibility = View.VISIBLE
        svgaView?.stopAnimation()
        svgaView?.visibility = View.GONE
    }

    //点击事件
    override fun onItemClick() {
        super.onItemClick()
        // With no bound message, the click is logged and ignored, and the unread dot is left as it
        // is.
        val item = currentMessage
        if (item == null) {
            LogUtil.d(holderName + " ,Audio Play Tag Data null")
            return
        }
        adapterDelegate?.let { delegate ->
            delegate.onAudioClick(itemView.getContext(), item)
        }
        // Only the view is hidden here. The message's own attach state is not changed in this
        // method.
        if (statusView != null && statusView?.visibility == View.VISIBLE) {
            statusView?.visibility = View.GONE
        }
    }

    //语音播放状态监听
    @JvmField
    val audioListener: AudioControlListener = object : AudioControlListener {
        // Playback events arrive for whichever playable is active, so each handler first checks
        // that it belongs to the bound message. A null message or playable never matches.
        fun isSameMessage(imPlayable: IMPlayable<*>?, item: IMMessageBase?): Boolean {
            return item != null && imPlayable != null && item.msgUuid == imPlayable.localPath
        }

        override fun <T> onPlayProgress(imPlayable: IMPlayable<T>?, curPosition: Int) {
            val item = currentMessage
            if (isSameMessage(imPlayable, item) && item != null) {
                // The progress position replaces the total duration in the text.
                setDurationText(curPosition.toLong())
            }
        }

        override fun <T> onPlayPrepared(imPlayable: IMPlayable<T>?) {
            val item = currentMessage
            if (isSameMessage(imPlayable, item) && item != null) {
                playAnimation(item)
            }
        }

        override fun <T> onPlayStart(imPlayable: IMPlayable<T>?) {
            // Start, error and completion all go through updateDuration, which restores the total
            // duration and the static icon.
            updateDuration(imPlayable)
        }

        override fun <T> onPlayError(imPlayable: IMPlayable<T>?, error: String?) {
            updateDuration(imPlayable)
        }

        override fun <T> onPlayComplete(imPlayable: IMPlayable<T>?) {
            updateDuration(imPlayable)
        }

        private fun <T> updateDuration(imPlayable: IMPlayable<T>?) {
            val item = currentMessage
            if (isSameMessage(imPlayable, item) && item != null) {
                // The duration is read from imMessage.attachment, not from msgAttachment as in
                // bindContent. A non-audio or missing attachment gives 0.
                val audio = item.imMessage?.attachment as? IAudioAttachment
                val duration = if (audio == null) 0L else audio.duration
                setDurationText(duration)
                showStaticIcon(item)
            }
        }
    }
}
