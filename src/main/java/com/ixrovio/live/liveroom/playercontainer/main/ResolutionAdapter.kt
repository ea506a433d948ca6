/*
 * Binds each stream protocol in a single-select list row, showing its definition text.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.widget.CheckedTextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import com.elralix.ui.recycleview.BaseSingleSelectQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

class ResolutionAdapter(
		data: MutableList<PullStreamProtocol>?) :
		BaseSingleSelectQuickAdapter<PullStreamProtocol>(R.layout.live_item_resolution, data) {

	override fun convert(helper: BaseViewHolder, item: PullStreamProtocol) {
		if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 6056, 0).isSupported) {
			return
		}
		AppMethodBeat.i(58565)
		super.convert(helper, item)
		helper.itemView.findViewById<CheckedTextView>(R.id.txv_content)!!.text = item.getDefinition()
		// The row's checked state mirrors the selection that the base single-select adapter
		// reports for the item being bound.
		helper.itemView.findViewById<CheckedTextView>(R.id.txv_content)!!.isChecked = isSelected()
		AppMethodBeat.o(58565)
	}


}
