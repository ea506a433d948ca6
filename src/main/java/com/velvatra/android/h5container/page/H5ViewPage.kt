/*
 * Hosts an H5 web page inside an inflated layout and switches it between loading, content and
 * error states. The host calls onCreate with the screen and its arguments, which reads the nav-bar
 * flag and any custom loading settings from the "url" argument; createView then builds the views
 * and the web view. The web view is placed either in a pull-to-refresh container or directly in
 * the state view, and coreView always points to it. showLoading, showCoreView and hideLoading
 * toggle visibility among coreView, the loading view and the error hooks. Subclasses override the
 * open hooks to supply title-bar, error, back and custom-loading behaviour.
 */
package com.velvatra.android.h5container.page

import android.app.Activity
import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.bx.soraka.Soraka
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.util.H5CommonUtil
import com.velvatra.android.h5container.widget.H5TitleBar
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.android.h5ext.utils.H5LogUtil
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.commonlib.utils.res.ResourceUtil
import com.velvatra.h5container.R
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.api.ScrollBoundaryDecider

import org.apache.commons.lang3.exception.ExceptionUtils

import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 * isHalf hides the title bar and makes titleBar null; isRefresh chooses whether the web view is
 * wrapped in the refresh layout.
 */
open class H5ViewPage(private val isHalf: Boolean = false, private val isRefresh: Boolean = true) {
    private var refreshLayout: SmartRefreshLayout? = null
    lateinit var pageView: View
    open var activity: Activity? = null
    private var arguments: Bundle? = null
    open var jsInject: JSInject? = null
    private var animationDrawable: Animatable? = null
    open var loadingView: View? = null
    private var h5HidedNavBar: Boolean = false
    /**
     * Stays 1 unless the "url" argument carries a numeric rate; any other value makes showLoading
     * call showCustomLoadingView instead of the default loading view.
     */
    var rate: Float = 1f
    private var icon: String = ""
    private var text: String = ""
    open var loadingViewResId = -1
    /**
     * Set only when the built-in loading layout is inflated. It is destroyed whenever a visible
     * loading view is replaced or hidden.
     */
    private var briralioPanel: DoricPanel? = null


    /**
     * Always the same view as webView, so showing or hiding coreView shows or hides the web page.
     */
    var coreView: View? = null
    open var stateView: FrameLayout? = null
    open var webView: H5WebView? = null
    private var h5TitleBar: H5TitleBar? = null
    open var isPageComplete: Boolean = false

    /**
     * Null on half pages, so every titleBar?. call in showLoading does nothing there.
     */
    val titleBar
        get() = if (isHalf) null else h5TitleBar

    open fun updateProgressValue(progresValue: Float?) {}

    open fun jsBridgeLoaded() {}


    /**
     * Must run before createView: the inflater and H5WebView both use activity, and the flags read
     * here are needed later by showLoading.
     */
    fun onCreate(activity: Activity?, arguments: Bundle?) {
        this.activity = activity
        this.arguments = arguments
        h5HidedNavBar = h5HidedNavBar()
        getCustomLoadingInfo()
    }

    open fun createView(viewGroup: ViewGroup?): View {
        val inflater = LayoutInflater.from(activity)
        return onCreateView(inflater, viewGroup, null)
    }

