/*
 * Opens an ARouter route with startActivityForResult from a fragment, so that the fragment's
 * onActivityResult gets the answer. build wraps a Postcard for the path, and withBundle adds
 * extras to it. navigationForResult completes the postcard through LogisticsCenter, then navigate
 * turns it into an explicit Intent carrying its extras, flags, action, options and transition
 * animations. The postcard must be set by build before any other call, or the lateinit access
 * throws.
 */
package com.mivomex.common

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 为了解决router跳转不能返回数据的问题
 */
class FragmentResultRouter(private val fragment: Fragment) {

    /**
     * Set by build; navigate needs the destination that LogisticsCenter.completion fills in.
     */
    lateinit var postcard: Postcard

    fun navigate(requestCode: Int, callback: NavigationCallback?){
        val context = this.fragment.activity

        val intent = Intent(context, postcard.destination)
        intent.putExtras(postcard.extras)

        // Set flags.
        val flags = postcard.flags
        // A value of -1 means no flags were set, so the intent keeps its defaults.
        if (-1 != flags) {
            intent.flags = flags
        }

        // Set Action
        val action = postcard.action
        if (!TextUtils.isEmpty(action)) {
            intent.action = action
        }

        // Navigation in main looper.
        val mainLooper = Looper.getMainLooper()
        // Off the main thread, the start is posted to the main looper, and isAdded skips it if the
        // fragment was detached before the post ran.
        if (mainLooper.thread != Thread.currentThread()) {
            mainHandler.post {
                if (fragment.isAdded) {
                    fragment.startActivityForResult(intent,requestCode, postcard.optionsBundle)
                    // Transitions apply only when both the enter and the exit animation are set.
                    if (-1 != postcard.enterAnim && -1 != postcard.exitAnim) {
                        fragment.activity?.overridePendingTransition(postcard.enterAnim, postcard.exitAnim)
                    }
                }
            }
        } else {
            fragment.startActivityForResult(intent, requestCode,postcard.optionsBundle)
            if (-1 != postcard.enterAnim && -1 != postcard.exitAnim) {
                fragment.activity?.overridePendingTransition(postcard.enterAnim, postcard.exitAnim)
            }
        }

        // onArrival runs right after the start or the post, so from a background thread it can
        // fire before the screen starts.
        if (null != callback) {
            callback.onArrival(postcard)
        }
    }

    /**
     * Extras added here reach the intent because navigate copies postcard.extras.
     */
    fun withBundle(bundle: Bundle?): FragmentResultRouter {
        postcard.with(bundle)
        return this
    }

    /**
     * Starts the route's screen from the fragment, whose onActivityResult gets its answer; a path
     * that no route table holds starts nothing.
     */
    fun navigationForResult(requestCode: Int) {
        try {
            LogisticsCenter.completion(postcard)
        } catch (e: NoRouteFoundException) {
            return
        }
        navigate(requestCode, null)
    }

    companion object {

        fun build(fragment: Fragment, path: String): FragmentResultRouter {
            val router = FragmentResultRouter(fragment)
            router.postcard = ARouter.getInstance().build(path)
            return router
        }

        /**
         * Touches the ARouter singleton when the companion is first loaded.
         */
        init {
            ARouter.getInstance()
        }

        /**
         * One handler is shared by all routers to post starts onto the main thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * Entry point used by NavigationInterceptor once interceptors let the route continue.
         */
        fun navigateInternal(router: FragmentResultRouter, requestCode: Int, callback: NavigationCallback?) {
            return router.navigate(requestCode, callback)

        }

    }



}
