/*
 * Kotlin extensions for SmartRecycleView that turn lambdas into the list's listener interfaces,
 * attach a sticky-header scroll listener, append a no-more-data footer and set an error handler.
 * Each builder function returns the same view, so calls can be chained.
 */
@file:JvmName("SmartRecycleViewKt")

package com.bx.core.base

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bx.bxui.widget.BxNoMoreDataView
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.OnItemChildClickListener
import com.bx.core.base.list.adapter.OnItemClickListener
import com.bx.core.base.list.sticky.CustomerViewHeaderCallback
import com.bx.core.base.list.sticky.StickyScrollListener

/**
 * 所有的接口也都可以使用lambda的形式进行回调
 */
fun SmartRecycleView.setOnItemClickListener(itemClick: (holder: BaseHolder, data: Any) -> Unit): SmartRecycleView {
    // Each call installs a new wrapper object that invokes the lambda for every item click.
    this.setOnItemClickListener(object : OnItemClickListener {
        override fun onItemClick(holder: BaseHolder, data: Any) {
            itemClick.invoke(holder, data)
        }
    })
    return this
}

fun SmartRecycleView.setOnItemChildClickListener(onItemChildClick: (view: View?, holder: BaseHolder, data: Any) -> Unit): SmartRecycleView {
    this.setOnItemChildClickListener(object : OnItemChildClickListener {
        override fun onItemChildClick(view: View?, holder: BaseHolder, data: Any) {
            onItemChildClick.invoke(view, holder, data)
        }
    })
    return this
}


fun SmartRecycleView.setStickHeaderCallback(callback: CustomerViewHeaderCallback): SmartRecycleView {
    // addOnScrollListener adds rather than replaces, so each call registers one more sticky
    // listener.
    recyclerView.addOnScrollListener(StickyScrollListener(recyclerView, callback))
    return this
}

@JvmOverloads
fun SmartRecycleView.showBxNoMoreFooter(text: String? = null): SmartRecycleView {
    val footer = BxNoMoreDataView(this.context)
    val params = RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    footer.layoutParams = params
    // Null or blank text keeps the footer's own content.
    if (text != null && !text.isBlank()) {
        footer.setContent(text)
    }
    // A new footer view is built on every call, so repeated calls add more footers.
    this.addFooterView(footer)
    return this
}

/** The list's usual behaviour: a page that fails to load tells the user why. */
fun SmartRecycleView.setupDefaults() {
    // Hands the value from each request error straight to showError.
    onRequestError { showError(it) }
}
