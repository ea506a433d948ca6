/*
 * Adds grid spacing to RecyclerView items narrower than a full row: an outer margin at the list
 * edge, half an inner gap toward the neighbour, and a bottom gap under each item. The constructor
 * reads three pixel sizes once from dimension resources. getItemOffsets then uses the grid's span
 * lookup and the adapter's view type to decide which item gets which margin.
 */
package com.ixrovio.live.pages.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.ixrovio.lux.live.MultiItemLiveAdapter;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.avenger.base.PatchDispatcher;

public class LiveFollowItemDecoration extends RecyclerView.ItemDecoration {
    private int outerSpacing;
    private int rowSpacing;
    private int innerSpacing;

    /**
     * 关注列表的Item Decoration
     */
    public LiveFollowItemDecoration() {
        AppMethodBeat.i(7030);
        outerSpacing = ResourceUtil.getDimensionPixelSize(R.dimen.margin_twelve);
        rowSpacing = ResourceUtil.getDimensionPixelSize(R.dimen.dp_12);
        innerSpacing = ResourceUtil.getDimensionPixelSize(R.dimen.margin_nine);
        AppMethodBeat.o(7030);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{outRect, view, parent, state}, this, false, 2622, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(7031);
        // 获取view在adapter中的位置。
        final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        if (viewHolder == null) {
            AppMethodBeat.o(7031);
            return;
        }
        int position = viewHolder.getAdapterPosition();
        // The layout manager is cast to GridLayoutManager, so this decoration suits only a grid. A
        // null manager leaves the offsets untouched.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (gridLayoutManager == null) {
            AppMethodBeat.o(7031);
            return;
        }
        GridLayoutManager.SpanSizeLookup sizeLookup = gridLayoutManager.getSpanSizeLookup();

        final int spanCount = gridLayoutManager.getSpanCount();
        // itemSize is how many spans the item covers and group is its span index. Only an item
        // covering fewer than spanCount spans gets offsets.
        final int itemSize = sizeLookup.getSpanSize(position);
        final int group = sizeLookup.getSpanIndex(position, spanCount);

        MultiItemLiveAdapter liveAdapter = (MultiItemLiveAdapter) parent.getAdapter();
        // Without an adapter the type falls back to 101, which is one of the two types that get
        // spacing.
        int itemType = liveAdapter != null ? liveAdapter.getItemViewType(position) : 101;

        // half-width items: even columns get the outer margin on the left, odd ones on the right
        if ((itemType == 101 || itemType == 100) && itemSize != spanCount) {
            if (group % 2 == 0) {
                outRect.left = outerSpacing;
                // Each side of an inner gap gets half of innerSpacing by integer division. With
                // spanCount 2 and an innerSpacing of 9 px, index 0 gets right 4 and index 1 gets
                // left 4, so the gap is 8 px, while each outer edge gets the full outerSpacing.
                outRect.right = innerSpacing / 2;
            } else {
                outRect.left = innerSpacing / 2;
                outRect.right = outerSpacing;
            }
            // Top stays 0 and only bottom gets rowSpacing, so rows are spaced once between them,
            // and rowSpacing also appears below the last row.
            outRect.top = 0;
            outRect.bottom = rowSpacing;
        }
        AppMethodBeat.o(7031);
    }
}
