package com.mivomex.common.recyclerviewindicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A page indicator over a horizontally paged RecyclerView: a page is pageColumn columns of the
 * list's grid (one column an item on a plain linear list), and the current page follows the
 * scroll. Subclasses draw it.
 */
open class BasePageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    /** The paged list, once set. */
    var pages: RecyclerView? = null
        private set

    var currentItem = 0
        private set

    private var pageColumn = 1

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val width = recyclerView.width
            if (width > 0) setCurrentItem((recyclerView.computeHorizontalScrollOffset() + width / 2) / width)
        }
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        pages?.removeOnScrollListener(scrollListener)
        pages = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
        requestLayout()
    }

    fun setPageColumn(pageColumn: Int) {
        this.pageColumn = pageColumn.coerceAtLeast(1)
        requestLayout()
    }

    fun setCurrentItem(item: Int) {
        if (currentItem != item) {
            currentItem = item
            invalidate()
        }
    }

    /** Pages of the list: 10 items in a grid of 2 rows make 5 columns, 2 pages of 4 columns. */
    fun getPageCount(): Int {
        val list = pages ?: return 0
        val itemCount = list.adapter?.itemCount ?: 0
        val rows = (list.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val columns = (itemCount + rows - 1) / rows
        return (columns + pageColumn - 1) / pageColumn
    }
}
