/*
 * A full-size overlay, inflated from common_permission_float_view, that shows a permission's float
 * title and content over an activity. attach2Decor creates it, adds it to the window's decor view
 * below the status bar, and makes a tap remove it. updateText fills its two text views from the
 * text callback, and detach removes it from whatever parent holds it.
 */
package com.velvatra.permission.common

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.permission.R

class CommonPermissionFloatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.common_permission_float_view, this)
    }

    fun updateText(permission: String, textCallback: CommonTextCallback) {
        val model = textCallback.getTextModel(permission)
        val titleView = findViewById<TextView>(R.id.commonFloatTitle)
        titleView?.text = model.floatTitle
        val contentView = findViewById<TextView>(R.id.commonFloatContent)
        contentView?.text = model.floatContent
    }

    companion object {
        fun attach2Decor(activity: Activity?): CommonPermissionFloatView? {
            val decorView = activity?.window?.decorView
            if (decorView is ViewGroup && activity != null) {
                val floatView = CommonPermissionFloatView(activity, null)
                // -1 is MATCH_PARENT for width and height; the top margin set next keeps the view
                // below the status bar.
                val params = ViewGroup.MarginLayoutParams(
                    -1, -1
                )
                params.topMargin = LuxStatusBarHelper.getStatusBarHeight(activity)
                decorView.addView(floatView, params)
                floatView.setOnClickListener {
                    detach(floatView)
                }
                return floatView
            }
            return null
        }

        fun detach(child: View?): Boolean {
            if (child == null) {
                return false
            }
            // A view with no parent counts as detached and returns true; false comes only for null
            // or when the parent does not list the view.
            if (child.parent == null) return true
            child.clearAnimation()
            (child.parent as ViewGroup?)?.endViewTransition(child)
            if (((child.parent as ViewGroup?)?.indexOfChild(child) ?: -1) >= 0) {
                (child.parent as ViewGroup?)?.removeView(child)
                return true
            }
            return false
        }
    }
}
