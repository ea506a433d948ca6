/*
 * Hosts a Doric page in a DoricPanel: the bundle named by the "source" argument loads
 * asynchronously, with a spinning indicator if layoutConfig asks for it, and the loaded script is
 * bound to the panel. The fragment is also the panel's navigator. push opens another
 * xxqBriralioDialogFragment destination with slide animations, and pop either posts DialogPopEvent
 * or pops the navigation back stack. Setup runs once per inflated root view, guarded by
 * initialized. The panel is detached from the host lifecycle, so the fragment forwards resume,
 * pause, destroy and activity results to it. onDestroy clears the navigator set in the load
 * callback.
 */
package com.ixrovio.briralio.widget

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.delayOnUiThread
import com.ixrovio.briralio.R
import com.ixrovio.briralio.event.DialogPopEvent
import com.ixrovio.briralio.util.XxqBriralioUtils
import com.elralix.ui.base.BaseFragment
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.colorOf
import kotlinx.android.synthetic.main.xxq_briralio_framgent_panel.*
import org.greenrobot.eventbus.EventBus
import pub.doric.DoricPanel
import pub.doric.DoricSingleton
import pub.doric.async.AsyncResult
import pub.doric.navigator.IDoricNavigator
import pub.doric.utils.DoricLog

class XxqLoadBriralioFragment: BaseFragment(), IDoricNavigator {
    private var briralioPanel: DoricPanel? = null
    private var layoutConfig: DialogLayoutConfig? = null
    /**
     * Set to false only when onCreateView inflates a fresh view, so a reused rootView skips the
     * loading in onActivityCreated.
     */
    private var initialized = false

    override fun getLayoutId(): Int {
        return R.layout.xxq_briralio_framgent_panel
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        AppMethodBeat.i(37405)
        // An existing rootView is returned as is, so the configured panel survives view recreation
        // without reloading.
        val view = if (rootView == null) {
            initialized = false
            super.onCreateView(inflater, group, bundle)
        } else rootView

        AppMethodBeat.o(37405)
        return view
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        AppMethodBeat.i(37406)
        super.onActivityCreated(savedInstanceState)
        // Every early return calls AppMethodBeat.o with the same id as the entry call, so the pair
        // stays matched.
        if (initialized) {
            AppMethodBeat.o(37406)
            return
        }

        // Read before loadFromArguments, because that method checks needLoadStyle.
        layoutConfig = arguments?.getParcelable("layout_config")
        loadFromArguments()

        // 找到 panel 控件
        briralioPanel = rootView.findViewById(R.id.xxqBriralioPanel)

        // 从宿主的生命周期中移除 panel 的 observer
        if (context is LifecycleOwner) {
            // After removeObserver the panel no longer follows the host activity's lifecycle.
            // onResume, onPause and onDestroy below forward those events, so the panel follows
            // this fragment instead.
            briralioPanel?.let { panel ->
                (context as LifecycleOwner).lifecycle.removeObserver(panel)
            }
        }

        initialized = true
        AppMethodBeat.o(37406)
    }

    private fun showDebugText(s: String) {
        AppMethodBeat.i(37408)
        // Both the preference flag and the debug environment must be true, and either one being
        // false returns without adding text.
        if (!(LivePreference.getInstance().isShowDebugInfo())) {
            AppMethodBeat.o(37408)
            return
        }
        if (!EnvironmentService.getInstance().isDebug()) {
            AppMethodBeat.o(37408)
            return
        }
        val tv = TextView(context)
        tv.setTextColor(Color.parseColor("#ff6633"))
        tv.setPadding(LuxScreenUtil.dp2px(10f), LuxScreenUtil.dp2px(10f), 0, 0)
        tv.text = XxqBriralioUtils.stripProtocol(s)

        briralioPanel?.addView(tv)

        AppMethodBeat.o(37408)

    }

    override fun push(context: String?, source: String?, args: String?) {
        AppMethodBeat.i(37409)
        context?.let {
            val options = Bundle()
            options.putString("source", "bundle://$it")
            options.putString("args", args)
            options.putBoolean("push_page", true)

            val navOptions = NavOptions.Builder()
                .setEnterAnim(R.anim.slide_in_right) // 进入时动画
                .setExitAnim(R.anim.slide_out_left) // 出去时动画
                .setPopEnterAnim(R.anim.slide_in_left)  // 返回进入动画
                .setPopExitAnim(R.anim.slide_out_right) // 返回离开动画
                .build()

            // When the fragment has no view, findNavController returns null and the push is
            // dropped.
            findNavController()?.navigate(
                R.id.xxqBriralioDialogFragment,
                options,
                navOptions
            )
        }
        AppMethodBeat.o(37409)
    }

    override fun pop() {
        AppMethodBeat.i(37411)


        val manager = parentFragmentManager
        // With zero entries in the parent back stack this is the root page, so the pop goes to the
        // host as a DialogPopEvent on the default EventBus. Otherwise the NavController pops, and
        // if popBackStack returns false the host activity is finished.
        if (manager.backStackEntryCount == 0) {
            EventBus.getDefault().post(DialogPopEvent())
        } else {
            val controller = findNavController()
            if (controller != null && !controller.popBackStack())
            finishHostActivity()
        }
        AppMethodBeat.o(37411)
    }

