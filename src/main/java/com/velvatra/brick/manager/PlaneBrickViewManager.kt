/*
 * Renders brick views straight into a plain ViewGroup without recycling. refresh walks every view
 * given to setBrickViews and, for each item index, creates a fresh holder against the container
 * and binds it. renderBrick does the same for one brick's view only.
 */
package com.velvatra.brick.manager

import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.brick.core.BrickViewHolder
import com.velvatra.brick.core.brick.IBrick
import com.velvatra.brick.core.brickview.IBrickView

class PlaneBrickViewManager(private val container: ViewGroup) : IBrickViewManager<ViewGroup> {

    /**
     * lateinit: calling refresh before setBrickViews throws UninitializedPropertyAccessException.
     */
    private lateinit var brickViews: ArrayList<IBrickView>

    override fun setBrickViews(brickViews: ArrayList<IBrickView>) {
        if (PatchDispatcher.dispatch(arrayOf(brickViews), this, false, 9629, 0).isSupported) {
            return
        }
        AppMethodBeat.i(1293)
        this.brickViews = brickViews
        AppMethodBeat.o(1293)
    }

    override fun refresh() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 9629, 1).isSupported) {
            return
        }
        AppMethodBeat.i(1294)
        for (brickView in brickViews) {
            val itemCount: Int = brickView.getItemCount()
            // Each index gets its own new holder, all with view type 1; views with 3 and 0 items
            // create and bind 3 holders in total.
            for (i in 0 until itemCount) {
                val viewHolder: BrickViewHolder = brickView.onCreateViewHolder(container, 1)
                brickView.onBindViewHolder(viewHolder, i)
            }
        }
        AppMethodBeat.o(1294)
    }

    override fun renderBrick(brick: IBrick) {
        if (PatchDispatcher.dispatch(arrayOf(brick), this, false, 9629, 2).isSupported) {
            return
        }
        AppMethodBeat.i(1296)
        val brickView: IBrickView? = brick.getBrickView()
        // A brick without a view renders nothing.
        if (brickView != null) {
            val itemCount: Int = brickView.getItemCount()
            for (i in 0 until itemCount) {
                val viewHolder: BrickViewHolder = brickView.onCreateViewHolder(container, 1)
                brickView.onBindViewHolder(viewHolder, i)
            }
        }
        AppMethodBeat.o(1296)
    }

}
