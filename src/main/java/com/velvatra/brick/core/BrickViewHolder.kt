/*
 * Extends RecyclerView.ViewHolder with a per-holder cache of child views keyed by id and a
 * reference to its owning IBrickView. setBrickView must run before getBrickView or any child
 * click, because the reference is lateinit and reading it earlier throws. Listeners added through
 * addChildClickListener look up the brick view at click time. They pass the click to each of its
 * item-child listeners and then report it to the auto tracker.
 */
package com.velvatra.brick.core

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.brick.core.brickview.IBrickView
import com.velvatra.brick.core.brickview.OnItemChildClickListener
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class BrickViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private lateinit var brickView: IBrickView
    /**
     * Maps a view id to the View found under itemView; a null result is stored too, so a failed
     * lookup is retried on the next call.
     */
    private val views: SparseArray<View>

    init {
        AppMethodBeat.i(1251)
        views = SparseArray()
        AppMethodBeat.o(1251)
    }

    /**
     * 获取绑定的BrickView
     */
    fun getBrickView(): IBrickView {
        val patchDispatchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            9623,
            0
        )
        return if (patchDispatchResult.isSupported) {
            patchDispatchResult.result as IBrickView
        } else {
            AppMethodBeat.i(1245)
            val iBrickView = brickView
            AppMethodBeat.o(1245)
            iBrickView
        }
    }

    /**
     * 获取子视图，并缓存查找结果
     */
    fun <T : View?> findChildView(viewId: Int): T {
        val patchDispatchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(viewId),
            this,
            false,
            9623,
            2
        )
        return if (patchDispatchResult.isSupported) {
            patchDispatchResult.result as T
        } else {
            AppMethodBeat.i(1247)
            // Example: the first call for an id misses the cache and searches itemView, and later
            // calls for the same id return the cached View without searching.
            var view: View? = views[viewId]
            if (view == null) {
                view = itemView.findViewById<View?>(viewId)
                views.put(viewId, view)
            }
            // An id with no matching view throws TypeCastException instead of returning null,
            // after closing the trace.
            if (view == null) {
                val typeCastException = TypeCastException("null cannot be cast to non-null type T")
                AppMethodBeat.o(1247)
                throw typeCastException
            }
            AppMethodBeat.o(1247)
            // Unchecked cast: T is erased, so asking for the wrong view type fails with
            // ClassCastException where the caller uses the result, not here.
            view as T
        }
    }

    /**
     * 设置iBrickView对象
     */
    fun setBrickView(brickView: IBrickView): BrickViewHolder {
        val patchDispatchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(brickView),
            this,
            false,
            9623,
            3
        )
        if (patchDispatchResult.isSupported) {
            return patchDispatchResult.result as BrickViewHolder
        }
        AppMethodBeat.i(1249)
        // Returns the holder itself so calls can be chained, e.g.
        // setBrickView(v).addChildClickListener(id).
        val brickViewHolder = this
        brickViewHolder.brickView = brickView
        AppMethodBeat.o(1249)
        return brickViewHolder
    }

    /**
     * 给视图添加点击监听
     */
    fun addChildClickListener(viewId: Int): BrickViewHolder {
        val patchDispatchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(viewId),
            this,
            false,
            9623,
            4
        )
        return if (patchDispatchResult.isSupported) {
            patchDispatchResult.result as BrickViewHolder
        } else {
            AppMethodBeat.i(1250)
            val brickViewHolder = this
            findChildView<View>(viewId).apply {
                if (!this.isClickable) {
                    this.isClickable = true
                }
                // Replaces any click listener already set on that child.
                this.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (PatchDispatcher.dispatch(
                                arrayOf<Any>(view),
                                this,
                                false,
                                9622,
                                0
                            ).isSupported
                        ) {
                            Unit
                        } else {
                            AppMethodBeat.i(1242)
                            // The brick view is read when the click happens, so a holder rebound
                            // to another brick view sends clicks to the new one.
                            val iterator = brickViewHolder.getBrickView().getItemChildClickListeners().iterator()
                            while (iterator.hasNext()) {
                                val next = iterator.next() as OnItemChildClickListener
                                // Each listener receives the brick view and the clicked child view
                                // itself.
                                next.onItemChildClick(brickViewHolder.getBrickView(), this@apply, 0)
                            }
                            // The tracker hears of the click only after all item-child listeners
                            // have run.
                            AutoTrackerHelper.onViewClick(view)
                            AppMethodBeat.o(1242)
                        }
                    }
                })
            }
            AppMethodBeat.o(1250)
            brickViewHolder
        }
    }
}
