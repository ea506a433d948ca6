/*
 * Shows a reward dialog built from a FirstRechargeReturnReward that newInstance stores in the
 * arguments. initViews reads that reward and loads the flower animation and shimmer images. It
 * sets the note, inflates one of three gift layouts chosen by level, and wires the take button to
 * dismiss. Every view lookup goes through getViewById, which keeps found views in viewCache until
 * onDestroyView clears it.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.FirstRechargeReturnReward
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView

class RechargeCompleteDialog : ManagedDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.live_dialog_recharge_complete_layout
    }

    /**
     * Tapping outside the dialog does not close it; the btnTake listener set in initViews calls
     * dismiss.
     */
    override fun isCancelableOnTouchOutside() = false

    override fun getAnimationStyle(): Int {
        return R.style.MenuCenterDialogAnimation
    }

    /**
     * Always reports priority 3 to ManagedDialogFragment.
     */
    override fun getPriority(): Int? {
        AppMethodBeat.i(10086)
        AppMethodBeat.o(10086)
        return 3
    }

    override fun getDimAmount(): Float {
        return 0.75F
    }

    companion object {
        /**
         * Stores the reward under "recharge_complete", the same key initViews reads. A dialog
         * built without this has no arguments, so initViews binds nothing.
         */
        fun newInstance(recharge: FirstRechargeReturnReward): RechargeCompleteDialog {
            AppMethodBeat.i(10013)
            val dialog = RechargeCompleteDialog()
            val bundle = Bundle()
            bundle.putParcelable("recharge_complete", recharge)
            dialog.arguments = bundle
            AppMethodBeat.o(10013)
            return dialog
        }
    }

    override fun initViews() {
        AppMethodBeat.i(10084)
        (arguments?.getParcelable<Parcelable>("recharge_complete") as? FirstRechargeReturnReward)?.run {
            ImageLoaderNew.loadImage(animationUrl, getViewById(R.id.ivFlower) as YppImageView)
            ImageLoaderNew.loadImage(
                R.raw.live_recharge_complete_shimmer,
                getViewById(R.id.completeShimmer) as YppImageView
            )
            (getViewById(R.id.tvNote) as TextView).text = note
            // Picks the stub by level: 0 gives lowStub, 1 gives middleStub, and 2 or 3 give
            // highStub. Any other level inflates nothing, and the code still goes on to btnTake.
            when (level) {
                0 -> {
                    (requireView().findViewById<ViewStub>(R.id.lowStub)!!.inflate() as? RechargeLowView
                        ?: return@run).run {
                        setDescColor(ResourceUtil.getColor(R.color.lux_c12))
                        setGifts(firstRechargeReturnGifts)
                    }
                }
                1 -> {
                    (requireView().findViewById<ViewStub>(R.id.middleStub)!!.inflate() as? RechargeMiddleView
                        ?: return@run).run {
                        setDescColor(ResourceUtil.getColor(R.color.lux_c12))
                        setGifts(firstRechargeReturnGifts)
                    }
                }
                2, 3 -> {
                    (requireView().findViewById<ViewStub>(R.id.highStub)!!.inflate() as? RechargeHighView
                        ?: return@run).run {
                        setDescColor(ResourceUtil.getColor(R.color.lux_c12))
                        setGifts(firstRechargeReturnGifts)
                    }
                }
            }

            val btnTake = getViewById(R.id.btnTake) as QMUIRoundButton
            btnTake.setOnClickListener {
                dismiss()
            }
        }
        AppMethodBeat.o(10084)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(10094)
        super.onDestroyView()
        // The map is emptied after the hierarchy is torn down, so a recreated view never gets
        // views from the old one.
        clearViewCache()
        AppMethodBeat.o(10094)
    }

    /**
     * Created on first lookup. It maps view id to the view found under the fragment root.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        AppMethodBeat.i(10093)
        viewCache?.clear()
        AppMethodBeat.o(10093)
    }

    /**
     * A miss, or an id cached as null, searches the root again. Before the fragment has a view, it
     * returns null and caches nothing.
     */
    override fun getViewById(id: Int): View? {
        AppMethodBeat.i(10091)
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var cachedView = viewCache!!.get(id)
        if (cachedView == null) {
            // no root view yet, nothing to look up
            val root = view
            if (root == null) {
                AppMethodBeat.o(10091)
                return null
            }
            cachedView = root.findViewById<View>(id)
            viewCache!!.put(id, cachedView)
        }
        AppMethodBeat.o(10091)
        return cachedView
    }
}
