/*
 * An H5 page that replaces the base error state with its own layout and links two H5 events to
 * native actions. onCreateView keeps the inflater for later error-view inflation and registers the
 * event plugins before delegating to the base page. The error view is inflated into stateView on
 * the first showErrorView and afterwards only toggled between visible and gone. A status-change
 * event becomes an AnchorMsgEvent(102) posted on the default EventBus, and a logout event logs the
 * account out.
 */
package com.ixrovio.h5container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixrovio.app.R
import com.ixrovio.im.data.AnchorMsgEvent
import com.elralix.net.util.JsonUtil
import com.velvatra.accountservice.AccountService
import com.velvatra.android.h5container.module.H5AppModule
import com.velvatra.android.h5container.page.H5ViewPage
import org.greenrobot.eventbus.EventBus

/**
 * 自定义Page
 */
class XxqH5ViewPage(isHalf: Boolean, isRefresh: Boolean) : H5ViewPage(isHalf, isRefresh) {

    private var inflater: LayoutInflater? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.inflater = inflater
        eventRegister()
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private var errorView: View? = null


    override fun showErrorView(): Boolean {
        if (null == errorView) {
            // Inflating with stateView as parent but not attached lets stateView's layout params
            // apply; the addView on the next line attaches it.
            errorView = inflater?.inflate(R.layout.layout_web_page_error, stateView, false)
            stateView?.addView(errorView)
            errorView?.apply {
                findViewById<View>(R.id.tvBack)?.setOnClickListener {
                    // The check avoids calling finish again on an activity that is already
                    // finishing.
                    if (!activity!!.isFinishing) {
                        activity!!.finish()
                    }
                }
                findViewById<View>(R.id.tvReload)?.setOnClickListener {
                    // Reload shows the loading state, reloads the web view and hides the error
                    // view until the page fails again.
                    showLoading()
                    webView?.reload()
                    errorView?.visibility = View.GONE
                }
            }
        }
        errorView?.visibility = View.VISIBLE
        // Showing the error also stops the loading indicator and any pull-to-refresh in progress.
        hideLoading()
        finishRefresh()
        return true
    }

    override fun hideErrorView(): Boolean {
        errorView?.visibility = View.GONE
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun eventRegister() {
        //直播邀请状态主动向H5通知
        H5AppModule.registerEventPlugin("event_live_inviteStatusChanged", object : H5AppModule.EventPlugin {
            override fun onEvent(payLoad: String) {
                // A missing "status" field falls back to 0.
                val status = JsonUtil.getValue(payLoad, "status", 0)
                val event = AnchorMsgEvent(102)
                event.status = status
                EventBus.getDefault().post(event)
            }
        })
        H5AppModule.registerEventPlugin("event_account_logout", object : H5AppModule.EventPlugin {
            override fun onEvent(payLoad: String) {
                AccountService.getInstance().logout();
            }
        })
    }


}
