/*
 * Wraps one IBrickView as a vlayout sub-adapter, forwarding view creation, binding, item count and
 * view type to it and giving the DelegateAdapter a fixed LayoutHelper. The overrides call the
 * public createBrickViewHolder and bindBrickViewHolder. Those two methods, like getItemCount and
 * getItemViewType, ask the dispatcher first and use its result when it reports support.
 */
package com.velvatra.brick.core

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.brick.core.brickview.IBrickView

/**
 * 子适配器，根据BrickView处理
 */
internal class BrickSubAdapter(brickView: IBrickView, layoutHelper: LayoutHelper) :
    DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    private val brickView: IBrickView
    private val layoutHelper: LayoutHelper

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(1234)
        val viewHolder = createBrickViewHolder(viewGroup, i)
        AppMethodBeat.o(1234)
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        AppMethodBeat.i(1237)
        // Holders reaching here come from createBrickViewHolder, whose return type is
        // BrickViewHolder, which is what lets this cast hold.
        bindBrickViewHolder(viewHolder as BrickViewHolder, i)
        AppMethodBeat.o(1237)
    }

    /**
     * 由BrickView创建ViewHolder
     */
    fun createBrickViewHolder(parent: ViewGroup, viewType: Int): BrickViewHolder {
        val patchDispatchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(parent, viewType),
            this,
            false,
            9621,
            0
        )
        return if (patchDispatchResult.isSupported) {
            patchDispatchResult.result as BrickViewHolder
        } else {
            AppMethodBeat.i(1233)
            val brickViewHolder = brickView.onCreateViewHolder(parent, viewType)
            AppMethodBeat.o(1233)
            brickViewHolder
        }
    }

    /**
     * The same LayoutHelper instance passed in at construction is returned on every call.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    /**
     * 由BrickView绑定ViewHolder
     */
    fun bindBrickViewHolder(viewHolder: BrickViewHolder, position: Int) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(viewHolder, position),
                this,
                false,
                9621,
                1
            ).isSupported
        ) {
            Unit
        } else {
            AppMethodBeat.i(1236)
            brickView.onBindViewHolder(viewHolder, position)
            AppMethodBeat.o(1236)
        }
    }

    /**
     * Asked of the brick view on each call, so the count follows the brick view's data whenever
     * the adapter is notified of changes.
     */
    override fun getItemCount(): Int {
        val patchDispatchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            9621,
            2
        )
        return if (patchDispatchResult.isSupported) {
            patchDispatchResult.result as Int
        } else {
            AppMethodBeat.i(1238)
            val itemCount = brickView.getItemCount()
            AppMethodBeat.o(1238)
            itemCount
        }
    }

    override fun getItemViewType(i: Int): Int {
        val patchDispatchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(i),
            this,
            false,
            9621,
            3
        )
        return if (patchDispatchResult.isSupported) {
            patchDispatchResult.result as Int
        } else {
            AppMethodBeat.i(1239)
            val itemViewType = brickView.getItemViewType(i)
            AppMethodBeat.o(1239)
            itemViewType
        }
    }

    /**
     * The fields are declared without initializers, so they must be assigned here; Kotlin runs
     * this block in declaration order, after the field declarations above.
     */
    init {
        AppMethodBeat.i(1241)
        this.brickView = brickView
        this.layoutHelper = layoutHelper
        AppMethodBeat.o(1241)
    }
}
