/*
 * Adds a layout resource to a BaseQuickAdapter as a header view.
 */
package com.ixrovio.lego.util

import android.view.LayoutInflater
import android.view.ViewGroup

import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * Extension
 */
object LegoExtensions {

    fun <T, K : BaseViewHolder> BaseQuickAdapter<T, K>.addHeader(resId: Int, viewGroup: ViewGroup) {
        // viewGroup supplies the context and layout params, while attachToRoot false leaves the
        // adding to addHeaderView.
        val header = LayoutInflater.from(viewGroup.context).inflate(resId, viewGroup, false)
        addHeaderView(header)
    }
}
