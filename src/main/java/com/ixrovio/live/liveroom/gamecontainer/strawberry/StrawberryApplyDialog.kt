/*
 * Shows a bottom-anchored, undimmed dialog that hosts a Doric panel running the
 * AudienceStrawberryPanel script bundle. initViews tags tracking with the anchor id, sets the
 * height and loads the bundle asynchronously; only when it arrives is the panel configured with
 * the string passed to newInstance. The fragment's resume, pause and dismiss are forwarded to the
 * panel, and pushStrawberryData sends live JSON into the running panel. It may also open the guide
 * dialog on top when the preference asks for it.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import com.ixrovio.baselive.LivePreference
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ScreenUtil
import org.json.JSONObject
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

@PageId(name = "PageId-HBBB8H4G")
class StrawberryApplyDialog : ManagedDialogFragment() {
    companion object {
        /**
         * The data string is stored under "briralio_data" and later passed unchanged to the panel as
         * its init data.
         */
        fun newInstance(data: String): StrawberryApplyDialog {
            val bundle = Bundle()
            bundle.putString("briralio_data", data)
            val dialog = StrawberryApplyDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_game_apply
    }

    override fun initViews() {
        YppTracker.addFragmentExtras(this, mapOf("anchor_id" to LiveRepository.getInstance().anchorUid))
        dialog?.window?.attributes?.height = ScreenUtil.dp2px(264f)

        // The default makes this an empty string when the key is missing; it is null only when
        // arguments are null.
        val data = arguments?.getString("briralio_data", "")

        DoricJSLoaderManager
                .getInstance()
                .loadJSBundle("bundle://Live_" + "AudienceStrawberryPanel")
                .setCallback(object : AsyncResult.Callback<String> {
                    // Runs after the asynchronous load, so the panel is looked up again here; if
                    // the view is gone by then, the safe calls skip configuring.
                    override fun onResult(result: String) {
                        view?.findViewById<DoricPanel>(R.id.briralioPanel)?.config(result, "AudienceStrawberryPanel", data)
                        // Resumes right after config so the new panel is started even when the
                        // fragment's own onResume has already passed before the bundle arrived.
                        view?.findViewById<DoricPanel>(R.id.briralioPanel)?.onActivityResume()
                    }

                    override fun onError(t: Throwable?) {

                    }

                    override fun onFinish() {

                    }
                })
        if (LivePreference.getInstance().shouldShowGuide()) {
            // Passing true opens the guide in first-guide mode, where it cannot be cancelled and
            // closes itself when the video ends.
            StrawberryGuideDialog.newInstance(true).show(parentFragmentManager, null)
        }
    }

    /**
     * Calls the panel's "updateStrawberryData" entity with the JSON; it does nothing while the
     * view, the panel or its context is null.
     */
    fun pushStrawberryData(data: JSONObject) {
        view?.findViewById<DoricPanel>(R.id.briralioPanel)?.briralioContext?.callEntity("updateStrawberryData", data)
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<DoricPanel>(R.id.briralioPanel)?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<DoricPanel>(R.id.briralioPanel)?.onActivityPause()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The panel is destroyed on dismiss rather than when the view is torn down.
        view?.findViewById<DoricPanel>(R.id.briralioPanel)?.onActivityDestroy()
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    /**
     * A dim amount of 0 leaves whatever lies behind the dialog undarkened.
     */
    override fun getDimAmount(): Float = 0f

}
