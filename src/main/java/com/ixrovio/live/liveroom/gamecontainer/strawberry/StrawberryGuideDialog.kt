/*
 * Plays a guide video in a fixed-size dialog, in one of two modes chosen by the flag given to
 * newInstance. In first-guide mode the dialog cannot be cancelled, the video plays once and the
 * dialog dismisses itself on the play-end event; otherwise a close button is shown and the video
 * loops. initViews creates the player and calls setupVideo, which binds it to the video view and
 * starts it, and onDismiss stops the player and tears down the view.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.util.base.ScreenUtil

class StrawberryGuideDialog : BaseDialogFragment() {

    /**
     * Null until initViews creates it; all uses go through safe calls.
     */
    private var player: TXVodPlayer? = null

    companion object {
        fun newInstance(isFirstGuide: Boolean): StrawberryGuideDialog {
            val bundle = Bundle()
            bundle.putBoolean("first_guide", isFirstGuide)
            val dialog = StrawberryGuideDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_strawberry_guide
    }

    override fun getDialogWidth(): Int {
        return ScreenUtil.dp2px(300f)
    }

    override fun getAnimationStyle(): Int {
        return R.style.LivePopupDialogAnimation
    }

    override fun initViews() {
        // A new player is made on each initViews call, and onDismiss stops it.
        player = TXVodPlayer(context)

        dialog?.window?.attributes?.height = ScreenUtil.dp2px(522f)

        // Falls back to false when arguments are null, and getBoolean also gives false when the
        // key is missing.
        val isFirstGuide = arguments?.getBoolean("first_guide") ?: false
        if (isFirstGuide) {
            // Back presses and outside taps are ignored, so the video ending is the only way this
            // mode closes.
            isCancelable = false
        } else {
            IconFontUtils.applyIconFont(requireView().findViewById(R.id.btnClose))
            requireView().requireViewById<TextView>(R.id.btnClose).visibility = View.VISIBLE
            requireView().requireViewById<TextView>(R.id.btnClose).setOnClickListener {
                dismiss()
            }
        }

        setupVideo(isFirstGuide)
    }

    private fun setupVideo(isFirstGuide: Boolean) {
        // The view is attached before startPlay so the first frames render into it.
        player?.setPlayerView(view?.findViewById<TXCloudVideoView>(R.id.videoView))
        // A single pass is needed in first-guide mode so playback reaches its end and the listener
        // below can dismiss the dialog.
        player?.isLoop = !isFirstGuide
        val url = "https://media.example/config/76ac867b10e84e1ab6afb8093d32c892.mp4"
        player?.startPlay(url)
        player?.setVodListener(object : ITXVodPlayListener {
            override fun onPlayEvent(vodPlayer: TXVodPlayer?, event: Int, param: Bundle?) {
                // Only first-guide mode closes on end; in the other mode the close button is the
                // way out.
                if (event == TXLiveConstants.PLAY_EVT_PLAY_END && isFirstGuide) {
                    dismiss()
                }
            }

            override fun onNetStatus(vodPlayer: TXVodPlayer?, status: Bundle?) {

            }

        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops the player and then the view, and destroys the view's resources, each time the
        // dialog is dismissed.
        player?.stopPlay(false)
        view?.findViewById<TXCloudVideoView>(R.id.videoView)?.stop(false)
        view?.findViewById<TXCloudVideoView>(R.id.videoView)?.onDestroy()
    }
}
