/*
 * Replaces the web container's stock loading and error states with its own views. When
 * showCustomLoadingView is first called, it loads a Doric JS bundle asynchronously, builds a
 * DoricPanel from the icon and title, and adds it to stateView. Later calls only show that panel
 * again, and updateProgressValue forwards progress to it. showErrorView inflates errorLayout once,
 * into either the errorContainer found in onCreateView or stateView, and wires a retry button that
 * reloads the web view. onCreateView must run before showErrorView, because it stores the inflater
 * and the container that showErrorView uses.
 */
package com.bx.h5.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bx.h5.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.lux.utils.colorOf
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import org.json.JSONObject
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 * @describe 自定义h5展示棚
 */
class BxH5ViewPage : H5ViewPage {

    /**
     * Set by the constructors. In showErrorView, true puts the error view into errorContainer and
     * false puts it into stateView.
     */
    private var refresh: Boolean = false

    /**
     * Created lazily once a bundle load succeeds. While it is non-null, showCustomLoadingView only
     * makes it visible again instead of loading the bundle.
     */
    private var briralioPanel: DoricPanel? = null
    //标记是否正在loading中
    private var loadingStarted: Boolean = false
    /**
     * Set by hideLoading and cleared by showCustomLoadingView, so a bundle error that arrives
     * after the loading was hidden does not bring the default loading view back.
     */
    private var loadingHide: Boolean = false
    /**
     * The value -1 means the parent's layout is used; any other value replaces it in getLayoutID.
     */
    private var customLayoutId: Int = -1
    private var errorView: View? = null
    private var stateContainer: ViewGroup? = null
    private var inflater: LayoutInflater? = null

    constructor() : super() {}

    constructor(isRefresh: Boolean) : super(true, isRefresh) {
        this.refresh = isRefresh
    }

    /**
     * @param isRefresh 是否需要刷新
     */
    constructor(isRefresh: Boolean, customLayout: Int) : super(true, isRefresh) {
        this.refresh = isRefresh
        this.customLayoutId = customLayout
    }


    override fun getLayoutID(): Int {
        AppMethodBeat.i(5758)
        // For example, the single-argument constructors leave -1, so the parent's layout id is
        // returned.
        val id = if (customLayoutId == -1) super.getLayoutID() else customLayoutId
        AppMethodBeat.o(5758)
        return id
    }

    override fun hideErrorView(): Boolean {
        AppMethodBeat.i(5760)
        if (errorView != null) {
            // The view is only hidden, not removed, so showErrorView can reuse the same inflated
            // view.
            errorView!!.visibility = View.GONE
        }
        AppMethodBeat.o(5760)
        return true
    }

    override fun hideLoading(): Boolean {
        AppMethodBeat.i(5762)
        // Set before hiding, so a bundle error callback still pending sees that loading was
        // already dismissed.
        this.loadingHide = true
        this.briralioPanel?.visibility = View.GONE
        var result = super.hideLoading()
        AppMethodBeat.o(5762)
        return result
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppMethodBeat.i(5757)
        // Stored so that showErrorView can inflate the error layout later; stateContainer stays
        // null if the root has no view with that id.
        this.inflater = inflater
        val root = super.onCreateView(inflater, container, savedInstanceState)
        stateContainer = root.findViewById(R.id.errorContainer)
        AppMethodBeat.o(5757)
        return root
    }

    override fun showCustomLoadingView(iconUrl: String?, title: String?) {
        AppMethodBeat.i(5761)
        // A bundle load is already in flight, so the call returns without resetting loadingHide.
        if (loadingStarted) {
            AppMethodBeat.o(5761)
            return
        }
        this.loadingHide = false
        if (briralioPanel == null) {
            // Raised before the asynchronous load so that repeated calls return early until
            // onFinish clears it.
            loadingStarted = true
            DoricJSLoaderManager.getInstance().loadJSBundle("bundle://BXWebLoadingView_BXWebLoadingView").setCallback(object : AsyncResult.Callback<String> {
                override fun onResult(result: String?) {
                    AppMethodBeat.i(5753)
                    onBundleLoaded(result)
                    AppMethodBeat.o(5753)
                }

                override fun onError(t: Throwable?) {
                    AppMethodBeat.i(5754)
                    // Falls back to the default loading view only if nobody hid the loading
                    // meanwhile.
                    if (!loadingHide) {
                        showDefaultLoadingView()
                    }
                    AppMethodBeat.o(5754)
                }

                private fun onBundleLoaded(result: String?) {
                    AppMethodBeat.i(5752)
                    // Builds no panel for a screen that is already closing.
                    if (activity != null && activity!!.isFinishing) {
                        //activity已经结束
                        AppMethodBeat.o(5752)
                        return
                    }
                    val data = JSONObject()
                    data.put("iconUrl", iconUrl)
                    data.put("title", title)
                    // With no activity the panel stays null, the null-safe calls below do nothing,
                    // and a later call will try the load again.
                    if (activity != null) {
                        briralioPanel = DoricPanel(activity)
                    }
                    briralioPanel?.config(result, "BXWebLoadingView", data.toString())
                    briralioPanel?.setBackgroundColor(colorOf(R.color.loadingBackground))
                    briralioPanel?.visibility = View.VISIBLE
                    stateView?.addView(briralioPanel, FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    AppMethodBeat.o(5752)
                }

                override fun onFinish() {
                    AppMethodBeat.i(5755)
                    // Clears the in-flight flag, so a later request can start a new load if no
                    // panel was created.
                    loadingStarted = false
                    AppMethodBeat.o(5755)
                }
            })
        } else {
            briralioPanel?.visibility = View.VISIBLE
        }
        AppMethodBeat.o(5761)
    }

    override fun showErrorView(): Boolean {
        AppMethodBeat.i(5759)
        // The error view is inflated and attached only once; later calls just wire it up and show
        // it.
        if (errorView == null) {
            if (refresh) { //需要刷新
                // Inflated without attaching, then added explicitly to the chosen container, which
                // is also made visible.
                errorView = inflater?.inflate(R.layout.errorLayout, stateContainer, false)
                stateContainer?.addView(errorView)
                stateContainer?.visibility = View.VISIBLE
            } else {
                errorView = inflater?.inflate(R.layout.errorLayout, stateView, false)
                stateView?.addView(errorView)
                stateView?.visibility = View.VISIBLE
            }
        }
        errorView?.run {
            val retryBtn = findViewById<View>(R.id.retryButton)
            retryBtn?.setOnClickListener(object : View.OnClickListener {
                @TrackerDataInstrumented
                override fun onClick(v: View?) {
                    AppMethodBeat.i(5756)
                    // Retry shows the loading state again, reloads the page and hides this error
                    // view.
                    showLoading()
                    var webView = this@BxH5ViewPage.webView
                    if (null != webView) {
                        webView.reload()
                    }
                    errorView?.visibility = View.GONE
                    AutoTrackerHelper.onViewClick(v)
                    AppMethodBeat.o(5756)
                }
            })
        }
        errorView?.visibility = View.VISIBLE
        // Hides both the loading state and the core view, so only the error view remains visible.
        hideLoading()
        hideCoreView()
        AppMethodBeat.o(5759)
        return true
    }

    override fun updateProgressValue(progresValue: Float?) {
        AppMethodBeat.i(5763)
        briralioPanel?.run {
            // The progress is truncated to an integer, so 42.7 becomes "42", and a null value is
            // sent as the string "null"; nothing happens before the panel exists.
            briralioContext?.callEntity("setProgress", progresValue?.toInt().toString())
        }
        AppMethodBeat.o(5763)
    }

}