    open fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?
                          , savedInstanceState: Bundle?): View {
        // Everything below depends on this layout providing state_view, h5_title_bar and
        // refresh_layout.
        pageView = inflater.inflate(getLayoutID(), viewGroup, false)
        stateView = pageView.findViewById(R.id.state_view)


        h5TitleBar = pageView.findViewById(R.id.h5_title_bar)
        h5TitleBar?.visibility = if (isHalf || !isTitleVisible()) View.GONE else View.VISIBLE

        try {
            val wbdInit = System.currentTimeMillis()
            webView = H5WebView(activity)
            val costTime = System.currentTimeMillis() - wbdInit
            H5LogUtil.logInfo("new H5WebView costTime = $costTime")
        } catch (e: Exception){
            Soraka.error("WEB_CONTAINER", "WEBVIEW_INITIAL_FAILURE", "webview初始化失败", ExceptionUtils.getStackTrace(e))
            throw e
        }
        refreshLayout = pageView.findViewById(R.id.refresh_layout)
        if (isRefresh) {
            refreshLayout?.visibility = View.VISIBLE
            val refreshContent = refreshLayout?.findViewById<FrameLayout>(R.id.refresh_content)
            if (webView != null && refreshContent != null) {
                refreshContent.addView(webView)
            }
            refreshLayout?.N(false)
            coreView = webView
            refreshLayout?.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
                // This override always answers false.
                override fun b(content: View?): Boolean = false
                // Answers true while the web view is scrolled to the top, or when there is no web
                // view.
                override fun a(content: View?): Boolean {
                    return webView?.scrollY ?: 0 <= 0
                }
            })
        } else {
            if (webView != null && stateView != null) {
                stateView!!.addView(webView)
            }
            webView?.setBackgroundColor(ResourceUtil.getColor(R.color.h5_page_container_color))
            coreView = webView
            refreshLayout?.visibility = View.GONE
        }
        //按 CUSTOM_HEIGHT 比例设置页面高度
        val customHeight = activity?.intent?.getFloatExtra(CUSTOM_HEIGHT_KEY, 1f)
        pageView.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first layout pass, so the height is scaled
                // only once.
                pageView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                // Elvis binds tighter than the comparison, so this reads (customHeight ?: 0f) <
                // 1f. For example, 0.6 with a measured height of 2000 sets the height to 1200.
                if (customHeight ?: 0f < 1f) {
                    val height = pageView.measuredHeight
                    val layoutParams = pageView.layoutParams as FrameLayout.LayoutParams
                    layoutParams.height = (height * (customHeight ?: 0f)).toInt()
                    pageView.layoutParams = layoutParams
                }
            }
        })
        return pageView
    }

    /** Whether a full page shows its title bar (both names are the pages' hooks). */
    open fun isTitleVisible(): Boolean = showTitleBar()

    open fun showTitleBar(): Boolean = true

    /** Told once the page's web content has finished loading. */
    open fun onPageFinished() {}

    /** Whether the page may be kept for reuse once closed. */
    open fun isPageCacheable(): Boolean = true

    /** Whether the page takes the back press before its history does. */
    open fun isInterceptBack(): Boolean = false

    /** The page's own back handling; true when it took the back press. */
    open fun onBackPressed(): Boolean = false

    /** Makes [view] the page's web view and the view it shows. */
    fun bindWebView(view: H5WebView?) {
        webView = view
        coreView = view
    }

    /** Takes the page's web view out of its parent and destroys it. */
    fun releaseWebView() {
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        webView = null
        coreView = null
    }

    /**
     * Closes the page: the dialog that holds its fragment is dismissed, else the fragment is
     * removed, else (a page of its own screen) the screen finishes.
     */
    open fun closePage() {
        // findFragment throws IllegalStateException when the view is not inside a fragment; that
        // case falls through to finishing the activity.
        val fragment = try {
            FragmentManager.findFragment<Fragment>(pageView)
        } catch (e: IllegalStateException) {
            null
        }
        val dialog = (fragment as? DialogFragment) ?: (fragment?.parentFragment as? DialogFragment)
        when {
            dialog != null -> dialog.dismissAllowingStateLoss()
            fragment != null -> fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            else -> activity?.finish()
        }
    }

    open fun onDestroyView() {
        webView?.destroy()
    }

    open fun getLayoutID(): Int = R.layout.h5_window_main


    /**
     * Expects createView to have run, since the loading view is added to stateView. It hides the
     * web view and the error view and always returns true.
     */
    open fun showLoading(): Boolean {
        // For example, a URL rate of 0.5 routes here with the parsed icon and text. Those stay
        // empty when absent.
        if(rate != 1f) {
            showCustomLoadingView(icon, text)
        } else {
            showDefaultLoadingView()
        }

        titleBar?.setRightButtonVisible(false)

        /**
         * 控制loading的时候是否显示h5titlebar
         */
        if (h5HidedNavBar && !isShowLoadingNavBar()) {
            titleBar?.visibility = View.GONE
            titleBar?.setCloseButtonVisible(false)
            titleBar?.toolbar?.setLineVisible(false)
        } else {
            titleBar?.visibility = View.VISIBLE
        }

        hideCoreView()
        hideErrorView()
        return true
    }

    open fun showDefaultLoadingView() {
        // A loading view that is still visible still owns a live panel, so that panel is destroyed
        // before the view is replaced. After hideLoading the panel is already destroyed, so it is
        // not destroyed twice.
        if (loadingView?.visibility == View.VISIBLE) {
            briralioPanel?.onActivityDestroy()
            briralioPanel = null
        }
        loadingView?.let { stateView?.removeView(it) }
        val currentActivity = activity
        var imageView: ImageView? = null
        var view: View? = null
        if (currentActivity != null) {
            val inflater = LayoutInflater.from(currentActivity)
            // A custom loading layout skips the GIF image and the Briralio skeleton.
            if(loadingViewResId != -1) {
                view = inflater.inflate(loadingViewResId, stateView, false)
            } else {
                view = inflater.inflate(R.layout.h5_content_loading, stateView, false)
                imageView = view.findViewById<ImageView>(R.id.loading_gif)
                briralioPanel = view.findViewById(R.id.briralio_loading_view)
                showBriralioSkeletonKey()
            }
        }
        loadingView = view

        if (loadingView != null) {
            stateView?.addView(loadingView)
        }



        // Priority order: a nonzero loadStrategy is used as a drawable resource, then an APNG
        // asset named by the app tag, then the bundled default. A drawable that is not Animatable
        // becomes null.
        animationDrawable = if (H5Manager.loadStrategy != -1) {
            ResourceUtil.getDrawable(H5Manager.loadStrategy) as? AnimationDrawable
        } else {
            if(!H5Manager.getAppTag().isNullOrEmpty()) {
                activity?.let { APNGDrawable.fromAsset(it, H5Manager.getAppTag()) }
            } else {
                ResourceUtil.getDrawable(R.drawable.h5_page_loading) as? Animatable
            }
        }

        // Both values must be positive before the image is resized; they are used as its width and
        // height.
        if(H5Manager.getPageLimit() > 0 && H5Manager.getCacheLimit() >0 ) {
            if(imageView != null) {
                imageView.layoutParams?.width = H5Manager.getPageLimit()
            }

            if(imageView != null) {
                imageView.layoutParams?.height = H5Manager.getCacheLimit()
            }
        }

        if(imageView != null) {
            imageView.setImageDrawable((animationDrawable as? Drawable))
        }

        loadingView?.visibility = View.VISIBLE


        // Stopping before starting makes each call play the animation from its first frame.
        animationDrawable?.stop()
        animationDrawable?.start()
    }


    open fun isShowLoadingNavBar() = false

    open fun showCustomLoadingView(icon: String?, text: String?) {}

    open fun hideLoading(): Boolean {
        // This only acts while the loading view is visible, so repeated calls do nothing. The
        // Briralio panel is torn down together with the loading view.
        if (loadingView != null && loadingView?.visibility == View.VISIBLE) {
            val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
            alphaAnimation.duration = 300
            loadingView?.startAnimation(alphaAnimation)
            loadingView?.visibility = View.GONE
            briralioPanel?.onActivityDestroy()
        }
        return true
    }

    /**
     * Also clears the error and loading states, so it is the single call that reveals content.
     */
    fun showCoreView(): Boolean {
        coreView?.visibility = View.VISIBLE
        hideErrorView()
        hideLoading()
        return true
    }

    fun hideCoreView(): Boolean {
        coreView?.visibility = View.GONE
        return true
    }

    /** Ends the page's pull to refresh, if one is running. */
    fun finishRefresh() {
        refreshLayout?.finishRefresh()
    }

    open fun showErrorView(): Boolean = false

    open fun hideErrorView(): Boolean = false

    open fun isErrorViewVisible(): Boolean = false


    /**
     * Case-insensitive check but case-sensitive removal. For example,
     * "page?_loadingArgs_=rate%3D0.5" becomes "page?rate%3D0.5" and then decodes to
     * "page?rate=0.5" before it is parsed.
     */
    private  fun getCustomLoadingInfo() {
        val url = arguments?.getString("url") ?: ""
        if(!url.contains("_loadingArgs_", true)) return

        var loadingArgument = url.replace("_loadingArgs_=", "")
        loadingArgument = Uri.decode(loadingArgument)

        val loadingParams = getCustomLoadingParams(loadingArgument)
        if (loadingParams.containsKey("icon")) {
            icon = loadingParams.getString("icon", "")
        }
        if (loadingParams.containsKey("rate")) {
            // A non-numeric rate is ignored, so the default loading view is kept.
            rate = loadingParams.getString("rate", "0.0")?.toFloatOrNull() ?: rate
        }
        if (loadingParams.containsKey("text")) {
            text = loadingParams.getString("text", "")
        }

    }

    /**
     * 获取页面加载loading参数
     */
    private fun getCustomLoadingParams(url: String): Bundle {
        // Everything from the last '#' onward is dropped before the parameters are parsed.
        val fixUrl = url.let { u ->
            val end = u.lastIndexOf("#")
            if (end >= 0) {
                u.substring(0, end)
            } else {
                u
            }
        }
        return H5CommonUtil.getUrlParams(fixUrl)
    }

    private fun h5HidedNavBar(): Boolean {
        val url  = arguments?.getString("url").toString()
        // An explicit "yppHideNavBar" argument takes precedence over the same parameter in the
        // URL.
        val hideNavBar =  if (arguments != null && arguments?.containsKey("yppHideNavBar") == true)
            arguments?.getString("yppHideNavBar") ?: ""
        else {
            // A parse failure is logged and treated as "not hidden".
            try {
                val param = H5CommonUtil.getUrlParams(url)
                if (param.containsKey("yppHideNavBar"))
                    param.getString("yppHideNavBar") ?: ""
                else
                    ""
            } catch (throwable: Throwable) {
                (throwable as java.lang.Throwable).printStackTrace()
                ""
            }
        }
        // Only the exact value "1" hides the bar; any other value, or none, keeps it.
        return  TextUtils.equals("1", hideNavBar)

    }

    private fun showBriralioSkeletonKey() {
        // Only called for the built-in loading layout. The panel is configured only if the bundle
        // load succeeds, and errors are ignored.
        if (arguments?.containsKey("skeletonKey") == true) {
            val skeletonKey = arguments?.getString("skeletonKey", "")
            DoricJSLoaderManager.getInstance()
                    .loadJSBundle("bundle://$skeletonKey")
                    .setCallback(object : AsyncResult.Callback<String?> {
                        override fun onResult(result: String?) {
                            // The panel may have been destroyed or replaced by the time this
                            // callback runs; the field is read at that moment.
                            briralioPanel?.config(result, skeletonKey, null)
                        }

                        override fun onError(t: Throwable?) {

                        }

                        override fun onFinish() {

                        }
                    })
        }

    }

    interface JSInject {
        fun inject()
    }

    companion object {
        /**
         * Name of the float intent extra that onCreateView uses as a height fraction.
         */
        const val CUSTOM_HEIGHT_KEY = "CUSTOM_HEIGHT"
    }

}
