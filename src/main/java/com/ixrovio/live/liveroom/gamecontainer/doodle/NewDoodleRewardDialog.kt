package com.ixrovio.live.liveroom.gamecontainer.doodle

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.im.msg.DoodleSettleMessage
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.button.LuxButton

/**
 * desc : “玩涂鸦”礼包卡片
 */
class NewDoodleRewardDialog : ManagedDialogFragment() {

    /**
     * Builds the dialog with the reward passed as the "info" argument; bindRewardData reads it
     * back under the same key.
     */
    companion object {

        fun newInstance(info: DoodleSettleMessage.RewardDetailInfo): NewDoodleRewardDialog {
            AppMethodBeat.i(51967)
            val dialog = NewDoodleRewardDialog()
            dialog.arguments = Bundle().apply {
                putParcelable("info", info)
            }
            AppMethodBeat.o(51967)
            return dialog
        }
    }

    /*********************************** 生命周期 ***********************************/
    override fun initViews() {
        // Background is set first, then the data is bound, then the close button is wired; each
        // step looks its views up through getViewById.
        AppMethodBeat.i(51980)
        initContainerBackground()
        bindRewardData()
        bindCloseButton()
        AppMethodBeat.o(51980)
    }

    private fun initContainerBackground() {
        AppMethodBeat.i(51981)
        (getViewById(R.id.containerView) as ConstraintLayout).background =
            GradientDrawable().apply {
                cornerRadius = ResourceUtil.getDimen(R.dimen.qb_px_14).toFloat()
                setColor(ResourceUtil.getColor(R.color.lux_c12))
            }
        AppMethodBeat.o(51981)
    }

    private fun bindRewardData() {
        AppMethodBeat.i(51982)
        // With no arguments or no "info", every view keeps its layout default. The trace exit call
        // runs before each early return so every i() has a matching o().
        val bundle = arguments ?: run {
            AppMethodBeat.o(51982)
            return
        }
        val info = bundle.getParcelable<DoodleSettleMessage.RewardDetailInfo>("info") ?: run {
            AppMethodBeat.o(51982)
            return
        }
        // The first reward fills the power slot and the second fills the star-coin slot. Later
        // entries are ignored. A null or empty list leaves both slots as laid out.
        info.rewards?.run {
            if (isNotEmpty()) {
                (getViewById(R.id.ivPower) as YppImageView).load(this[0].icon)
                (getViewById(R.id.tvPower) as TextView).text = this[0].name
            }
            if (size > 1) {
                (getViewById(R.id.ivStarCoin) as YppImageView).load(this[1].icon)
                (getViewById(R.id.tvStarCoin) as TextView).text = this[1].name
            }
        }
        (getViewById(R.id.tvTitle) as TextView).text = info.title
        (getViewById(R.id.btnHappyTake) as LuxButton).text = info.btnDesc
        (getViewById(R.id.ivBubbleTip) as YppImageView).load(info.bubbleString)
        (getViewById(R.id.tvDesc) as TextView).text = info.bottomContent
        (getViewById(R.id.tvLinkDesc) as TextView).goneOrVisible(info.received.booleanOrFalse())
        (getViewById(R.id.tvDescIcon) as TextView).goneOrVisible(info.received.booleanOrFalse())
        (getViewById(R.id.tvLinkDesc) as TextView).text = info.jumpTaskString
        (getViewById(R.id.btnHappyTake) as LuxButton).setOnClickListener {
            AppMethodBeat.i(51969)
            RouterUtils.navigate(info.jumpEdenUrl)
            // A null gamePlay is tracked as 0. This button records a star source, while the link
            // and icon record a star click.
            LiveTraceUtil.trackStarSource(info.gamePlay.intOrZero())
            dismiss()
            AppMethodBeat.o(51969)
        }
        (getViewById(R.id.tvLinkDesc) as TextView).setOnClickListener {
            AppMethodBeat.i(51972)
            jumpToUrl(info.jumpTaskUrl, info.gamePlay)
            AppMethodBeat.o(51972)
        }
        // The icon font must be applied before the glyph text can render as an icon.
        IconFontUtils.applyIconFont(getViewById(R.id.tvDescIcon) as TextView)
        (getViewById(R.id.tvDescIcon) as TextView).setOnClickListener {
            AppMethodBeat.i(51974)
            jumpToUrl(info.jumpTaskUrl, info.gamePlay)
            AppMethodBeat.o(51974)
        }
        AppMethodBeat.o(51982)
    }

    /**
     * Shared by the link text and its icon: navigate, record a click with a null gamePlay sent as
     * 0, then close.
     */
    private fun jumpToUrl(url: String?, gamePlay: Int?) {
        AppMethodBeat.i(51984)
        RouterUtils.navigate(url)
        LiveTraceUtil.trackStarClick(gamePlay.intOrZero())
        dismiss()
        AppMethodBeat.o(51984)
    }

    private fun bindCloseButton() {
        AppMethodBeat.i(51985)
        IconFontUtils.applyIconFont(getViewById(R.id.tvClose) as TextView)
        (getViewById(R.id.tvClose) as TextView).setOnClickListener {
            AppMethodBeat.i(51976)
            dismiss()
            AppMethodBeat.o(51976)
        }
        AppMethodBeat.o(51985)
    }

    /*********************************** open ***********************************/
    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_new_doodle_reward
    }

    override fun getThemeStyle(): Int {
        return R.style.LivePopupDialogAnimation
    }

    /**
     * Returns the qb_px_300 dimension as the dialog height.
     */
    override fun getDialogHeight(): Int {
        AppMethodBeat.i(51986)
        val width = ResourceUtil.getDimen(R.dimen.qb_px_300)
        AppMethodBeat.o(51986)
        return width
    }

    override fun onDestroyView() {
        AppMethodBeat.i(51994)
        // The cache is cleared after the view is torn down so later lookups resolve against the
        // next view, not the destroyed one.
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(51994)
    }

    /*********************************** viewCache ***********************************/
    private var viewCache32: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        AppMethodBeat.i(51993)
        viewCache32?.clear()
        AppMethodBeat.o(51993)
    }

    override fun getViewById(viewId: Int): View? {
        AppMethodBeat.i(51991)
        // The map is created lazily on the first lookup.
        viewCache32 ?: HashMap<Int, View?>().let { viewCache32 = it }
        // A missing entry or a cached null both trigger a fresh findViewById.
        val viewById = viewCache32!![viewId] ?: run {
            // Before onCreateView, or after onDestroyView, there is no root view. This returns
            // null and caches nothing.
            val rootView = view ?: run {
                AppMethodBeat.o(51991)
                return null
            }
            rootView.findViewById<View>(viewId).also {
                viewCache32!![viewId] = it
            }
        }
        AppMethodBeat.o(51991)
        return viewById
    }
}
