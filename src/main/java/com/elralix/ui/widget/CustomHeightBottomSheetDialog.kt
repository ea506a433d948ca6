package com.elralix.ui.widget

import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet whose height its callers set: the height it first shows at ([setPeekHeight]), a
 * cap on the sheet's height ([setMaxHeight]), or one fixed height ([setCustomHeight]). Zero leaves
 * the sheet's own behaviour.
 */
class CustomHeightBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {

    private var maxHeight = 0
    private var customHeight = 0

    fun setPeekHeight(height: Int) {
        if (height > 0) {
            behavior.peekHeight = height
        }
    }

    fun setMaxHeight(height: Int) {
        maxHeight = height
        applyHeight()
    }

    fun setCustomHeight(height: Int) {
        customHeight = height
        applyHeight()
    }

    override fun onStart() {
        super.onStart()
        applyHeight()
    }

    private fun applyHeight() {
        val sheet = findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val params = sheet.layoutParams ?: return
        if (customHeight > 0) {
            params.height = customHeight
            sheet.layoutParams = params
        } else if (maxHeight > 0) {
            sheet.post {
                if (sheet.height > maxHeight) {
                    params.height = maxHeight
                    sheet.layoutParams = params
                }
            }
        }
    }
}

/** A bottom sheet fragment whose dialog is a [CustomHeightBottomSheetDialog]. */
open class CustomHeightBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): CustomHeightBottomSheetDialog =
        CustomHeightBottomSheetDialog(requireContext(), theme)
}
