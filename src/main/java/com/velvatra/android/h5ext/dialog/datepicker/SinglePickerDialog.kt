/*
 * Shows a bottom dialog with one wheel over a string list passed through newInstance, and hands
 * the chosen entry to OnSelectDataListener on confirm. initData reads the list from the arguments
 * and fills the wheel. onClickSure reads the wheel position back from the same list, and onStart
 * sizes the window.
 */
package com.velvatra.android.h5ext.dialog.datepicker

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView
import com.velvatra.h5container.R
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * @desc 通用单行滚轮选择弹窗
 */
class SinglePickerDialog : BaseDialogFragment() {

    /**
     * View内部控件变量
     */
    private var wheel: WheelVerticalView? = null

    /**
     * Wheel的单位内容
     */
    private var dataList = ArrayList<String>()

    //选择后回调
    private var listener: OnSelectDataListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_single_picker
    }

    override fun initData() {
        dialog?.setOnKeyListener(SinglePickerDialogKeyListener)
        // A missing argument, or a null list given to newInstance, becomes an empty list, so the
        // wheel shows nothing.
        dataList = arguments?.getStringArrayList("singlePicker") ?: arrayListOf()
        rootView.findViewById<View>(R.id.cancel)!!.setOnClickListener {
            dismiss()
        }
        rootView.findViewById<View>(R.id.sure)!!.setOnClickListener {
            onClickSure(it)
        }
        wheel = rootView.findViewById(R.id.singlePicker)
        wheel?.viewAdapter = createAdapter(dataList)
    }

    private fun onClickSure(view: View) {
        // getOrNull yields null for an empty list or an out-of-range index; the listener still
        // receives that null and the dialog closes.
        val data = dataList.getOrNull(wheel?.currentItem ?: 0)
        listener?.onDataSelected(data)
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val dm = it.attributes.apply {
                dimAmount = this@SinglePickerDialog.getDimAmount()
            }
            it.setGravity(gravity)
            it.setBackgroundDrawableResource(R.color.dialog_background)
            it.addFlags(windowFlags)
            it.setWindowAnimations(R.style.dialog_bottom_animation)
            // Full screen width and one third of screen height, placed at the bottom by
            // getGravity.
            dm.width = LuxScreenUtil.getScreenWidth()
            dm.height = LuxScreenUtil.getScreenHeight() / 3
            it.attributes = dm
        }
    }

    private fun createAdapter(data: List<String>): DatePickerAdapter {
        return DatePickerAdapter(context, data)
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    fun setOnSelectDataListener(listener: OnSelectDataListener?) {
        this.listener = listener
    }

    interface OnSelectDataListener {
        /**
         * 数据选择回调
         */
        fun onDataSelected(date: String?)
    }


    companion object {
        /**
         * @param dataList 要选择的数据
         * @return
         */
        fun newInstance(dataList: ArrayList<String>?): SinglePickerDialog {
            val args = Bundle()
            // A null list is stored as is; initData replaces it with an empty list.
            args.putStringArrayList("singlePicker", dataList)
            return SinglePickerDialog().apply {
                arguments = args
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
