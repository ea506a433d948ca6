package com.ixrovio.briralio.widget

import android.os.Bundle
import android.view.WindowManager
import com.ixrovio.briralio.R
import com.ixrovio.briralio.event.DialogDismissEvent
import com.ixrovio.briralio.util.XxqBriralioUtils
import com.mivomex.common.view.BaseDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 * The guide mask that a script opens (XxqDialogPlugin.showGuideMask): the alias's bundle runs in a
 * full-screen panel with the args, and the script's dismissCustomDialog for the alias closes it.
 */
class XxqGuideDialog : BaseDialogFragment() {

    companion object {
        fun create(alias: String, args: String?): XxqGuideDialog {
            val dialog = XxqGuideDialog()
            dialog.arguments = Bundle().apply {
                putString("alias", alias)
                putString("args", args)
            }
            return dialog
        }
    }

    private val panel: DoricPanel?
        get() = contentView?.findViewById(R.id.briralioPanel)

    override fun getLayoutResId(): Int = R.layout.xxq_briralio_common_dialog

    override fun initViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val source = "bundle://" + (arguments?.getString("alias") ?: return)
        DoricJSLoaderManager.getInstance().loadJSBundle(source).setCallback(object : AsyncResult.Callback<String> {
            override fun onResult(result: String) {
                panel?.config(result, XxqBriralioUtils.removeUnderscorePrefix(source), arguments?.getString("args"))
                panel?.onActivityResume()
            }

            override fun onError(t: Throwable) {}

            override fun onFinish() {}
        })
    }

    override fun getDimAmount(): Float = 0f

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveDismissEvent(event: DialogDismissEvent) {
        if (event.alias == arguments?.getString("alias")) {
            dismiss()
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        panel?.onActivityDestroy()
        super.onDestroyView()
    }
}
