/*
 * Shows a game script panel as a bottom dialog with no dim. initViews loads the bundle named
 * "Live_" plus panelName and, once it arrives, configures the panel view from the layout with it
 * and the "briralio_data" argument. The dialog's resume, pause and dismiss are forwarded to the
 * panel, and updateData pushes JSON to the running script. AdventureApplyDialog fixes the panel
 * name and sets its data through newInstance.
 */
package com.ixrovio.live.liveroom.gamecontainer.adventure

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import org.json.JSONObject
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/** The adventure game's apply panel: a script panel fed the room's apply data. */
open class AdventurePanelDialog(private val panelName: String) : ManagedDialogFragment() {

    private fun panel(): DoricPanel? = view?.findViewById(R.id.briralioPanel)

    override fun getLayoutResId(): Int = R.layout.live_dialog_game_apply

    override fun initViews() {
        // An empty string when the arguments lack the key; null when there are no arguments.
        val data = arguments?.getString("briralio_data", "")
        DoricJSLoaderManager.getInstance().loadJSBundle("bundle://Live_$panelName")
                .setCallback(object : AsyncResult.Callback<String> {
                    override fun onResult(result: String) {
                        // panel() is looked up when the result arrives, so nothing is configured
                        // once the dialog's view is gone.
                        panel()?.config(result, panelName, data)
                        // Resumed right after configuring, since the dialog's own onResume may
                        // have run before the bundle arrived.
                        panel()?.onActivityResume()
                    }

                    override fun onError(t: Throwable?) {}

                    override fun onFinish() {}
                })
    }

    /** Hands fresh room data to the open panel. */
    fun updateData(data: JSONObject) {
        panel()?.briralioContext?.callEntity("updateData", data)
    }

    override fun onResume() {
        super.onResume()
        panel()?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        panel()?.onActivityPause()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        panel()?.onActivityDestroy()
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getDimAmount(): Float = 0f
}

class AdventureApplyDialog : AdventurePanelDialog("AudienceAdventureApplyPanel2") {
    companion object {
        fun newInstance(data: String): AdventureApplyDialog = AdventureApplyDialog().apply {
            arguments = Bundle().apply { putString("briralio_data", data) }
        }
    }
}
