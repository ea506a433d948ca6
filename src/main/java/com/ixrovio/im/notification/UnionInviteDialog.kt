/*
 * A bottom dialog that lets the user pick one union company on a wheel and passes its id to a
 * callback set by the caller. initViews builds the wheel labels in the same order as
 * unionCompanyList, so a wheel position is also a list index. Each wheel change stores that
 * company's id in selectedUnionId. Confirm passes the stored id to the callback and then
 * dismisses, while cancel only dismisses.
 */
package com.ixrovio.im.notification

import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.UnionCompanyInfo
import com.mivomex.common.dialog.selectdate.BirthdayWheelAdapter
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.widget.spinnerwheel.AbstractWheel
import com.elralix.ui.widget.spinnerwheel.OnWheelChangedListener
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView

class UnionInviteDialog(
    private var unionCompanyList:List<UnionCompanyInfo>,
    private var anchorName:String?
) : BaseDialogFragment() {

    /**
     * Set to the first company's id in initViews, so confirming without moving the wheel returns
     * that id. It can still be null if that company has no id.
     */
    private var selectedUnionId:String?=null

    /**
     * When this is null, confirm just dismisses and nothing is notified.
     */
    private var confirmCallback:((String?)->Unit)? =null
    fun setConfirmCallback(callback:((String?)->Unit)?) {
        this.confirmCallback=callback
    }
    fun getConfirmCallback():((String?)->Unit)?{
        return  confirmCallback
    }
    override fun getLayoutResId(): Int {
        return R.layout.im_union_invire_dialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }
    override fun initViews() {
        val containerBg = requireView().requireViewById<LinearLayoutCompat>(R.id.unionSignAnchor)
        containerBg.easyBackground(
            topLeft = 20f,
            topRight = 20f,
            bottomLeft = 0f,
            bottomRight = 0f,
            colorResId = R.color.white
        )

        val tv_sign_anchor = requireView().requireViewById<TextView>(R.id.tvSignAnchor)
        tv_sign_anchor.setText("签约主播:"+ this.anchorName)

        // Selects index 0 to match the wheel's starting row, so the list must hold at least one
        // company here.
        updateSelectedUnion(0)
        val list  = mutableListOf<String>()
        for(item in this.unionCompanyList){
            // A null name becomes an empty label instead of being skipped, which keeps wheel
            // positions aligned with list indexes.
            list.add(item.companyName ?: "")
        }
        val adapter: BirthdayWheelAdapter =BirthdayWheelAdapter(requireContext(),list)
        val wvSignAnchorList= requireView().requireViewById<WheelVerticalView>(R.id.wvSignAnchorList) as WheelVerticalView
        wvSignAnchorList.setViewAdapter(adapter)
        requireView().requireViewById<WheelVerticalView>(R.id.wvSignAnchorList).addChangingListener(object : OnWheelChangedListener{
            override fun onChanged(wheel: AbstractWheel?, oldValue: Int, newValue: Int) {
                updateSelectedUnion(newValue)
            }
        })
        requireView().requireViewById<TextView>(R.id.tvLeftView).setOnClickListener {
            dismiss()
        }
        requireView().requireViewById<TextView>(R.id.tvRightView).setOnClickListener {
            // The callback runs before dismiss, so it receives the id while the dialog is still
            // attached.
            confirmCallback?.invoke(selectedUnionId)
            dismiss()
        }
    }

    private fun updateSelectedUnion(position: Int) {
        val unionCompanyInfo = this.unionCompanyList[position]
        this.selectedUnionId  = unionCompanyInfo?.unionCompanyId
    }
}
