/*
 * Shows brick views in a RecyclerView through vlayout. The constructor installs a
 * VirtualLayoutManager and a DelegateAdapter on the container. setBrickViews wraps each brick view
 * in its own sub-adapter with a single-item layout helper, and refresh asks the RecyclerView's
 * adapter to redraw everything.
 */
package com.velvatra.brick.manager

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.brick.core.BrickSubAdapter
import com.velvatra.brick.core.BrickViewHolder
import com.velvatra.brick.core.brick.IBrick
import com.velvatra.brick.core.brickview.IBrickView

class VerticalBrickViewManager(containerView: RecyclerView) :
    IBrickViewManager<RecyclerView> {

    private val recyclerView: RecyclerView

    private val context: Context

    private val delegateAdapter: DelegateAdapter

    /**
     * Never cleared, so each setBrickViews call appends to the sub-adapters already registered.
     */
    private val adapters: MutableList<DelegateAdapter.Adapter<RecyclerView.ViewHolder>>

    init {
        AppMethodBeat.i(1301)
        recyclerView = containerView
        context = containerView.getContext()
        val layoutManager = VirtualLayoutManager(context)
        delegateAdapter = DelegateAdapter(layoutManager, false)
        adapters = ArrayList()
        // The same layout manager backs both the delegate adapter and the view.
        containerView.setLayoutManager(layoutManager)
        containerView.setAdapter(delegateAdapter)
        AppMethodBeat.o(1301)
    }

    override fun setBrickViews(brickViews: ArrayList<IBrickView>) {
        if (PatchDispatcher.dispatch(arrayOf(brickViews), this, false, 9630, 0).isSupported) {
            return
        }
        AppMethodBeat.i(1298)
        for (brickView: IBrickView in brickViews) {
            val layoutHelper = SingleLayoutHelper()
            val adapter = BrickSubAdapter(brickView, layoutHelper)
            adapters.add(adapter)
            // setAdapters receives the whole list after every append; three views give calls with
            // 1, 2 and 3 sub-adapters, and the last call leaves all three registered.
            delegateAdapter.setAdapters(adapters)
        }
        AppMethodBeat.o(1298)
    }

    override fun refresh() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 9630, 1).isSupported) {
            return
        }
        AppMethodBeat.i(1299)
        // Goes through the view's current adapter, the delegate set in init unless it is replaced
        // elsewhere; with no adapter nothing happens.
        recyclerView.getAdapter()?.notifyDataSetChanged()
        AppMethodBeat.o(1299)
    }

    override fun renderBrick(brick: IBrick) {
        if (PatchDispatcher.dispatch(arrayOf(brick), this, false, 9630, 2).isSupported) {
            return
        }
        AppMethodBeat.i(1300)
        // The brick argument is unused, and every sub-adapter is refreshed.
        refresh()
        AppMethodBeat.o(1300)
    }

}
