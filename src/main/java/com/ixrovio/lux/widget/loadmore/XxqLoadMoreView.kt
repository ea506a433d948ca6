/*
 * Points the LoadMoreView base class at one footer layout and at the ids of its loading, load-fail
 * and load-end child views; it holds no state of its own.
 */
package com.ixrovio.lux.widget.loadmore

import com.ixrovio.lux.R
import com.velvatra.adapter.loadmore.LoadMoreView

class XxqLoadMoreView : LoadMoreView() {

    override fun getLayoutId(): Int {
        return R.layout.llux_view_load_more
    }

    override fun getLoadingViewId(): Int {
        return R.id.load_more_loading_view
    }

    override fun getLoadFailViewId(): Int {
        return R.id.load_more_load_fail_view
    }

    override fun getLoadEndViewId(): Int {
        return R.id.load_more_load_end_view
    }
}
