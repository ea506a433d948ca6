/*
 * Draws a sticky header over a RecyclerView as an item decoration, using the adapter's own view
 * holder for the header. On the first onDrawOver it builds a StickyHeaderHelper with a
 * HolderHeaderCallback. That callback asks the isHeader lambda, draws the bound header onto the
 * decoration canvas, and forwards moves to onHeadMoveUp. Every later frame reuses that helper and
 * calls updateHeader.
 */
package com.bx.core.base.list.sticky

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * @Description: 注册recycler的ItemDecoration则默认使用holder做header
 */
class StickyHeaderItemDecoration(
    recyclerView: RecyclerView,
    private val isHeader: (position: Int) -> Boolean,
    private val onHeadMoveUp: ((headView: View?, contactView: View?, offsetY: Int) -> Unit)? = null
) : RecyclerView.ItemDecoration() {

    private var helper: StickyHeaderHelper? = null
    /**
     * The canvas of the current onDrawOver pass, which the header callback draws onto.
     */
    private var canvas: Canvas? = null

    init {
        recyclerView.addOnLayoutChangeListener { _, left, top, right, bottom,
                                                 oldLeft, oldTop, oldRight, oldBottom ->
            helper?.getCurrentHeader()
        }
    }

    private fun drawHeaderOnCanvas(c: Canvas, header: View, recyclerView: RecyclerView, offsetY: Int) {
        // Saved and restored around the translate so later drawing on the canvas is not shifted.
        c.save()
        // 平移Canvas，使header绘制在列表顶部偏移offsetY的位置
        c.translate(0f, (recyclerView.paddingTop + offsetY).toFloat())
        header.draw(c)
        c.restore()
    }



    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        canvas = c
        // The helper is built once, so its observer and touch listener are registered a single
        // time.
        val ensureHelper = if (helper == null) {
            StickyHeaderHelper(parent,
                object : HolderHeaderCallback() {
                    override fun isHeader(pos: Int): Boolean {
                        return this@StickyHeaderItemDecoration.isHeader(pos)
                    }

                    override fun drawHeader(recycleView: RecyclerView, headerView: View?, offsetY: Int) {
                        super.drawHeader(recycleView, headerView, offsetY)
                        drawHeaderOnCanvas(canvas ?: c, headerView!!, recycleView, offsetY)
                    }

                    override fun moveHeader(headView: View?, contactView: View?, offsetY: Int) {
                        // All moves are forwarded: the offset-0 placement of a newly created
                        // header and the push offsets against a contact view.
                        onHeadMoveUp?.invoke(headView, contactView, offsetY)
                    }
                })
                .also { helper = it }
        } else {
            helper!!
        }
        ensureHelper.updateHeader(parent)
    }


}
