/*
 * Keeps a header view pinned at the top of a RecyclerView, showing whichever sticky row the user
 * has scrolled past, and pushes it up as the next sticky row arrives. On each vertical scroll it
 * probes the list at two points just below the header's top and bottom edges. The top probe picks
 * the row to pin through the adapter and toggles the header's visibility, and the bottom probe
 * decides how far to shift the header up. stickyPosition records the last pinned position, and
 * subclasses can react to each shift through onHeaderTranslated.
 */
package com.bx.bxui.recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.log.LogUtil;

/**
 * sticky 功能监听器
 */
public class StickyScrollListener extends RecyclerView.OnScrollListener {
    public final View headerView;
    public final StickyListAdapter adapter;
    /**
     * Adapter position last pinned; NO_POSITION until an update finds one.
     */
    public int stickyPosition = RecyclerView.NO_POSITION;
    /**
     * Extra vertical distance added to the header's top and bottom before probing the list, for a
     * header that does not sit at the list's top edge.
     */
    public int offset = 0;

    public StickyScrollListener(@NonNull View headerView, StickyListAdapter adapter) {
        this(headerView, adapter, 0);
    }

    public StickyScrollListener(@NonNull View headerView, StickyListAdapter adapter, int offset) {
        AppMethodBeat.i(33741);
        this.headerView = headerView;
        this.adapter = adapter;
        this.offset = offset;
        // Hidden at the start so nothing shows until a scroll finds a sticky row.
        headerView.setVisibility(View.INVISIBLE);
        AppMethodBeat.o(33741);
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        AppMethodBeat.i(33743);
        super.onScrolled(recyclerView, dx, dy);

        // A scroll with no vertical movement is skipped, so the header is not re-evaluated.
        if (dy == 0) {
            AppMethodBeat.o(33743);
            return;
        }

        updateStickyHeader(recyclerView);
        AppMethodBeat.o(33743);
    }

    public void updateStickyHeader(RecyclerView recyclerView) {
        AppMethodBeat.i(33747);
        // Probes 1px below the header's top edge plus offset, at its horizontal centre, to find
        // the row now covered by the header.
        View oldTopStickHeaderView = recyclerView.findChildViewUnder(headerView.getMeasuredWidth() / 2f, headerView.getTop() + offset + 1);
        // With no row under that point, the header keeps its state and the push-up step is skipped
        // as well.
        if (oldTopStickHeaderView == null) {
            AppMethodBeat.o(33747);
            return;
        }

        int oldStickyItemViewPosition = recyclerView.getChildAdapterPosition(oldTopStickHeaderView);
        // NO_POSITION, as for a view without an adapter position, leaves the header unchanged but
        // still runs the push-up step.
        if (oldStickyItemViewPosition >= 0) {
            if (adapter.isStickyPosition(oldStickyItemViewPosition)) {
                stickyPosition = oldStickyItemViewPosition;
                adapter.bindStickyAt(oldStickyItemViewPosition);
                headerView.setVisibility(View.VISIBLE);
            } else {
                // A non-sticky row under the header means the row to pin is the nearest sticky row
                // above it.
                int nearStickyPosition = adapter.findStickyPosition(oldStickyItemViewPosition);
                if (nearStickyPosition >= 0) {
                    if (nearStickyPosition != stickyPosition) {
                        stickyPosition = nearStickyPosition;
                    }
                    adapter.bindStickyAt(nearStickyPosition);
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    // 没找到支持 sticky 的 view
                    headerView.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The second probe, 1px below the header's bottom edge, finds the row that is about to
        // meet the header.
        View transInfoView = recyclerView.findChildViewUnder(headerView.getMeasuredWidth() / 2f, headerView.getBottom() + offset + 1);
        if (transInfoView == null) {
            LogUtil.logMessage("StickyScrollListener: transInfoView is null !");
            AppMethodBeat.o(33747);
            return;
        }
        int transInfoPosition = recyclerView.getChildAdapterPosition(transInfoView);
        if (transInfoPosition >= 0 && adapter.isStickyPosition(transInfoPosition)) {
            // Negative once the next sticky row's top has moved above the header's bottom, e.g.
            // header bottom 120, offset 0, row top 90 gives -30, lifting the header by 30px so the
            // incoming row pushes it away.
            int dy = transInfoView.getTop() - (headerView.getBottom() + offset);
            if (transInfoView.getTop() <= headerView.getBottom() + offset) {
                ViewCompat.setTranslationY(headerView, dy);
                onHeaderTranslated(transInfoView, dy);
            } else {
                ViewCompat.setTranslationY(headerView, 0);
                onHeaderTranslated(transInfoView, 0);
            }
        } else {
            // Any non-sticky row below the header returns it to its resting place.
            ViewCompat.setTranslationY(headerView, 0);
            onHeaderTranslated(transInfoView, 0);
        }
        AppMethodBeat.o(33747);
    }

    /**
     * Hook called after every translation with the view under the header's bottom edge and the
     * applied shift, which is 0 or negative; it does nothing here.
     */
    public void onHeaderTranslated(View nextView, int offset) {

    }


    /**
     * Marker interface with no methods, implemented by StickyListAdapter.
     */
    public interface StickyHeaderAdapter {
    }
}
