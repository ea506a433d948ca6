/*
 * Shows a dim-backed dialog listing guess results and offering two buttons. newInstance stores a
 * GuessResultInfo in the arguments bundle under "guess_result_info" and keeps the caller's block
 * in a field. initView then reads the bundle back and wires the buttons. It also binds each
 * GuessResult to one row of the list. The detail button runs the block and then closes the dialog,
 * while the other button only closes it.
 */
package com.ixrovio.live.liveroom.pendantcontainer.guess

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.msg.GuessResult
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import kotlinx.android.synthetic.main.live_dialog_guess_result_layout.*

class GuessResultDialog : ManagedDialogFragment() {

    // Set only by newInstance and invoked only from the detail button; stays null if the dialog is
    // built another way.
    private var dismissCallback: (() -> Unit)? = null
    override fun getLayoutRes(): Int = R.layout.live_dialog_guess_result_layout

    override fun getDimAmount(): Float = .4f

    // Width is 80% of the screen width, truncated; for example, 1080 px gives 864.
    override fun getDialogWidth() = (ScreenUtil.getScreenWidth() * 0.8f).toInt()

    override fun getDialogHeight() = -1

    override fun initView() {
        // Without the parcelled info, initView returns here, so neither button gets a click
        // listener and the list gets no adapter.
        val guessResultInfo = arguments?.getParcelable<GuessResultInfo>("guess_result_info") ?: return
        btnGuessDetail
                .apply {
                    setColors(intArrayOf(ResourceUtils.getColor(R.color.live_EDF2FF)))
                    setOnClickListener {
                        // The block runs before dismiss, so the caller reacts while the dialog is
                        // still attached.
                        dismissCallback?.invoke()
                        dismiss()
                    }
                }
        btnDismiss
                .apply {
                    setColors(
                            intArrayOf(
                                    ResourceUtils.getColor(R.color.lux_c40),
                                    ResourceUtils.getColor(R.color.live_39B7FF)
                            )
                    )
                    setOnClickListener {
                        dismiss()
                    }
                }
        rvGuessResult
                .setHasFixedSize(true)
        rvGuessResult
                .layoutManager = LinearLayoutManager(context)
                .apply { orientation = LinearLayoutManager.VERTICAL }
        rvGuessResult
                .adapter = object : BaseQuickAdapter<GuessResult, BaseViewHolder>(
                R.layout.live_item_guess_result_layout,
                guessResultInfo.guessList
        ) {
            override fun convert(helper: BaseViewHolder, item: GuessResult) {
                // Each row shows the item's title, desc and amount in its three text views, in
                // that order.
                helper.setText(R.id.tvCellGuessContent, item.title.orEmpty())
                helper.setText(R.id.tvWinContent, item.desc.orEmpty())
                helper.setText(R.id.tvGuessDiamond, item.amount.orEmpty())
            }
        }
    }


    companion object {

        /**
         * The key used here must match the one read in initView, or the dialog shows nothing.
         */
        fun newInstance(
                guessResultInfo: GuessResultInfo,
                block: () -> Unit
        ) = GuessResultDialog()
                .apply {
                    val bundle = Bundle()
                    bundle.putParcelable("guess_result_info", guessResultInfo)

                    arguments = bundle
                    dismissCallback = block
                }

    }
}