    private fun startLoadingAnimation(imageView: ImageView?) {
        AppMethodBeat.i(37412)
        // Pivots at 0.5 of the image's own width and height, so it spins around its center from 0
        // to 360 degrees.
        val rotateAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.duration = 1000 // 旋转一圈的时间（ms）
        // With the linear interpolator and infinite repeat, the image turns at a steady one turn
        // per second until clearAnimation is called.
        rotateAnimation.repeatCount = Animation.INFINITE
        imageView?.startAnimation(rotateAnimation)
        AppMethodBeat.o(37412)
    }

    private fun stopLoadingAnimation(imageView: ImageView?) {
        AppMethodBeat.i(37413)
        imageView?.clearAnimation()
        AppMethodBeat.o(37413)
    }

    override fun onResume() {
        AppMethodBeat.i(37414)
        super.onResume()
        briralioPanel?.onActivityResume()
        AppMethodBeat.o(37414)
    }

    override fun onPause() {
        AppMethodBeat.i(37415)
        super.onPause()
        briralioPanel?.onActivityPause()
        AppMethodBeat.o(37415)
    }

    override fun onDestroy() {
        AppMethodBeat.i(37416)
        // The navigator is cleared before the panel is destroyed, so the panel's context no longer
        // refers to this fragment.
        briralioPanel?.briralioContext?.setBriralioNavigator(null)
        briralioPanel?.onActivityDestroy()
        super.onDestroy()
        AppMethodBeat.o(37416)
    }

    private fun loadFromArguments() {
        AppMethodBeat.i(37417)
        val arguments = arguments
        if (arguments == null) {
            DoricLog.e("XxqLoadBriralioFragment argument is null")
            AppMethodBeat.o(37417)
            return
        }

        val source = arguments.getString("source")
        val args = arguments.getString("args")

        // booleanOrFalse turns a null config or a null flag into false, so the spinner and the
        // lux_c12 background appear only when needLoadStyle is true.
        if (layoutConfig?.needLoadStyle.booleanOrFalse()) {
            ivLoading?.visibility = View.VISIBLE
            startLoadingAnimation(ivLoading)
            rootView?.setBackgroundColor(colorOf(R.color.lux_c12))
        }

        // A null or empty source loads nothing.
        if (!source.isNullOrEmpty()) {
            loadBriralio(source, args)
        }
        AppMethodBeat.o(37417)
    }

    private fun loadBriralio(source: String, args: String?) {
        AppMethodBeat.i(37418)
        // loadJSBundle returns an AsyncResult, and the callback below receives the bundle's script
        // text.
        val result = DoricSingleton.getInstance().jsLoaderManager.loadJSBundle(source)
        result.setCallback(object: AsyncResult.Callback<String?> {
            override fun onResult(result: String?) {
                AppMethodBeat.i(37369)
                // A non-empty script configures the panel with the source minus its underscore
                // prefix and the args. It then registers this fragment as navigator, so push and
                // pop from the script reach it.
                if (!result.isNullOrEmpty()) {
                    briralioPanel?.config(result, XxqBriralioUtils.removeUnderscorePrefix(source), args)
                    briralioPanel?.briralioContext?.setBriralioNavigator(this@XxqLoadBriralioFragment)
                    if (layoutConfig?.needLoadStyle.booleanOrFalse()) {
                        // After 100 ms on the UI thread, the background turns transparent and the
                        // spinner stops.
                        delayOnUiThread(100) {
                            AppMethodBeat.i(37363)
                            rootView?.setBackgroundColor(colorOf(R.color.transparent))
                            stopLoadingAnimation(ivLoading)
                            AppMethodBeat.o(37363)
                        }
                    }
                } else {
                    // An empty result is only reported through Soraka.info with the source in the
                    // metadata, and the panel stays unconfigured.
                    val metaMap = HashMap<String, String>()
                    metaMap["source"] = source
                    Soraka.info(
                        "XxqCustomBriralioDialog",
                        "loadBriralioEvent",
                        "resultNull",
                        "briralioPanel is null",
                        metaMap
                    )
                }
                AppMethodBeat.o(37369)
            }

            override fun onError(throwable: Throwable) {
                AppMethodBeat.i(37371)
                val metaMap = HashMap<String, String>()
                metaMap["source"] = source
                Soraka.info(
                    "XxqCustomBriralioDialog",
                    "loadBriralioEvent",
                    "onError",
                    "load briralio error",
                    metaMap
                )
                AppMethodBeat.o(37371)
            }

            override fun onFinish() {
                AppMethodBeat.i(37373)
                // Hides the spinner and, when debug info is enabled, labels the panel with the
                // source.
                ivLoading?.clearAnimation()
                ivLoading?.visibility = View.GONE
                showDebugText(source)
                AppMethodBeat.o(37373)
            }

        })
        AppMethodBeat.o(37418)
    }

    private fun findNavController(): NavController? {
        AppMethodBeat.i(37419)
        // Returns null only when the fragment has no view. Navigation.findNavController throws
        // IllegalStateException if no NavController is set on the view or its ancestors.
        val navController = view?.let { Navigation.findNavController(it) }
        AppMethodBeat.o(37419)
        return navController
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(37420)
        // Activity results go to the panel so its plugins can receive them.
        briralioPanel?.onActivityResult(requestCode, resultCode, data)
        AppMethodBeat.o(37420)
    }
    override fun onDestroyView() {
        AppMethodBeat.i(37429)
        super.onDestroyView()
        AppMethodBeat.o(37429)
    }

}
