/*
 * Shows an update prompt built from an UpdateModel passed in the fragment arguments under
 * "updateParams". initView fills the title, version and content, then wires two buttons whose
 * behavior depends on needMustUpdate. For a mandatory update, the left button calls onExit, the
 * right calls onLater, and neither dismisses. Otherwise, either button records the version as
 * ignored through skipVersion and dismisses. The back key and outside touches never close the
 * dialog.
 */
package com.ixrovio.dialog

import android.content.DialogInterface
import android.os.Parcelable
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.ixrovio.update.api.UpdateModel
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class AppUpdateDialog : BaseQueueDialogFragment() {

    /**
     * Receives the button callbacks. While it is null, onExit and onLater are simply not called.
     */
    var upgradeListener: OnClickUpgradeListener? = null

    override fun getLayoutResId(): Int = R.layout.homepage_update_app

    override fun getDialogWidth(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 466, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(37428)
        val dp = ResourceUtil.getDimen(R.dimen.dp_300)
        AppMethodBeat.o(37428)
        return dp
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 466, 0).isSupported) {
            return
        }
        AppMethodBeat.i(37422)
        val bundle = requireArguments()
        // Without a parcelable UpdateModel under this key, initView closes the timing bracket and
        // returns with no text filled and no listeners set.
        val model = bundle.getParcelable<Parcelable>("updateParams") as? UpdateModel ?: run {
            AppMethodBeat.o(37422)
            return
        }
        // ScrollingMovementMethod lets long update content scroll inside the text view.
        requireView().findViewById<AppCompatTextView>(R.id.tvUpdateContent)!!.movementMethod =
            ScrollingMovementMethod.getInstance()
        requireView().findViewById<AppCompatTextView>(R.id.tvUpdateContent)!!.text = model.content
        requireView().findViewById<AppCompatTextView>(R.id.tvUpdateTitle)!!.text = model.title
        // For example, version 2.3.1 is shown as V2.3.1.
        requireView().findViewById<AppCompatTextView>(R.id.tvUpdateVersion)!!.text = "V${model.version}"
        // The left label is an exit label for a mandatory update and a cancel label otherwise,
        // matching what its click handler does.
        requireView().findViewById<LuxButton>(R.id.btnLeft)!!.text = if (model.needMustUpdate()) "退出应用" else "取消"
        requireView().findViewById<LuxButton>(R.id.btnLeft)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf(view), this, false, 463, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(37378)
                // For a mandatory update, only onExit is called and the dialog stays open.
                // Otherwise the version is saved as ignored before the dialog is dismissed.
                if (model.needMustUpdate()) {
                    upgradeListener?.onExit()
                } else {
                    skipVersion(model.version)
                    this@AppUpdateDialog.dismiss()
                }
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(37378)
            }
        })
        requireView().findViewById<LuxButton>(R.id.btnRight)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf(view), this, false, 464, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(37381)
                // For a mandatory update this button does not dismiss. onLater is called on both
                // paths, after any dismiss.
                if (!model.needMustUpdate()) {
                    skipVersion(model.version)
                    this@AppUpdateDialog.dismiss()
                }
                upgradeListener?.onLater()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(37381)
            }
        })
        val currentDialog = dialog
        // Swallow the back key so the dialog cannot be closed with it
        currentDialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true
                }
                return false
            }
        })
        AppMethodBeat.o(37422)
    }

    private fun skipVersion(version: String?) {
        if (PatchDispatcher.dispatch(arrayOf(version), this, false, 466, 1).isSupported) {
            return
        }
        AppMethodBeat.i(37424)
        // Stores the version in GeneralPreference as ignored; a null version is passed on
        // unchanged.
        GeneralPreference.getInstance().saveIgnoredVersion(version)
        AppMethodBeat.o(37424)
    }


    /**
     * Returning false stops a touch outside from closing the dialog, just as the back key is
     * blocked below.
     */
    override fun cancelOnTouchOutside(): Boolean = false

    override fun onDestroyView() {
        AppMethodBeat.i(37447)
        super.onDestroyView()
        AppMethodBeat.o(37447)
    }

    interface OnClickUpgradeListener {
        fun onLater()
        fun onExit()
    }

    companion object
}
