/*
 * Shows a bottom-anchored dialog over a half-dimmed background, listing volume levels in a
 * vertical RecyclerView with cancel and confirm buttons. initViews binds the lazily built adapter
 * to the dialog's levels list, and the row click handler changes that same list. Tapping a row
 * clears every selected flag, marks the tapped level, refreshes the adapter and forwards the
 * position to the menu listener. Cancel and confirm only forward to the listener and never dismiss
 * the dialog. setMenuListener must be called before the user interacts, because every listener
 * call is skipped while the listener is null.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.live.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.menudialog.LuxMenuListener
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * levels is shared by reference with the adapter, and selection state lives on the VolumeLevel
 * objects themselves rather than in the adapter.
 */
class AdjustVolumeDialog(val levels: List<VolumeLevel?>) : BaseDialogFragment() {

    /**
     * The adapter is built on first access, from initViews or notifyAdapter, always over the same
     * levels list.
     */
    private val adapter: AdjustVolumeLevelAdapter by lazy {
        AppMethodBeat.i(58117)
        val it = AdjustVolumeLevelAdapter(levels)

        AppMethodBeat.o(58117)
        it
    }

    override fun getDimAmount(): Float = 0.5f

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getLayoutResId(): Int = R.layout.live_panel_adjust_volume

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5936, 1).isSupported) return
        AppMethodBeat.i(58124)

        val llAdjustVolume = requireView().requireViewById<LinearLayout>(R.id.layAdjustContainer as Int)
        llAdjustVolume.easyBackground(16f, 16f, 0f, 0f, R.color.lux_c12)
        val rvAdjustVolume = requireView().requireViewById<RecyclerView>(R.id.rvAdjustVolume as Int)
        rvAdjustVolume.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        requireView().requireViewById<RecyclerView>(R.id.rvAdjustVolume as Int).adapter = adapter
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(adapter, view, position), this, false, 5932, 0).isSupported) return
                AppMethodBeat.i(58119)
                // The bounds check guards the selection change only. With 3 levels, position 2
                // clears the others and selects the third, while position 3 changes nothing but
                // still refreshes and forwards 3.
                if (levels.size > position) {
                    levels.forEach {
                        if (it != null && it.isSelected) {
                            it.isSelected = false
                        }
                    }
                    // If the entry at this position is null, every flag has already been cleared,
                    // so no level ends up selected.
                    levels[position]?.isSelected = true
                }
                // isSelected was changed on the items directly, and the adapter learns of it only
                // through this refresh.
                notifyAdapter()
                menuListener?.onItemClick(position)
                AppMethodBeat.o(58119)
            }
        })

        requireView().requireViewById<TextView>(R.id.tvAdjustVolumeCancel as Int).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 5933, 0).isSupported) return
                AppMethodBeat.i(58120)
                // The dialog stays open here, and closing it is left to the listener.
                menuListener?.onCancel()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(58120)
            }
        })

        requireView().requireViewById<TextView>(R.id.tvAdjustVolumeConfirm as Int).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 5934, 0).isSupported) return
                AppMethodBeat.i(58121)
                menuListener?.onConfirm()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(58121)
            }
        })


        contentView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 5935, 0).isSupported) return
                AppMethodBeat.i(58122)
                // Taps on the content view dismiss the dialog only when isCancelableOnTouchOutside
                // returns true, but the tap is recorded either way.
                if (isCancelableOnTouchOutside()) {
                    dismiss()
                }
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(58122)
            }
        })
        AppMethodBeat.o(58124)
    }

    /**
     * This stays null until setMenuListener runs, and the safe calls mean clicks before then only
     * update the selection.
     */
    private var menuListener: LuxMenuListener? = null

    public fun setMenuListener(listener: LuxMenuListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(listener), this, false, 5936, 2).isSupported) return
        AppMethodBeat.i(58125)
        this.menuListener = listener
        AppMethodBeat.o(58125)
    }

    /**
     * Callers that change the levels from outside the dialog call this to redraw the list.
     */
    public fun notifyAdapter() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5936, 3).isSupported) return
        AppMethodBeat.i(58126)
        adapter.notifyDataSetChanged()
        AppMethodBeat.o(58126)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(58131)
        super.onDestroyView()
        AppMethodBeat.o(58131)
    }
}
