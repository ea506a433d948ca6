/*
 * Binds each VolumeLevel row to a button that shows the level's text and to a marker that appears
 * only for the selected level. onCreateViewHolder sets up the marker's icon font once for each new
 * holder. convert hands all per-row binding to convertVolumeLevel. In each method, a supported
 * PatchDispatcher result replaces the local body.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.widget.button.LuxButton

/**
 * The data list may hold null entries, and a null row is drawn as unselected.
 */
class AdjustVolumeLevelAdapter(data: List<VolumeLevel?>) :
    BaseQuickAdapter<VolumeLevel, BaseViewHolder>(R.layout.live_item_adjust_volume, data) {
    override fun convert(holder: BaseViewHolder, item: VolumeLevel?) {
        AppMethodBeat.i(58135)
        convertVolumeLevel(holder, item)
        AppMethodBeat.o(58135)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // When the dispatch is supported, its result is cast and returned, and the icon font setup
        // below is skipped.
        val dispatch: PatchResult = PatchDispatcher.dispatch(arrayOf(parent, viewType), this, false, 5937, 0)
        return if (dispatch.isSupported) {
            dispatch.result as BaseViewHolder
        } else {
            AppMethodBeat.i(58132)
            val holder = super.onCreateViewHolder(parent, viewType)
            val tvHasSelected = holder.getView<TextView>(R.id.tvVolumeSelected)
            // Applying the icon font here, not in convertVolumeLevel, means it runs once per
            // holder instead of on every rebind.
            IconFontUtils.applyIconFont(tvHasSelected, R.string.live_play_adjust_volume_selected)
            AppMethodBeat.o(58132)
            holder
        }
    }

    fun convertVolumeLevel(holder: BaseViewHolder, item: VolumeLevel?) {
        val convertVolumeLevel: PatchResult =
            PatchDispatcher.dispatch(arrayOf(holder, item), this, false, 5937, 1)
        if (convertVolumeLevel.isSupported) {
            return
        }
        AppMethodBeat.i(58134)
        val button = holder.getView<View?>(R.id.btnAdjustVolume) as LuxButton?
        val tvHasSelected = holder.getView<View>(R.id.tvVolumeSelected) as TextView?
        tvHasSelected?.visibility = if (item != null && item.isSelected) View.VISIBLE else View.GONE
        button?.setText(item?.text.orEmpty())
        // The button's selected state uses the same isSelected check as the marker, so the two
        // never disagree for one row.
        button?.setSelected(item != null && item.isSelected)
        AppMethodBeat.o(58134)
    }
}
