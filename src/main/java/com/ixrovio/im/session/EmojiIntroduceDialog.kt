/*
 * Shows a centered 270dp dialog that loads an emoji sample image from a URL and offers two ways
 * out. The URL travels only through the fragment arguments: newInstance stores it under
 * KEY_EMOJI_URL, and initViews reads it back after the view exists, so the dialog is meant to be
 * built through newInstance. The action button opens ApiConfig.getEmojiRealizeUrl() through
 * ARouter when that value is non-empty and then dismisses, while the close icon only dismisses.
 * Most methods first ask PatchDispatcher and return its result when the dispatch reports itself
 * supported, and AppMethodBeat.i/o calls bracket each body with a matching id.
 */
package com.ixrovio.im.session

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.im.R
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.network.ApiConfig
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * @description 表情拾取器空表情的提示弹窗
 */
class EmojiIntroduceDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(url: String?): EmojiIntroduceDialog {
            // When the dispatch is supported, its result replaces the whole factory and no new
            // dialog is built here.
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(url), this, false, 1610, 0)
            if (patchResult.isSupported) {
                return patchResult.result as EmojiIntroduceDialog
            }
            AppMethodBeat.i(48591)
            return EmojiIntroduceDialog().apply {
                arguments = Bundle().apply {
                    // A null url is stored as null, and initViews turns it into an empty string
                    // through orEmpty before loading.
                    putString(KEY_EMOJI_URL, url)
                }
            }.also {
                AppMethodBeat.o(48591)
            }
        }

        private const val KEY_EMOJI_URL = "emoji_url"

        init {
            AppMethodBeat.i(48629)
            AppMethodBeat.o(48629)
        }
    }
    override fun getLayoutResId(): Int {
        return R.layout.im_dialog_emoji_introduce
    }

    override fun getDialogWidth(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1613, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(48621)
        // Width is fixed in density-independent pixels, so on a 3x density screen 270dp becomes
        // 810 pixels.
        val result = LuxScreenUtil.dp2px(270f)
        AppMethodBeat.o(48621)
        return result
    }

    override fun getTheme(): Int {
        return R.style.IMPopupDialogAnimation
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getDimAmount(): Float {
        return 0.4f
    }

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1613, 0).isSupported) {
            return
        }
        AppMethodBeat.i(48619)
        // arguments is null when the dialog was not created by newInstance; the ?. call plus
        // orEmpty then yields an empty URL instead of throwing.
        val url = arguments?.getString(KEY_EMOJI_URL).orEmpty()
        requireView().requireViewById<YppImageView>(R.id.ivEmojiSample)
            .load(url)
        requireView().requireViewById<LuxButton>(R.id.btnRealizeEmoji)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 1611, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(48601)
                    // The route is checked for emptiness first, so an unset route skips navigation
                    // but the dialog is still dismissed below.
                    if (!TextUtils.isEmpty(ApiConfig.getEmojiRealizeUrl())) {
                        ARouter.getInstance().build(ApiConfig.getEmojiRealizeUrl()).navigation()
                    }
                    // Dismissal follows the navigation request, and the click is reported to the
                    // tracker after both.
                    dismiss()
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(48601)
                }
            })
        // The close TextView shows an icon-font glyph, so the font is applied before the listener
        // is attached.
        IconFontUtils.setIconFont(requireView().requireViewById<TextView>(R.id.tvEmojiClose))
        requireView().requireViewById<TextView>(R.id.tvEmojiClose)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 1612, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(48608)
                    dismiss()
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(48608)
                }
            })
        AppMethodBeat.o(48619)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(48638)
        super.onDestroyView()
        AppMethodBeat.o(48638)
    }
}
