/*
 * Tracks which sentence row is current while a recording plays and marks rows for redraw. Playback
 * time goes through updateCurrentByTime, and user seeks go through seekTo. Both move
 * currentPosition and report it to listener, with isSeekTo telling the two apart. startPlaying and
 * stopPlaying flip isPlaying and refresh only the current row. Each row's PreviewItemView receives
 * the adapter itself to read this shared state.
 */
package com.cyralio.publish.preview

import com.bx.repository.model.publish.Sentence
import com.cyralio.publish.R
import com.cyralio.publish.view.PreviewItemView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import kotlin.math.abs

class PublishPreviewAdapter(activity: PublishPreviewActivity) :
	BaseQuickAdapter<Sentence, BaseViewHolder>(R.layout.publish_preview_item) {

	var currentPosition = 0
		private set
	private var previousPosition = -1// 上一次选中的位置
	var isPlaying = false
		private set
	var isSeeking = false
	/**
	 * After updateCurrentByTime this holds the new current row, plus the previous row when the
	 * move was by exactly one; seekTo leaves it untouched.
	 */
	val selectionMap: MutableMap<Int, Boolean> = LinkedHashMap()
	var highlightedPosition = -1
	var listener: Listener? = null

	override fun convert(holder: BaseViewHolder, item: Sentence?) {
		convertItem(holder, item as Sentence)
	}

	fun convertItem(holder: BaseViewHolder, item: Sentence) {
		val pcv = holder.getView<PreviewItemView>(R.id.t)
		pcv.bind(holder.layoutPosition, item, this)
	}

	fun updateCurrentByTime(time: Int) {
		// 取最后一个包含当前时间的句子
		var newIndex = -1
		for ((index, s) in this.data.withIndex()) {
			// Both bounds are inclusive, so with sentences [0,1000] and [1000,2000] a time of 1000
			// resolves to index 1.
			if (s.begin_time <= time.toLong() && s.end_time >= time.toLong()) {
				newIndex = index
			}
		}

		// A time inside no sentence, or the same index again, changes nothing, so the listener
		// fires only on a real move.
		if (newIndex >= 0 && this.currentPosition != newIndex) {
			selectionMap.clear()
			previousPosition = this.currentPosition
			this.currentPosition = newIndex
			// Moving from 3 to 4 marks rows 3 and 4; jumping from 3 to 7 marks only row 7.
			if (abs(previousPosition - currentPosition) == 1) {
				selectionMap[previousPosition] = true
			}
			selectionMap[this.currentPosition] = true
			listener?.onPositionChanged(this.currentPosition, false)
		}
	}

	fun startPlaying() {
		this.isPlaying = true
		notifyItemChanged(this.currentPosition)
	}

	fun stopPlaying() {
		// While seeking, stop requests are ignored so isPlaying stays true.
		if (isSeeking) return
		this.isPlaying = false
		notifyItemChanged(this.currentPosition)
	}

	/**
	 * Takes the position as given, with no range check and no selectionMap update.
	 */
	fun seekTo(position: Int) {
		previousPosition = this.currentPosition
		this.currentPosition = position
		listener?.onPositionChanged(position, true)
	}

	interface Listener {
		fun onPositionChanged(position: Int, isSeekTo: Boolean)

		fun onPlaybackReset()
	}
}
