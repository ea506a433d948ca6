/*
 * Shows timbre names in a grid and highlights one of them: the position last given to
 * setSelectedPosition, with -1 meaning none.
 */
package com.cyralio.publish.preview

import android.widget.TextView
import com.cyralio.publish.R
import com.cyralio.publish.model.TimbreType
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class PublishTimbreTypeAdapter : BaseQuickAdapter<TimbreType,
	BaseViewHolder>(R.layout.f) {

	private var selectedPosition = -1

	override fun convert(holder: BaseViewHolder, item: TimbreType?) {
		convertItem(holder, item as TimbreType)
	}

	fun convertItem(holder: BaseViewHolder, item: TimbreType) {
		val tvContent = holder.getView<TextView>(R.id.v)
		tvContent.setText(item.name)
		// Compares against the holder's layout position, so the highlight follows the row as laid
		// out.
		if (holder.layoutPosition == selectedPosition) {
			tvContent.setBackgroundResource(R.drawable.f)
		} else {
			tvContent.setBackgroundResource(R.drawable.e)
		}
	}

	fun setSelectedPosition(position: Int) {
		selectedPosition = position
		// A full refresh also redraws the row that was highlighted before.
		notifyDataSetChanged()
	}
}
