/*
 * Spaces the items of a RecyclerView. Each item gets 12dp above and below, plus a left inset that
 * is wider for the item at adapter position 0 than for the rest. Right insets keep whatever the
 * base class sets.
 */
package com.ixrovio.live.pages.community

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil

class CommunityDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(outRect, view, parent, state), this, false, 6227, 0).isSupported) {
            return
        }
        AppMethodBeat.i(59233);
        super.getItemOffsets(outRect, view, parent, state)
        // The view at adapter position 0 gets a 16dp left inset; every other view gets 8dp.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = ScreenUtil.dp2px(16.0f)
        } else {
            outRect.left = ScreenUtil.dp2px(8.0f)
        }
        // Every value goes through dp2px, so the spacing scales with screen density.
        outRect.top = ScreenUtil.dp2px(12.0f)
        outRect.bottom = ScreenUtil.dp2px(12.0f)
        AppMethodBeat.o(59233);
    }
}
