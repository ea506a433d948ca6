/*
 * Shows a bottom dialog that hosts a script-driven mic order panel. newInstance stores the panel
 * data and an admin flag in the fragment arguments. initView picks the manager or audience panel
 * from that flag and loads its bundle asynchronously. When the bundle arrives, briralioPanel is
 * configured with the script and data and then resumed. Dismissing the dialog destroys the panel,
 * so initView and onDismiss mark the start and end of the panel's life.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil
import kotlinx.android.synthetic.main.live_dialog_mic_sequence.*
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class MicSequenceDialog : ManagedDialogFragment() {

    companion object {
        /**
         * Passing values through arguments lets them survive fragment re-creation, which
         * constructor parameters would not.
         */
        fun newInstance(data: String, isAdmin: Boolean): MicSequenceDialog {
            val bundle = Bundle()
            bundle.putString("briralio_data", data)
            bundle.putBoolean("is_admin", isAdmin)
            val fragment = MicSequenceDialog()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDimAmount(): Float {
        // Zero leaves the content behind the dialog undimmed.
        return 0f
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_mic_sequence
    }

    override fun initView() {
        val briralioData = getArguments()?.getString("briralio_data", "")
        val isAdmin = getArguments()?.getBoolean("is_admin", false) ?: false
        val panelName = if (isAdmin) "ManagerRoundRoomMicOrderListPanel" else "AudienceRoundRoomMicOrderListPanel"
        val scriptId = "bundle://Live_$panelName"
        DoricJSLoaderManager.getInstance().loadJSBundle(scriptId).setCallback(object : AsyncResult.Callback<String> {
            // Load end is ignored; load errors are logged and reported to the user.
            override fun onFinish() {
            }

            override fun onError(e: Throwable) {
                LogUtil.e("MicSequenceDialog", "loadJSBundle $scriptId error", e)
                LuxToast.show("页面加载失败")
            }

            override fun onResult(result: String) {
                // The ?. skips setup when briralioPanel is null by the time the asynchronous load
                // returns.
                briralioPanel?.config(result, panelName, briralioData)
                briralioPanel?.onActivityResume()
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal and pairs with the onActivityResume call made in onResult.
        briralioPanel?.onActivityDestroy()
    }
}
