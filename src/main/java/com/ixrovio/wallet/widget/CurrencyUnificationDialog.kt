/*
 * Shows a 300dp-wide dialog with a currency-unification message taken from its arguments, and
 * styles the star, diamond and transform labels with the Din and icon fonts. It closes only
 * through its confirm button, because outside taps are ignored. Each overridden method first calls
 * PatchDispatcher.dispatch, and when isSupported is set, that result is used or the method returns
 * early without running its body.
 */
package com.ixrovio.wallet.widget

import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.wallet.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class CurrencyUnificationDialog : BaseDialogFragment(){

    companion object {}

    override fun getDialogWidth(): Int {
        // When the dispatcher claims the call, its result is cast to Int and used as the width;
        // otherwise the width comes from the dp_300 dimension.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2438, 1)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(43405)
        val dimensionPixelOffset = resources.getDimensionPixelOffset(R.dimen.dp_300)
        AppMethodBeat.o(43405)
        return dimensionPixelOffset
    }

    override fun initViews() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2438, 0).isSupported) {
            return
        }
        AppMethodBeat.i(43402)
        // A missing "currencyUnification" key yields the empty default, so tvContent is left
        // blank; requireArguments still throws if no bundle was set.
        val unification = requireArguments().getString("currencyUnification","")
        this.requireView().findViewById<TextView>(R.id.tvContent)!!.text = unification
        DinFontUtils.applyAlternateTypeface(this.requireView().findViewById<TextView>(R.id.tvStarValue)!!)
        DinFontUtils.applyAlternateTypeface(this.requireView().findViewById<TextView>(R.id.tvDiamondValue)!!)
        IconFontUtils.applyIconFont(this.requireView().findViewById<TextView>(R.id.tvTransform)!!)

        // The click dismisses first and then reports the view to AutoTrackerHelper, all inside its
        // own 43399 AppMethodBeat pair.
        this.requireView().findViewById<LuxButton>(R.id.luxBtnIKnow)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 2437, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(43399)
                this@CurrencyUnificationDialog.dismiss()
                AutoTrackerHelper.onViewClick(v);
                AppMethodBeat.o(43399)
            }
        })
        AppMethodBeat.o(43402)
    }
    override fun getLayoutResId(): Int {
        return R.layout.wallet_dialog_currency_unification
    }

    /**
     * Returning false keeps the dialog open on outside taps, so luxBtnIKnow is the button that
     * closes it.
     */
    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }

}
