/*
 * A bottom sheet over an H5 page offering refresh, back and cancel. The host passes the bridge
 * context through setBridgeContext before showing it. Refresh dispatches a "refresh_page" event
 * through that context, and back calls finish on the context's getContext(). Child views come from
 * a cache filled from the fragment's root view and emptied in onDestroyView, so a recreated view
 * is never served children of the old one.
 */
package com.ixrovio.h5container

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ixrovio.app.R
import com.mivomex.common.view.BaseBottomSheetFragment
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.H5BridgeContext
import java.util.HashMap

/**
 * H5页面底部弹窗
 */
class H5BottomDialog : BaseBottomSheetFragment() {
    private var bridgeContext: H5BridgeContext? = null


    companion object {
        fun newInstance(): H5BottomDialog {
            return H5BottomDialog()
        }
    }

    fun setBridgeContext(bridgeContext: H5BridgeContext?) {
        this.bridgeContext = bridgeContext
    }

    fun getBridgeContext(): H5BridgeContext? {
        return this.bridgeContext
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_h5_bottom
    }

    override fun initViews() {
        (getViewById(R.id.tvRefresh) as TextView).setOnClickListener {
            // Each handler dismisses first, so with no bridge context, refresh and back only close
            // the sheet.
            dismiss()
            bridgeContext?.let {
                it.dispatchEvent(H5Event("refresh_page"))
            }
        }
        (getViewById(R.id.tvBack) as TextView).setOnClickListener {
            dismiss()
            bridgeContext?.let {
                it.getContext().finish()
            }
        }
        (getViewById(R.id.btnCancel) as Button).setOnClickListener {
            dismiss()
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The cache is emptied after the view is torn down, so the next lookups resolve against the
     * new view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun getViewById(id: Int): View? {
        if (viewCache == null) viewCache = HashMap();
        var view = viewCache?.get(id)
        if (view == null) {
            // Before the view exists this returns null without caching, so a later call can still
            // find the view.
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache?.put(id, view)
        }
        return view;
    }
}
