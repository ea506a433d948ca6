/*
 * Drives paging of a group chat's message list from scroll events, loading older history when the
 * list reaches its top edge. The loading flags are read from the activity's group view model on
 * every check rather than stored here. Each scroll also makes the activity recompute its cue
 * button and cue state.
 */
package com.bx.im.group

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.im.group.adapter.ListScrollListener
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil

class GroupMessageActivityInitListScrollListener(
    linearLayoutManager: LinearLayoutManager,
    private val activity: GroupMessageActivity
) : ListScrollListener(
    linearLayoutManager
) {
    /**
     * Only top-edge loading is switched on, which matches loadMore having an empty body.
     */
    init {
        AppMethodBeat.i(47136)
        setBottomEnabled(false)
        setTopEnabled(true)
        AppMethodBeat.o(47136)
    }

    /**
     * Refreshing and loading state are read from the activity's view model, so this listener keeps
     * no state of its own: a page is loading, or the last page has come.
     */
    override fun isRefreshing(): Boolean {
        AppMethodBeat.i(47137)
        val refreshing = activity.getGroupViewModel().historyLoading
        AppMethodBeat.o(47137)
        return refreshing
    }

    override fun isLoading(): Boolean {
        AppMethodBeat.i(47138)
        val loading = activity.getGroupViewModel().historyEnd
        AppMethodBeat.o(47138)
        return loading
    }

    /**
     * The activity issues the actual history request; this listener only logs it with the
     * activity's tag.
     */
    override fun loadTop() {
        AppMethodBeat.i(47139)
        LogUtil.e(GroupMessageActivity.getLogTag(activity), "fetchHistory")
        activity.requestMessages()
        AppMethodBeat.o(47139)
    }

    override fun loadMore() {}

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        AppMethodBeat.i(47140)
        // super runs first, so the base class handles the scroll before the activity refreshes its
        // cue UI.
        super.onScrolled(recyclerView, dx, dy)
        activity.updateCueButton()
        activity.refreshCueState()
        AppMethodBeat.o(47140)
    }
}
