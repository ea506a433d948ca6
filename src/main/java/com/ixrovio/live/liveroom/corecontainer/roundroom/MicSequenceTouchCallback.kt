/*
 * Limits RecyclerView drag-and-drop to vertical reordering with no swipe. Each move decision and
 * the end-of-drag event go to one listener that the owner registers. ItemTouchHelper calls
 * getMovementFlags to allow up and down drags, onMove for each row the dragged row passes over,
 * and clearView when the gesture ends. Each method first asks PatchDispatcher, and when the
 * dispatch reports the call as supported, its result is used and the body is skipped.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class MicSequenceTouchCallback : ItemTouchHelper.Callback() {

    /**
     * Holds a single listener: a later setOnItemTouchDragListener call replaces the earlier one,
     * and while it is null every move is refused.
     */
    private var dragListener: OnItemTouchDragListener? = null

    fun setOnItemTouchDragListener(listener: OnItemTouchDragListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 3653, 0).isSupported) {
            return
        }
        AppMethodBeat.i(38248);
        this.dragListener = listener
        AppMethodBeat.o(38248);
    }

    /**
     * With long press turned off, ItemTouchHelper never starts a drag by itself, so the owning
     * code has to start it through ItemTouchHelper.startDrag.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(recyclerView, viewHolder), this, false, 3653, 1)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(38249);
        // Vertical drag only, no swipe
        val flags = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        AppMethodBeat.o(38249);
        return flags
    }
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(recyclerView, viewHolder, target), this, false, 3653, 2)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(38250);
        // The listener gets the adapter positions of the dragged row and the row under it, e.g. 3
        // and 2 when the fourth row moves up one. Returning true tells ItemTouchHelper the move
        // happened. With no listener the answer is false and nothing moves.
        val boolean = dragListener?.canDrop(viewHolder.adapterPosition, target.adapterPosition) ?: false
        AppMethodBeat.o(38250);
        return boolean
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(viewHolder, direction), this, false, 3653, 3).isSupported) {
            return
        }
        AppMethodBeat.i(38251);
        // Swiping is disabled, nothing to do
        AppMethodBeat.o(38251);
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(recyclerView, viewHolder), this, false, 3653, 4).isSupported) {
            return
        }
        AppMethodBeat.i(38252);
        // super resets the row's drag styling first, so the listener is told the drag is over only
        // after the view is back at rest.
        super.clearView(recyclerView, viewHolder)
        dragListener?.onDragFinished(recyclerView, viewHolder)
        AppMethodBeat.o(38252);
    }

    interface OnItemTouchDragListener {
        fun canDrop(fromPosition: Int, toPosition: Int): Boolean
        fun onDragFinished(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder)
    }
}
