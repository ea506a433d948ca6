/*
 * Moves a header view laid over a RecyclerView as the list scrolls vertically. It probes the list
 * just below the header's top edge to find the row there, then asks the adapter for that row or
 * the nearest sticky row above it, and shows or hides the header. A second probe just below the
 * header's bottom edge finds the next row. When that row is sticky and its top has risen past the
 * header bottom, the header is translated up by the overlap, so the new section pushes it out.
 */
package com.elralix.ui.recycleview.stick;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class StickyScrollListener extends RecyclerView.OnScrollListener {

    public final StickyListAdapter adapter;
    public final View headerView;

    /**
     * Records the chosen adapter position; this class only writes it.
     */
    public int stickyPosition = RecyclerView.NO_POSITION;
    /**
     * Extra vertical shift added to both probe y coordinates.
     */
    public int headerOffset = 0;

    public StickyScrollListener(@NonNull View headerView, StickyListAdapter adapter) {
        this(headerView, adapter, 0);
    }

    public StickyScrollListener(@NonNull View headerView, StickyListAdapter adapter, int topPadding) {
        AppMethodBeat.i(18785);
        this.headerView = headerView;
        this.adapter = adapter;
        this.headerOffset = topPadding;
        // Hidden until an update finds a sticky row.
        headerView.setVisibility(View.INVISIBLE);
        AppMethodBeat.o(18785);
    }

    public void updateHeader(RecyclerView view) {
        AppMethodBeat.i(18792);
        // Probes at the header's horizontal centre, one pixel below its top edge plus the offset,
        // to hit the row at that line.
        View top = view.findChildViewUnder(headerView.getMeasuredWidth() / 2, headerView.getTop() + headerOffset + 1);
        // With no child at the probe point, visibility and translation are left as they were.
        if (top == null) {
            AppMethodBeat.o(18792);
            return;
        }
        int position = view.getChildAdapterPosition(top);
        // A negative position skips the visibility update but still recomputes translation.
        if (position >= 0) {
            if (adapter.isStickyPosition(position)) {
                stickyPosition = position;
                headerView.setVisibility(View.VISIBLE);
            } else {
                // For example, if the probe hits non-sticky row 7 and row 4 is the nearest sticky
                // row above it, 4 is kept; with none above, the header is hidden.
                position = adapter.findStickyPosition(position);
                if (position >= 0) {
                    if (position != stickyPosition) {
                        stickyPosition = position;
                    }
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    headerView.setVisibility(View.INVISIBLE);
                }
            }
        }
        View bottom = view.findChildViewUnder(headerView.getMeasuredWidth() / 2, headerView.getBottom() + headerOffset + 1);
        position = view.getChildAdapterPosition(bottom);
        if (position >= 0) {
            if (adapter.isStickyPosition(position)) {
                // The gap between the next sticky row's top and the header's bottom. For example,
                // row top 120, header bottom 90 and offset 10 give 20. A negative gap shifts the
                // header up by that amount; otherwise 0 is passed.
                int offset = bottom.getTop() - (headerView.getBottom() + headerOffset);
                if (bottom.getTop() < (headerView.getBottom() + headerOffset)) {
                    ViewCompat.setTranslationY(headerView, offset);
                } else {
                    ViewCompat.setTranslationY(headerView, 0);
                }
            } else {
                ViewCompat.setTranslationY(headerView, 0);

            }
        } else {
            ViewCompat.setTranslationY(headerView, 0);
        }
        AppMethodBeat.o(18792);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        AppMethodBeat.i(18788);
        super.onScrolled(recyclerView, dx, dy);
        // Horizontal-only scrolls do not update the header.
        if (dy == 0) {
            AppMethodBeat.o(18788);
            return;
        }
        updateHeader(recyclerView);
        AppMethodBeat.o(18788);
    }

    /**
     * Marker interface with no methods; StickyListAdapter implements it.
     */
    public interface StickyHeaderAdapter {

    }
}
