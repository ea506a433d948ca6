/*
 * Bottom-anchored dialog that lets the user pick a fans-club renewal option and reports the choice
 * through RechargeListener. create packs a RechargeFansBean into the arguments and keeps the
 * listener in a field. initViews reads the bean back, fills the list and takes its starting
 * selectedId from the bean. Tapping a row moves selectedId and redraws the list so that only the
 * matching row is highlighted. The recharge button dismisses the dialog and reports either the
 * selected configId or a cancel, and a system cancel also reports a cancel.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.RechargeFansBean
import com.ixrovio.live.liveroom.common.data.bean.RechargeFansBeanItem
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class RechargeFansClubDialog : BaseDialogFragment() {
    /**
     * Each row reads selectedId when it is bound, so a new selectedId shows only after the adapter
     * is notified.
     */
    private val adapter = object : BaseQuickAdapter<RechargeFansBeanItem, BaseViewHolder>(R.layout.live_item_funs_recharge) {
        override fun convert(holder: BaseViewHolder, item: RechargeFansBeanItem) {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any>(holder, item),
                    this,
                    false,
                    3318,
                    0
                ).isSupported
            ) return
            AppMethodBeat.i(29120)
            // Shows the month count and the diamond amount followed by the currency name; for
            // example, month 3 shows as 3个月.
            holder.itemView.findViewById<TextView>(R.id.month)!!.text = "${item.month}个月"
            holder.itemView.findViewById<TextView>(R.id.diamond)!!.text = "${item.diamond}${CommonUtils.getCurrencyName()}"
            val selected = item.configId == selectedId
            if (selected) {
                holder.itemView.setBackgroundResource(R.drawable.live_bg_funs_recharge_light)
            } else {
                holder.itemView.setBackgroundResource(R.drawable.live_bg_funs_recharge_nor)
            }
            AppMethodBeat.o(29120)
        }
    }
    private var selectedId: Int? = null
    private var rechargeListener: RechargeListener? = null

    companion object {

        /**
         * The listener is kept only in the field, not in the Bundle, so an instance the system
         * re-creates from its arguments has a null listener, and the safe calls skip it.
         */
        fun create(bean: RechargeFansBean, listener: RechargeListener): RechargeFansClubDialog {
            val result = PatchDispatcher.dispatch(
                arrayOf<Any>(bean, listener),
                this,
                false,
                3317,
                0
            )
            if (result.isSupported) return result.result as RechargeFansClubDialog
            AppMethodBeat.i(29016)
            return RechargeFansClubDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("bean", bean)
                }
                this.rechargeListener = listener
            }.also {
                AppMethodBeat.o(29016)
            }
        }
    }

    override fun initViews() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                3321,
                0
            ).isSupported
        ) return
        AppMethodBeat.i(29269)
        // Both the arguments and the bean are asserted non-null, so the dialog has to be built
        // through create or this line throws.
        val bean = arguments!!.getParcelable<RechargeFansBean>("bean")!!

        (getViewById(R.id.title) as TextView).text = "续费粉丝团${bean.name}？"
        (getViewById(R.id.recyclerView) as RecyclerView).apply {
            adapter = this@RechargeFansClubDialog.adapter
        }

        adapter.setNewData(bean.items)
        // Starts from the bean's own selection; if that matches no row's configId, no row is
        // highlighted.
        selectedId = bean.selectedId

        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (PatchDispatcher.dispatch(
                        arrayOf(adapter, view, position),
                        this, false, 3319, 0
                    ).isSupported
                ) return
                AppMethodBeat.i(29136)
                // position indexes bean.items, the same list given to setNewData.
                // notifyDataSetChanged rebinds every row, which clears the old highlight and draws
                // the new one.
                selectedId = bean.items[position].configId
                this@RechargeFansClubDialog.adapter.notifyDataSetChanged()
                AppMethodBeat.o(29136)
            }
        }
        )


        (getViewById(R.id.recharge) as QMUIRoundButton).setOnClickListener {
            if (PatchDispatcher.dispatch(
                    arrayOf(it),
                    this,
                    false,
                    3320,
                    0
                ).isSupported
            ) return@setOnClickListener
            AppMethodBeat.i(29163)
            // dismiss does not go through onCancel, so the listener gets only one of the two
            // callbacks below. Example: with rows of configId 11 and 12 and selectedId 12, the
            // listener gets onRechargeSelected(12).
            dismiss()
            // When selectedId matches no item's configId, including when it is still null, the
            // closed dialog answers as a cancel.
            val item = adapter.data.find { item -> item.configId == selectedId }
            if (item != null) {
                rechargeListener?.onRechargeSelected(item.configId)
            } else {
                rechargeListener?.onCancel2()
            }
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(29163)
        }
        AppMethodBeat.o(29269)
    }

    fun getAdapter(): BaseQuickAdapter<RechargeFansBeanItem, BaseViewHolder> {
        return adapter
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_recharge_fans
    }

    /**
     * Covers cancels by back press or touch outside the dialog, and reports onCancel2 after the
     * base handling.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(dialog),
                this,
                false,
                3321,
                1
            ).isSupported
        ) return
        AppMethodBeat.i(29270)
        super.onCancel(dialog)
        rechargeListener?.onCancel2()
        AppMethodBeat.o(29270)
    }

    override fun onDestroy() {
        AppMethodBeat.i(29275)
        super.onDestroy()
        clearViewCache()
        AppMethodBeat.o(29275)
    }

    /**
     * This is the dialog's own cache, separate from the one in ManagedDialogFragment; it maps a
     * view id to the view found for it and is emptied in onDestroy.
     */
    private var viewCache: HashMap<Int, View>? = null

    fun clearViewCache() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                3321,
                3
            ).isSupported
        ) return
        AppMethodBeat.i(29274)
        viewCache?.clear()
        AppMethodBeat.o(29274)
    }

    fun getViewById(viewId: Int): View? {
        val result = PatchDispatcher.dispatch(
            arrayOf<Any>(viewId),
            this,
            false,
            3321,
            2
        )
        if (result.isSupported) return result.result as View?
        AppMethodBeat.i(29273)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A found view is stored; an id that isn't found is searched again on the next call, and a
        // null fragment view gives null.
        return (viewCache!![viewId] ?: view?.findViewById<View>(viewId)?.also {
            viewCache!![viewId] = it
        }).also {
            AppMethodBeat.o(29273)
        }
    }

    /**
     * Anchors the dialog to the bottom of the window.
     */
    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * onCancel2 comes from a cancel, or from a recharge tap when no row matches selectedId;
     * onRechargeSelected carries the configId of the chosen row.
     */
    interface RechargeListener {
        fun onCancel2()

        fun onRechargeSelected(configId: Int)
    }

}
