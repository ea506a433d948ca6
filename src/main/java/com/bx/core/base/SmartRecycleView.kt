package com.bx.core.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.OnItemChildClickListener
import com.bx.core.base.list.adapter.OnItemClickListener
import com.velvatra.refresh.layout.SmartRefreshLayout

/**
 * The BX list view (not in the tree, written from its callers): a refresh layout holding a
 * vertical RecyclerView with a [BXBaseAdapter].
 */
open class SmartRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    val adapter = BXBaseAdapter()

    val recyclerView: RecyclerView = RecyclerView(context).also {
        it.layoutManager = LinearLayoutManager(context)
        it.adapter = adapter
        addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) = adapter.setOnItemClickListener(listener)

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) = adapter.setOnItemChildClickListener(listener)

    fun addFooterView(view: View) {
        adapter.setFooterView(view)
    }
}
