/*
 * Runs a network diagnosis against a fixed list of hosts and shows its text output on screen, with
 * a button to start a run and one to copy the result. A start click clears the old log, shows the
 * progress view and disables both buttons, then the helper's callback appends progress text as it
 * arrives. Only the helper's finish callback enables the buttons again and hides the progress
 * view. Both callbacks skip view updates once the activity is destroyed.
 */
package com.bx.user.controler.setting.activity

import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.bxui.widget.BxProgressView
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.enableLeftBackForActivity
import com.bx.user.R
import com.elralix.ui.util.ActivityUtils
import com.velvatra.lux.Lux
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.stringOf
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.netdiagnose.NetDiagnoseCallback
import com.velvatra.netdiagnose.NetDiagnoseHelper
import com.velvatra.netdiagnose.NetDiagnoseUtils

@Route(path = "/setting/netDiagnose")
class NetDiagnoseActivity : BXBaseActivity() {
    override fun getLayoutId() = R.layout.activity_net_diagnose

    /**
     * Created on the first button click, using the host list and callback below, and bound to this
     * activity as its lifecycle owner.
     */
    private val helper: NetDiagnoseHelper by lazy {
        NetDiagnoseHelper.Builder()
            .apply {
                setUrls(diagnoseHosts)
                setCallback(object : NetDiagnoseCallback {
                    override fun onProgress(content: String?) {
                        if (!ActivityUtils.isDestroyed(this@NetDiagnoseActivity)) {
                            // Each chunk is appended, so the view builds up the full log of the
                            // run, and a null chunk adds nothing.
                            findViewById<TextView>(R.id.tvDiagnoseResult)?.append(content ?: "")
                        }
                    }

                    // This is the only path that enables the buttons the start click disabled, so
                    // a run that never finishes leaves them disabled.
                    override fun onFinish() {
                        if (!ActivityUtils.isDestroyed(this@NetDiagnoseActivity)) {
                            findViewById<LuxButton>(R.id.btnStartDiagnose)?.isEnabled = true
                            findViewById<LuxButton>(R.id.btnCopyResult)?.isEnabled = true
                            hideProgress()
                        }
                    }
                })
                setLifecycleOwner(this@NetDiagnoseActivity)
            }
            .build()
    }

    override fun initView() {
        super.initView()
        getToolbar()?.apply {
            enableLeftBackForActivity(this, this@NetDiagnoseActivity)
            setTitle(stringOf(R.string.net_diagnose_title))
            setTitleColor(colorOf(R.color.net_diagnose_toolbar_tint))
        }
        getToolbar()?.setBackgroundColor(colorOf(R.color.net_diagnose_toolbar_background))
        // Toolbar item 0 takes the same tint as the title.
        getToolbar()?.getItem(0)?.setColor(colorOf(R.color.net_diagnose_toolbar_tint))
        findViewById<LuxButton>(R.id.btnStartDiagnose)?.setOnClickListener {
            // The running check keeps a second click from starting an overlapping run.
            if (!helper.isRunning) {
                // The view is cleared so it shows only the latest run's output.
                findViewById<TextView>(R.id.tvDiagnoseResult)?.setText("")
                showProgress()
                findViewById<LuxButton>(R.id.btnStartDiagnose)?.isEnabled = false
                findViewById<LuxButton>(R.id.btnCopyResult)?.isEnabled = false
                helper.diagnose()
            }
        }
        findViewById<LuxButton>(R.id.btnCopyResult)?.setOnClickListener {
            if (!helper.isRunning) {
                val text = findViewById<TextView>(R.id.tvDiagnoseResult)?.text.toString()
                if (text.isNotEmpty()) {
                    // A toast appears only when the copy reports success, and a failed copy shows
                    // nothing.
                    val isCopied = NetDiagnoseUtils.copyToClipboard(Lux.application, text)
                    if (isCopied) {
                        LuxToast.show(stringOf(R.string.net_diagnose_copy_success))
                    }
                } else {
                    LuxToast.show(stringOf(R.string.net_diagnose_result_empty))
                }
            }
        }
    }

    /**
     * 显示进度条。
     */
    private fun showProgress() {
        findViewById<BxProgressView>(R.id.progressView)?.apply {
            visibility = View.VISIBLE
            // Fades the view in to full opacity over 400 ms.
            animate()?.alpha(1f)?.setDuration(400L)
            showLoading()
        }
    }

    /**
     * 隐藏进度条。
     */
    private fun hideProgress() {
        findViewById<BxProgressView>(R.id.progressView)?.apply {
            // Hides the view at once, with no fade.
            visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        LuxStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    companion object {
        /**
         * The hosts handed to the helper when it is built.
         */
        val diagnoseHosts: Array<String> = arrayOf("api.service.example", "gateway.service.example", "www.baidu.com")
    }
}
