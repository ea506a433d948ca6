/*
 * A dialog fragment that shows the Builder's custom view inside a new RelativeLayout root, and
 * reads its outside-touch cancelling and its window animation from that Builder. Builder.build
 * hands the Builder itself to the constructor. With no Builder, or with those fields unset, the
 * dialog falls back to false and -1.
 */
package com.velvatra.briralio.bixincommon.viewnode

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.velvatra.lux.base.LuxBaseDialogFragment

import java.io.Serializable

import pub.doric.utils.DoricUtils

class BxAlertDialog(private val builder: Builder?) : LuxBaseDialogFragment() {

    class Builder : Serializable {
        var customView: View? = null
        var canceledOnTouchOutside: Boolean? = null
        var animStyle: Int? = null

        fun build() = BxAlertDialog(this)
    }

    var themeId = 0

    override fun isCanceledOnTouchOutside(): Boolean {
        return builder?.canceledOnTouchOutside ?: false
    }

    override fun getLayoutId(): Int {
        return themeId
    }

    override fun onViewReady(view: View) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = RelativeLayout(DoricUtils.unwrap(context))
        rootView.layoutParams.apply {
            rootView.gravity = Gravity.CENTER_HORIZONTAL
        }
        // a custom view that already sits in a ViewGroup is added through that parent
        val view = builder?.customView?.let {
            (it.parent as? ViewGroup) ?: it
        }
        view?.let { rootView.addView(it) }
        return rootView
    }

    override fun getWindowAnimations(): Int {
        // -1 is the fallback both when no Builder exists and when the plugin passed no direction.
        return builder?.animStyle ?: -1
    }
}
