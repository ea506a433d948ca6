/*
 * Lazily builds one full-screen special-effect play view and keeps it attached to the hosting
 * Activity's content frame. setContext must be called first. The context is held weakly, and each
 * public method finds the Activity again through findActivity, so they return null or do nothing
 * once no Activity can be found. getPlayView creates the view once and tries to attach it on every
 * call. removePlayer detaches it and drops the reference, so the next getPlayView builds a fresh
 * one.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.ViewGroup
import com.ixrovio.live.R
import java.lang.ref.WeakReference

class TopSpecialPlayer {

    private var specialPlayView: LiveSpecialPlayView? = null
    private var contextRef: WeakReference<Context>? = null

    fun setContext(context: Context) {
        contextRef = WeakReference(context)
    }

    fun getPlayView(): LiveSpecialPlayView? {
        val activity = findActivity(this.contextRef?.get())
        if (activity != null) {
            if (specialPlayView == null) {
                specialPlayView = LiveSpecialPlayView(activity)
                specialPlayView?.id = R.id.liveTopGiftPlayer
                // A small positive z draws it above sibling views that keep the default z of 0.
                specialPlayView?.z = 0.03f
                specialPlayView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            specialPlayView?.let { attachView(it) }
            return specialPlayView
        }
        return null
    }

    fun removePlayer() {
        specialPlayView?.let { view ->
            val activity = findActivity(this.contextRef?.get())
            if (activity != null) {
                val contentView = activity.findViewById<ViewGroup?>(android.R.id.content)
                contentView?.let {
                    it.removeView(view)
                    // The reference is cleared only after removal; if the Activity or content
                    // frame is missing, the old view is kept.
                    specialPlayView = null
                }
            }
        }
    }

    private fun attachView(specialPlayView: LiveSpecialPlayView) {
        val activity = findActivity(this.contextRef?.get())
        if (activity != null) {
            val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
            if (contentView == null) {
                return
            }
            // Any view with this id already under the content frame stops the add, so repeated
            // getPlayView calls never stack a second player.
            val target = contentView.findViewById<ViewGroup>(R.id.liveTopGiftPlayer)
            if (target != null) {
                return
            }
            if (specialPlayView.parent == null){
                contentView.addView(specialPlayView)
            }
        }
    }

    private fun findActivity(context: Context?): Activity? {
        var theContext = context
        // Walks the wrapper chain through baseContext; a context that is not a ContextWrapper ends
        // the walk with null.
        while (theContext != null && theContext is ContextWrapper) {
            if (theContext is Activity) {
                return theContext
            }
            theContext = theContext.baseContext
        }
        return null
    }
}
