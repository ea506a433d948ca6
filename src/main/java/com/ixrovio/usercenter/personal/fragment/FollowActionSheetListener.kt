/*
 * Handles the follow action sheet: any tap dismisses the sheet, and only the first item tracks a
 * click with the given map and unfollows the user through the view model; cancelling does nothing
 * at all.
 */
package com.ixrovio.usercenter.personal.fragment

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.personal.viewmodel.UserDetailViewModel
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.tracker.YppTracker
import kotlin.jvm.internal.Ref

class FollowActionSheetListener(
        private val sheetRef: Ref.ObjectRef<LuxActionSheet?>,
        private val map: HashMap<String, String>,
        private val userId: String,
        private val model: UserDetailViewModel,
        private val fragment: UserDetailFragment
) : ActionSheetListener {
    override fun onCancel() {

    }

    override fun onItemClick(index: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(index), this, false, 967, 0).isSupported) {
            return
        }
        AppMethodBeat.i(51732)

        // sheetRef is a shared mutable holder, so the sheet can be assigned after this listener is
        // built; a null element just skips the dismiss.
        sheetRef.element?.let {
            it.dismiss()
        }
        if (index == 0) {
            map.let {
                YppTracker.trackClickWithMap("ElementId-87443AD8", it)
            }

            model.unfollowUser(userId)
        }

        AppMethodBeat.o(51732)
    }
}
