/*
 * Abstract adapter contract: subclasses report the item count, create a view for each type and
 * bind views by position, and one optional observer is held.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view

import android.view.View
import android.view.ViewGroup

abstract class PileAdapter {
    private var observer: DataChangeObserver? = null

    abstract fun getItemCount(): Int
    abstract fun onCreateView(viewType : Int, parent : ViewGroup ): View
    abstract fun bindView(view:View, position:Int)

    /**
     * Replaces any earlier observer, and null clears it.
     */
    fun setDataChangeObserver(observer: DataChangeObserver?) {
        this.observer = observer
    }

    interface DataChangeObserver
}
