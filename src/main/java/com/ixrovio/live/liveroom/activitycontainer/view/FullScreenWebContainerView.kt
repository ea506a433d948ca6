/*
 * Shows a full-screen H5Fragment in the fullScreenWeb container and routes the system back key to
 * it. Callers set a FragmentManager and, if they want, a back block, then call initFullScreenWeb
 * with a url. That call builds the fragment with a transparent CommonViewPage, registers an
 * OnBackPressedCallback tied to the fragment's lifecycle, and adds the fragment. Back goes first
 * to the fragment's own handler and reaches the back block only when that handler returns false or
 * null. destroyFullScreenWeb removes the fragment and clears the manager, block and callback, and
 * an IllegalStateException from either fragment operation is logged and swallowed.
 */
package com.ixrovio.live.liveroom.activitycontainer.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.toActivity
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.view.CommonViewPage
import com.elralix.ui.util.ActivityUtils
import com.velvatra.android.h5container.H5Fragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

class FullScreenWebContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Assigned before the callback is registered; the callback reads this field when back is
     * pressed, not a copy taken at registration.
     */
    private var fragment: H5Fragment? = null

    private var fragmentManager: FragmentManager? = null

    /**
     * Runs when the fragment does not consume back; while it is null, back does nothing further.
     */
    private var backPressBlock: (() -> Unit)? = null

    /**
     * Holds the callback created in registerPressedCallback.
     */
    private var backPressCallback: OnBackPressedCallback? = null

    init {
        AppMethodBeat.i(12277)
        View.inflate(context, R.layout.live_view_full_screen_web_container, this)
        AppMethodBeat.o(12277)
    }

    /**
     * 处理返回键的回调
     * @param block () -> Unit
     */
    fun setBackPressBlock(block: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(block), this, false, 2773, 0).isSupported) {
            return
        }
        AppMethodBeat.i(12272)
        backPressBlock = block
        AppMethodBeat.o(12272)
    }

    /**
     * 注入 FragmentManager
     * @param fragmentManager FragmentManager
     */
    fun setFragmentManager(fragmentManager: FragmentManager) {
        if (PatchDispatcher.dispatch(arrayOf(fragmentManager), this, false, 2773, 1).isSupported) {
            return
        }
        AppMethodBeat.i(12273)
        this.fragmentManager = fragmentManager
        AppMethodBeat.o(12273)
    }

    /**
     * 初始化全屏活动页面
     */
    fun initFullScreenWeb(url: String) {
        if (PatchDispatcher.dispatch(arrayOf(url), this, false, 2773, 2).isSupported) {
            return
        }
        AppMethodBeat.i(12274)
        try {
            // Without a manager, no fragment is built and no callback is registered.
            val fm = fragmentManager ?: run {
                AppMethodBeat.o(12274)
                return
            }
            fragment = H5Fragment()
            val argument = Bundle().apply {
                putString("url", url)
            }

            fragment?.arguments = argument

            fragment?.viewPage = CommonViewPage().apply {
                transparentBackground = true
            }

            fragment?.let {
                // The callback is bound to the fragment as LifecycleOwner before the add, so the
                // back dispatcher uses it only while the fragment is started and removes it once
                // the fragment is destroyed.
                registerPressedCallback(it)
                ActivityUtils.addFragmentToActivity(fm, it, R.id.fullScreenWeb)
            }
        } catch (e: IllegalStateException) {
            LogUtil.log("[FullScreenWebContainerView][initFullScreenWeb][${e.message}]")
        }
        AppMethodBeat.o(12274)
    }

    /**
     * 销毁全屏活动 Fragment
     */
    fun destroyFullScreenWeb() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2773, 3).isSupported) {
            return
        }
        AppMethodBeat.i(12275)
        try {
            // With no fragment or no manager, destroy returns early and leaves every field
            // unchanged.
            val fragment = this.fragment ?: run {
                AppMethodBeat.o(12275)
                return
            }
            val fm = fragmentManager ?: run {
                AppMethodBeat.o(12275)
                return
            }
            ActivityUtils.removeFragment(fm, fragment)
            this.fragment = null
            // After the manager is cleared, another initFullScreenWeb does nothing until
            // setFragmentManager is called again.
            fragmentManager = null
            backPressBlock = null
            backPressCallback = null
        } catch (e: IllegalStateException) {
            LogUtil.log("[FullScreenWebContainerView][destroyFullScreenWeb][${e.message}]")
        }
        AppMethodBeat.o(12275)
    }

    /**
     * 注册给定 LifecycleOwner 生命周期与 System Back Callback 的绑定
     * @param owner LifecycleOwner
     */
    private fun registerPressedCallback(owner: LifecycleOwner) {
        if (PatchDispatcher.dispatch(arrayOf(owner), this, false, 2773, 4).isSupported) {
            return
        }
        AppMethodBeat.i(12276)
        // If the context does not resolve to an activity, no callback is registered and back is
        // not intercepted.
        context?.toActivity()?.let {
            // The callback is enabled from the start, so while it is registered it takes back
            // presses ahead of the activity's default handling.
            backPressCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2772, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(12227)
                    // The fragment's own handler wins; with no fragment, or with a false or null
                    // result, the back block runs instead.
                    if (fragment?.handleBackPressed().booleanOrFalse) {
                        AppMethodBeat.o(12227)
                        return
                    }
                    backPressBlock?.invoke()
                    AppMethodBeat.o(12227)
                }
            }
            it.onBackPressedDispatcher.addCallback(
                owner,
                backPressCallback!!
            )
        }
        AppMethodBeat.o(12276)
    }

    companion object
}
