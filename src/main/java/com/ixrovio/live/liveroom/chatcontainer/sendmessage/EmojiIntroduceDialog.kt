/*
 * Shows a centered popup that introduces custom emoji. newInstance packs an image URL into the
 * fragment arguments, and initView reads it back to load the sample image and wire up two buttons.
 * The action button records a click, routes to the page from ApiConfig.getEmojiRealizeUrl and
 * closes the dialog; the close label only closes it. Layout, dim level, gravity, animation and a
 * fixed 270dp width come from overrides that the ManagedDialogFragment base reads. Most methods
 * first ask PatchDispatcher whether to run a replacement, and return early if so.
 */
package com.ixrovio.live.liveroom.chatcontainer.sendmessage

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.network.ApiConfig
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * 自定义表情介绍
 */
class EmojiIntroduceDialog : ManagedDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_emoji_introduce
    }

    override fun getDimAmount(): Float {
        return 0.4f
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getAnimationStyle(): Int {
        return R.style.LivePopupDialogAnimation
    }

    override fun initView() {
        // When the dispatcher reports the call as supported, the whole body is skipped, including
        // both click listeners, and the AppMethodBeat.i/o pair is never entered.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2958, 0).isSupported) {
            return
        }
        AppMethodBeat.i(18052)
        // The key must match the one written in newInstance; a missing argument or a null URL
        // becomes an empty string here instead of null.
        val emojiUrl = arguments?.getString("emoji_url").orEmpty()
        requireView().findViewById<YppImageView>(R.id.ivEmojiSample)!!.load(emojiUrl)
        requireView().findViewById<LuxButton>(R.id.btnRealizeEmoji)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2956, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(18030)
                // Tracking runs before navigation and dismiss, so the click is recorded even
                // though the dialog closes right after.
                YppTracker.trackClick("ElementId-4ADFAFB3", "PageId-H89A69BG")
                RouterUtils.navigate(ApiConfig.getEmojiRealizeUrl())
                dismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(18030)
            }
        })
        // The icon font is applied to the close label before its listener is set; both calls look
        // up the same view by id.
        IconFontUtils.applyIconFont(requireView().findViewById<TextView>(R.id.tvEmojiClose))
        requireView().findViewById<TextView>(R.id.tvEmojiClose)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2957, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(18035)
                dismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(18035)
            }
        })
        AppMethodBeat.o(18052)
    }

    override fun getDialogWidth(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2958, 1)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(18054)
        // 270dp is converted to pixels for the current screen density; the dispatcher path above
        // may return a different Int.
        val windowWidth = LuxScreenUtil.dp2px(270f)
        AppMethodBeat.o(18054)
        return windowWidth
    }

    override fun isImmersive(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2958, 2)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(18055)
        // Defers to the base class's isImmersiveMode instead of returning a fixed value.
        val immersive = isImmersiveMode()
        AppMethodBeat.o(18055)
        return immersive
    }

    companion object {

        fun newInstance(emojiUrl: String?): EmojiIntroduceDialog {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(emojiUrl), this, false, 2955, 0)
            if (result.isSupported) {
                return result.result as EmojiIntroduceDialog
            }
            AppMethodBeat.i(18023)
            // The URL is set on a fresh instance through a Bundle, so it stays available when the
            // system recreates the fragment.
            val fragment = EmojiIntroduceDialog()
            val bundle = Bundle()
            bundle.putString("emoji_url", emojiUrl)
            fragment.arguments = bundle
            AppMethodBeat.o(18023)
            return fragment
        }
    }
}
