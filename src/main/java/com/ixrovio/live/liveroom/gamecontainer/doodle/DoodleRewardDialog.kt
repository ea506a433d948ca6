package com.ixrovio.live.liveroom.gamecontainer.doodle

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

/**
 * Page id used by the tracker for this dialog.
 */
@PageId(name = "d07b4cf1-8f38-4ad2-9fde-9b85a1704525")
class DoodleRewardDialog : ManagedDialogFragment() {
    private var rewardIcon: String? = null
    private var rewardContent: String? = null

    companion object {
        /**
         * Icon and text travel in fragment arguments so they survive recreation. initView reads
         * them back under the same two keys.
         */
        fun newInstance(rewardIcon: String, rewardContent: String): DoodleRewardDialog {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(rewardIcon, rewardContent),
                    this, false, 4421, 0)
            if (patchResult.isSupported) {
                return patchResult.result as DoodleRewardDialog
            }
            AppMethodBeat.i(51946)
            val fragment = DoodleRewardDialog()
            val bundle = Bundle()
            bundle.putString("reward_icon", rewardIcon)
            bundle.putString("reward_content", rewardContent)
            fragment.setArguments(bundle)
            AppMethodBeat.o(51946)
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_doodle_reward
    }

    /**
     * Width is 270dp in pixels, e.g. 810px at density 3.
     */
    override fun getDialogWidth(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4423, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(51952)
        val width = ScreenUtil.dp2px(270f)
        AppMethodBeat.o(51952)
        return width
    }

    override fun getAnimationStyle(): Int {
        return R.style.LivePopupDialogAnimation
    }


    override fun initViews() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4423, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(51954)
        (getViewById(R.id.btnEnsure) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(view), this, false, 4422, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(51949)
                // The dialog is dismissed first, then the click is reported to the tracker with
                // the clicked view.
                dismiss()
                AutoTrackerHelper.trackViewOnClick(view)
                AppMethodBeat.o(51949)
            }
        })

        // Missing arguments give null here, and that null is passed on to load and setText as is.
        rewardIcon = getArguments()?.getString("reward_icon")
        rewardContent = getArguments()?.getString("reward_content")
        (getViewById(R.id.ivReward) as YppImageView).load(rewardIcon)
        (getViewById(R.id.tvContent) as TextView).setText(rewardContent)
        AppMethodBeat.o(51954)
    }


    /**
     * Cached views are dropped so a later view hierarchy never receives ones from the destroyed
     * one.
     */
    override fun onDestroy() {
        AppMethodBeat.i(51959)
        super.onDestroy()
        clearViewCache()
        AppMethodBeat.o(51959)
    }

    private var viewCache31: HashMap<Int, View?>? = null


    override fun clearViewCache() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4423, 3)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(51958)
        viewCache31?.clear()
        AppMethodBeat.o(51958)
    }

    /**
     * With no root view this returns null uncached. A null found for an id is looked up again on
     * the next call.
     */
    override fun getViewById(i: Int): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(i), this, false, 4423, 2)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        AppMethodBeat.i(51957)
        if (viewCache31 == null)
            viewCache31 = HashMap()
        var view = viewCache31!![i]
        if (view == null) {
            val root = getView()
            if (root == null) {
                AppMethodBeat.o(51957)
                return null
            }
            view = root.findViewById(i)
            viewCache31!![i] = view
        }
        AppMethodBeat.o(51957)
        return view

    }


}
