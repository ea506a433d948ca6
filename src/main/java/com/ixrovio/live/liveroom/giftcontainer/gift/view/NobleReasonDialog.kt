/*
 * Shows a noble experience card taken from the fragment arguments: its image, name, note and
 * button text. The close icon dismisses the dialog, and the button opens the card's scheme through
 * the router before dismissing. newInstance and initViews must use the same bundle key.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.os.Bundle
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.NobleExperienceCardInfo
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import kotlinx.android.synthetic.main.live_dialog_noble_reason.*

class NobleReasonDialog : BaseDialogFragment(){

    companion object{

        fun newInstance(info: NobleExperienceCardInfo?): NobleReasonDialog {
            val bundle = Bundle()
            bundle.putParcelable("experience_key", info)
            val dialog = NobleReasonDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getLayoutResId() = R.layout.live_dialog_noble_reason

    override fun initViews() {
        val info: NobleExperienceCardInfo? = arguments?.getParcelable("experience_key")

        IconFontUtils.setIconFont(tvCloseNoble)
        // With no card, the views keep their layout defaults, but both click handlers are still
        // set, and the button passes a null scheme.
        info?.let{
            ivNobleExperience.load(it.pic)
            tvNobleName.text = it.name
            tvNote.text = it.note
            btnNoble.text = it.buttonText
        }
        tvCloseNoble.setOnClickListener {
            dismiss()
        }

        btnNoble.setOnClickListener {
            RouterUtils.navigateToPage(info?.scheme)
            dismiss()
        }
    }

    override fun getDialogWidth(): Int {
        // Width is fixed at 292dp, converted to pixels.
        return LuxScreenUtil.dp2px(292f)
    }

}
