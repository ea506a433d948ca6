/*
 * Shows a game award in a dialog fragment. The award arrives as a parcelable stored under the
 * "info" argument key by newInstance. initViews first rounds and colours the container, then fills
 * the texts and images from that award, and finally wires the close control. The main button and
 * the two task links each navigate to a URL from the award, record a tracking event and dismiss
 * the dialog. If the argument is missing, only the background and the close control are set up.
 */
package com.ixrovio.live.liveroom.gamecontainer

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.msg.GameAwardMessage
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.button.LuxButton

/**
 * 获奖展示弹窗
 */
class GameAwardDialog : ManagedDialogFragment() {
    override fun getLayoutResId(): Int =
        R.layout.live_dialog_game_award

    override fun getAnimationStyle(): Int =
        R.style.LivePopupDialogAnimation

    /**
     * The award binding reads views through requireView, so this must run after the layout has
     * been inflated.
     */
    override fun initViews() {
        AppMethodBeat.i(39952)
        applyContainerBackground()
        bindGameAward()
        bindCloseButton()
        AppMethodBeat.o(39952)
    }

    /**
     * Replaces the container background with a rounded-rectangle drawable, using the qb_px_14
     * dimension as the corner radius and the lux_c12 colour as the fill.
     */
    private fun applyContainerBackground() {
        AppMethodBeat.i(39953)
        requireView().requireViewById<ConstraintLayout>(R.id.containerView).apply {
            val drawable = GradientDrawable()
            drawable.cornerRadius = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_14).toFloat()
            drawable.setColor(ResourceUtil.getColor(R.color.lux_c12))
            this.background = drawable
        }
        AppMethodBeat.o(39953)
    }

    /**
     * The "info" key must match the one written in newInstance. A different key makes
     * getParcelable return null, and the let block is skipped entirely.
     */
    private fun bindGameAward() {
        AppMethodBeat.i(39954)
        (arguments?.getParcelable<GameAwardMessage.GameAwardInfo>("info"))?.let { info ->
            if (info.rewards.isNotEmpty()) {
                requireView().requireViewById<YppImageView>(R.id.ivStarCoin).load(info.rewards[0].icon)
                requireView().requireViewById<TextView>(R.id.tvStarCoin).apply {
                    text = info.rewards[0].name
                }
            }
            requireView().requireViewById<TextView>(R.id.tvTitle).apply {
                text = info.title
            }
            requireView().requireViewById<LuxButton>(R.id.btnHappyTake).apply {
                text = info.btnDesc.orEmpty()
            }
            requireView().requireViewById<YppImageView>(R.id.ivBubbleTip).load(info.bubbleString)
            requireView().requireViewById<TextView>(R.id.tvDesc).apply {
                text = (info.bottomContent)
            }
            // The link text and its icon share one visibility rule based on the received flag,
            // with null treated as false.
            requireView().requireViewById<TextView>(R.id.tvLinkDesc).apply {
                goneOrVisible(info.received.booleanOrFalse())
            }
            requireView().requireViewById<TextView>(R.id.tvDescIcon).apply {
                goneOrVisible(info.received.booleanOrFalse())
            }
            requireView().requireViewById<TextView>(R.id.tvLinkDesc).apply {
                text = info.jumpTaskString
            }
            // The main button goes to jumpEdenUrl and tracks gamePlay as a string, with null
            // becoming "0". The two task controls below instead share routeAndDismiss with
            // jumpTaskUrl.
            requireView().requireViewById<LuxButton>(R.id.btnHappyTake).setOnClickListener {
                RouterUtils.navigate(info.jumpEdenUrl)
                LiveTraceUtil.trackButton(info.gamePlay.intOrZero().toString())
                dismiss()
            }
            requireView().requireViewById<TextView>(R.id.tvLinkDesc).setOnClickListener {
                routeAndDismiss(info.jumpTaskUrl, info.gamePlay)
            }

            // The icon font is applied before the click listener is set, so the icon glyph renders
            // on the same view that later receives taps.
            IconFontUtils.applyIconFont(requireView().findViewById<TextView>(R.id.tvDescIcon))
            requireView().requireViewById<TextView>(R.id.tvDescIcon).setOnClickListener {
                routeAndDismiss(info.jumpTaskUrl, info.gamePlay)
            }
        }
        AppMethodBeat.o(39954)


    }

    /**
     * A null gamePlay is tracked as 0 through intOrZero. Navigation happens before the dialog
     * dismisses itself.
     */
    private fun routeAndDismiss(url: String?, gamePlay: Int?) {
        AppMethodBeat.i(39955)
        RouterUtils.navigate(url)
        LiveTraceUtil.trackStarClick(gamePlay.intOrZero())
        dismiss()
        AppMethodBeat.o(39955)
    }

    private fun bindCloseButton() {
        AppMethodBeat.i(39956)
        IconFontUtils.applyIconFont(requireView().findViewById<TextView>(R.id.tvClose))
        requireView().requireViewById<TextView>(R.id.tvClose).setOnClickListener {
            dismiss()
        }
        AppMethodBeat.o(39956)
    }

    /**
     * Returns a fixed height taken from the qb_px_300 dimension, whatever the award content is.
     */
    override fun getDialogHeight(): Int {
        AppMethodBeat.i(39958)
        val height = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_300)
        AppMethodBeat.o(39958)
        return height
    }

    companion object {
        /**
         * Stores the award under the "info" key so that bindGameAward can read it back, including
         * after the fragment is recreated from its arguments.
         */
        fun newInstance(info: GameAwardMessage.GameAwardInfo): GameAwardDialog {
            AppMethodBeat.i(39938)
            val dialog = GameAwardDialog()
            val data = Bundle().apply {
                putParcelable("info", info)
            }
            dialog.arguments = data
            AppMethodBeat.o(39938)
            return dialog
        }
    }
}
