/*
 * Supplies the views for a load-more footer row. getItemView inflates the footer layout for a
 * parent, and the four state getters look up the loading, complete, end and fail views by id in a
 * holder bound to that layout. Each override first asks PatchDispatcher whether a replacement
 * handles the call, and returns that result cast to View when it does. Otherwise it runs the local
 * work between AppMethodBeat entry and exit markers. The getters therefore rely on
 * brvah_quick_view_load_more containing all four ids.
 */
package com.elralix.zedui.widget.adapter.loadmore

import android.view.View
import android.view.ViewGroup

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.zedui.R
import com.elralix.zedui.widget.adapter.util.inflateView
import com.elralix.zedui.widget.adapter.viewholder.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 加载更多
 */
class SimpleLoadMoreView : BaseLoadMoreView() {
    override fun getItemView(parent: ViewGroup): View {
        val patchResult = PatchDispatcher.dispatch(arrayOf(parent), this, false, 252, 0)
        // The patch result is cast to View without a check, so a result of any other type throws
        // ClassCastException.
        if (patchResult.isSupported) return patchResult.result as View
        AppMethodBeat.i(21986)
        // apply lets the exit marker run after inflation while the expression still returns the
        // inflated view.
        return parent.inflateView(R.layout.brvah_quick_view_load_more).apply { AppMethodBeat.o(21986) }
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        val patchResult = PatchDispatcher.dispatch(arrayOf(holder), this, false, 252, 1)
        if (patchResult.isSupported) return patchResult.result as View
        AppMethodBeat.i(21987)
        // The lookup is by id inside the holder's item view, so it only finds the view when the
        // holder was built from the layout inflated in getItemView.
        val view: View = holder.getView(R.id.load_more_loading_view)
        AppMethodBeat.o(21987)
        return view
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        val patchResult = PatchDispatcher.dispatch(arrayOf(holder), this, false, 252, 2)
        if (patchResult.isSupported) return patchResult.result as View
        AppMethodBeat.i(21988)
        // This follows the same dispatch, trace and lookup pattern as the loading view, keyed by
        // the complete-state id.
        val view: View = holder.getView(R.id.load_more_load_complete_view)
        AppMethodBeat.o(21988)
        return view
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        val patchResult = PatchDispatcher.dispatch(arrayOf(holder), this, false, 252, 3)
        if (patchResult.isSupported) return patchResult.result as View
        AppMethodBeat.i(21989)
        // This follows the same pattern, keyed by the end-state id.
        val view: View = holder.getView(R.id.load_more_load_end_view)
        AppMethodBeat.o(21989)
        return view
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        val patchResult = PatchDispatcher.dispatch(arrayOf(holder), this, false, 252, 4)
        if (patchResult.isSupported) return patchResult.result as View
        AppMethodBeat.i(21990)
        // This follows the same pattern, keyed by the fail-state id.
        val view: View = holder.getView(R.id.load_more_load_fail_view)
        AppMethodBeat.o(21990)
        return view
    }
}
