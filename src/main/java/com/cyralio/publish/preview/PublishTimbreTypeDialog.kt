/*
 * A full-width bottom dialog that lets the user pick one timbre. The list comes as a
 * TimbreTypeResult passed by newInstance. Tapping a grid cell stores selectedIndex, highlights
 * that cell and enables the confirm button. Confirming writes the chosen timbre into
 * timbreTypeLiveData and closes the dialog. The ViewModel is obtained from the host activity, so
 * the activity sees the same value.
 */
package com.cyralio.publish.preview

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.core.utils.FastClickLimitUtil
import com.cyralio.publish.R
import com.cyralio.publish.model.TimbreTypeResult
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.filtertab.LuxItemDecoration

class PublishTimbreTypeDialog : BaseDialogFragment() {

	companion object {

		fun newInstance(data: TimbreTypeResult): PublishTimbreTypeDialog {
			val args = Bundle()
			// TimbreTypeResult is stored with putSerializable; a dialog built without newInstance
			// has no list.
			args.putSerializable("data", data)
			val fragment = PublishTimbreTypeDialog()
			fragment.setArguments(args)
			return fragment
		}
	}

	override fun getLayoutId(): Int {
		return R.layout.e
	}

	override fun isFullWidth(): Boolean {
		return true
	}

	override fun getDimAmount(): Float {
		return 0.3f
	}

	override fun getGravity(): Int {
		return Gravity.BOTTOM
	}

	var viewModel: PublishPreviewViewModel? = null
		private set
	var timbreTypeResult: TimbreTypeResult? = null
		private set
	var timbreAdapter: PublishTimbreTypeAdapter? = null
		private set
	var selectedIndex = -1

	override fun initData() {
		// Scoped to the activity, so it is the same instance the activity uses.
		viewModel = requireActivity().run {
			ViewModelProvider(this).get(PublishPreviewViewModel::class.java)
		}
		timbreTypeResult =
			arguments?.getSerializable("data") as? TimbreTypeResult
		val recyclerView: RecyclerView = rootView.findViewById<RecyclerView>(R.id.u)!!
		val btnNext: LuxButton = rootView.findViewById<LuxButton>(R.id.a)!!

		btnNext.setOnClickListener {
			// Repeated rapid taps are ignored.
			if (!FastClickLimitUtil.isFastClick()) {
				// getOrNull turns an index of -1, or one out of range, into null instead of
				// throwing.
				viewModel?.timbreTypeLiveData?.setValue(timbreTypeResult?.timbreList?.getOrNull(
					selectedIndex))
				dismissAllowingStateLoss()
			}
		}

		// Three columns, with 8dp spacing passed to the decoration twice.
		recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
		recyclerView.addItemDecoration(LuxItemDecoration(3,
			LuxScreenUtil.dp2px(8f),
			LuxScreenUtil.dp2px(8f)))
		timbreAdapter = PublishTimbreTypeAdapter().also {
			it.bindToRecyclerView(recyclerView)
			it.setNewData(timbreTypeResult?.timbreList ?: emptyList())
			it.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
				override fun onItemClick(
					adapter: BaseQuickAdapter<Any?, BaseViewHolder?>,
					view: View,
					position: Int,
				) {
					selectedIndex = position
					timbreAdapter?.setSelectedPosition(selectedIndex)
					// The button is enabled only once a cell has been picked.
					btnNext.isEnabled = true
				}
			})
		}
	}
}
