/*
 * Shows a centered dialog that presents a recommended live room from a WakeUpBean and lets the
 * user close it or jump to the room. newInstance packs the bean into the fragment arguments under
 * "data". setupViews reads it back to fill the title, cover, hot value, anchor name and button.
 * The animated anchor icon that setupViews starts is cleared again in onDestroy.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.view.Gravity
import android.os.Bundle
import androidx.core.view.isVisible
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.WakeUpBean
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import kotlinx.android.synthetic.main.live_dialog_playwith_back.*

class PlayWithBackDialog : ManagedDialogFragment() {



    override fun getLayoutId(): Int = R.layout.live_dialog_playwith_back

    override fun getThemeRes(): Int = R.style.MenuCenterDialogAnimation

    // Leaves a 40dp margin on each side: on a 1080px-wide screen at density 3, 80dp is 240px, so
    // the dialog is 840px wide.
    override fun getDialogWidth(): Int {
            AppMethodBeat.i(57680)
            val w = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(80.0f)
            AppMethodBeat.o(57680)
            return w
        }

    override fun setupViews() {
        AppMethodBeat.i(57681)
        // Every field below is read through safe calls, so a missing bundle or bean leaves the
        // texts empty and hides the hot value and anchor rows instead of throwing.
        val dialogBean = arguments?.getParcelable<WakeUpBean>("data")
        ifClose.apply {
            IconFontUtils.setIcon(this, R.string.lego_font_icon_close)
            setOnClickListener {
                dismiss()
            }
        }
        tvTitle.text = dialogBean?.popupTip
        val coverImg = dialogBean?.liveRoomVO?.coverImg
        ivLiveCover.setCornerRadius(LuxScreenUtil.dp2px(8.0f)).load(coverImg)
        // A null hotValue gives a null string here, which counts as empty and hides the row.
        if (dialogBean?.liveRoomVO?.hotValue?.toString().isNullOrEmpty()) {
            tvHotValue.isVisible = false
        } else {
            tvHotValue.isVisible = true
            tvHotValue.setContentText(dialogBean?.liveRoomVO?.hotValue.toString())
            DinFontUtils.applyAlternateTypeface(tvHotValue.contentTv)
        }
        if (dialogBean?.liveRoomVO?.anchorName.isNullOrEmpty()) {
            tvAnchorName.isVisible = false
        } else {
            tvAnchorName.isVisible = true
            tvAnchorName.text = dialogBean?.liveRoomVO?.anchorName
            // The animated anchor icon is started only when an anchor name is shown.
            showAnchorIcon()
        }
        tvEnterLive.apply {
            text = dialogBean?.button?.title
            setOnClickListener {
                // Dismissing runs before navigation, so the dialog is already closing whichever
                // screen the route opens.
                dismiss()
                // A null or empty scheme skips routing, so the click only closes the dialog.
                if (!dialogBean?.button?.scheme.isNullOrEmpty()) {
                    ARouter.getInstance().build(dialogBean?.button?.scheme).navigation()
                }
            }
        }
        AppMethodBeat.o(57681)
    }

    private fun showAnchorIcon() {
        AppMethodBeat.i(57682)
        ivAnchorIcon?.setLoopCount(0)?.loadResource(R.raw.live_accompany_type_img)
        AppMethodBeat.o(57682)
    }

    private fun clearAnchorIcon() {
        AppMethodBeat.i(57683)
        ivAnchorIcon?.setImageDrawable(null)
        AppMethodBeat.o(57683)

    }

    override fun onDestroy() {
        AppMethodBeat.i(57684)
        // Clearing the drawable drops the icon animation before the fragment is torn down; the
        // safe call in clearAnchorIcon covers a view that may already be gone.
        clearAnchorIcon()
        super.onDestroy()
        AppMethodBeat.o(57684)
    }

    override fun getGravity(): Int = Gravity.CENTER

    companion object {
        /**
         * The "data" key must match the one setupViews reads, or the dialog opens with empty
         * content.
         */
        fun newInstance(data: WakeUpBean): PlayWithBackDialog {
            AppMethodBeat.i(57677)
            val args = Bundle()
            args.putParcelable("data", data)
            return PlayWithBackDialog().apply {
                arguments = args
            }.also {
                AppMethodBeat.o(57677)
            }
        }
    }
}
