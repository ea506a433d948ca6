/*
 * Configures a RecyclerView in one call: it sets a layout manager, turns on the scrollbar for the
 * scroll axis, installs a DefaultItemAnimator and adds an optional item decoration. The public
 * entry points pick linear, grid or staggered layouts and feed three setup routines that share
 * this sequence. Color-based dividers are built as ListDivider instances. Every method first
 * offers its arguments to PatchDispatcher as a static call and returns early when that call is
 * supported.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class RecyclerViewUtil {

    /**
     * Vertical linear list with a ListDivider of the given color; Color.TRANSPARENT gives the list
     * without a divider.
     */
    public static void setVerticalDivider(RecyclerView recyclerView, @ColorInt int color) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(color)}, null, true, 7082, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(43157);
        applyLinearDivider(recyclerView, color, LinearLayoutManager.VERTICAL);
        AppMethodBeat.o(43157);
    }

    /**
     * Horizontal counterpart of setVerticalDivider, with the same transparent-color rule.
     */
    public static void setHorizontalDivider(RecyclerView recyclerView, @ColorInt int color) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(color)}, null, true, 7082, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(43158);
        applyLinearDivider(recyclerView, color, LinearLayoutManager.HORIZONTAL);
        AppMethodBeat.o(43158);
    }


    /**
     * columns only sizes a new GridLayoutManager when layout is null; a supplied manager keeps its
     * own span count.
     */
    public static void setupVerticalGrid(RecyclerView mRecyclerView,
                                         GridLayoutManager layout, int columns, RecyclerView.ItemDecoration divider) {
        if (PatchDispatcher.dispatch(new Object[]{mRecyclerView, layout, new Integer(columns), divider}, null, true, 7082, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(43162);
        setupGridLayout(mRecyclerView, layout, LinearLayoutManager.VERTICAL, columns, divider);
        AppMethodBeat.o(43162);
    }

    /**
     * Horizontal counterpart of setupVerticalGrid; for a new manager, columns then counts rows.
     */
    public static void setupHorizontalGrid(RecyclerView mRecyclerView,
                                           GridLayoutManager layout, int columns, RecyclerView.ItemDecoration divider) {
        if (PatchDispatcher.dispatch(new Object[]{mRecyclerView, layout, new Integer(columns), divider}, null, true, 7082, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(43167);
        setupGridLayout(mRecyclerView, layout, LinearLayoutManager.HORIZONTAL, columns, divider);
        AppMethodBeat.o(43167);
    }

    /**
     * Installs a StaggeredGridLayoutManager with columns spans that scrolls vertically, not a
     * LinearLayoutManager.
     */
    public static void setupVerticalLinear(RecyclerView mRecyclerView, int columns, RecyclerView.ItemDecoration divider) {
        if (PatchDispatcher.dispatch(new Object[]{mRecyclerView, new Integer(columns), divider}, null, true, 7082, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(43172);
        setupStaggeredGrid(mRecyclerView, StaggeredGridLayoutManager.VERTICAL, columns, divider);
        AppMethodBeat.o(43172);
    }

    /**
     * Same as setupVerticalLinear, but with a horizontal staggered grid.
     */
    public static void setupHorizontalLinear(RecyclerView mRecyclerView, int columns, RecyclerView.ItemDecoration divider) {
        if (PatchDispatcher.dispatch(new Object[]{mRecyclerView, new Integer(columns), divider}, null, true, 7082, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(43173);
        setupStaggeredGrid(mRecyclerView, StaggeredGridLayoutManager.HORIZONTAL, columns, divider);
        AppMethodBeat.o(43173);
    }

    private static void applyLinearDivider(RecyclerView recyclerView, @ColorInt int color, int orientation) {
        // Stays null when the color is transparent, so setupLinearLayout skips the decoration but
        // still sets the layout.
        RecyclerView.ItemDecoration decoration = null;
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(color), new Integer(orientation)}, null, true, 7082, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(43175);
        // Example: Color.TRANSPARENT is 0, so a color of 0 produces no divider, while any other
        // value, even another with zero alpha, produces a ListDivider.
        if (color != Color.TRANSPARENT) {
            Context context = recyclerView.getContext();
            decoration = new ListDivider(context, orientation, color);
        }
        setupLinearLayout(recyclerView, orientation, decoration);
        AppMethodBeat.o(43175);
    }

    /**
     * layout is a LinearLayoutManager orientation constant; a new LinearLayoutManager replaces any
     * manager already on the view.
     */
    public static void setupLinearLayout(RecyclerView mRecyclerView,
                                         int layout, RecyclerView.ItemDecoration divider) {
        if (PatchDispatcher.dispatch(new Object[]{mRecyclerView, new Integer(layout), divider}, null, true, 7082, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(43177);
        Context context = mRecyclerView.getContext();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(layout);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Only the scrollbar on the scroll axis is enabled; the other one is left as it was.
        if (layout == LinearLayoutManager.HORIZONTAL) {
            mRecyclerView.setHorizontalScrollBarEnabled(true);
        } else {
            mRecyclerView.setVerticalScrollBarEnabled(true);
        }
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // addItemDecoration appends, so calling a setup method twice on one RecyclerView stacks
        // two dividers.
        if (divider != null) {
            mRecyclerView.addItemDecoration(divider);
        }
        AppMethodBeat.o(43177);
    }

    private static void setupGridLayout(RecyclerView mRecyclerView, GridLayoutManager mLayoutManager,
                                        int layout, int columns, RecyclerView.ItemDecoration divider) {
        if (PatchDispatcher.dispatch(new Object[]{mRecyclerView, mLayoutManager, new Integer(layout), new Integer(columns), divider}, null,
                true, 7082, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(43179);
        if (mLayoutManager == null) {
            Context context = mRecyclerView.getContext();
            mLayoutManager = new GridLayoutManager(context, columns);
        }
        // The orientation is applied even to a manager the caller supplied, overriding the one it
        // had.
        mLayoutManager.setOrientation(layout);
        mRecyclerView.setLayoutManager(mLayoutManager);
        if (layout == LinearLayoutManager.HORIZONTAL) {
            mRecyclerView.setHorizontalScrollBarEnabled(true);
        } else {
            mRecyclerView.setVerticalScrollBarEnabled(true);
        }
        // A fresh DefaultItemAnimator replaces any custom animator on each call.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        if (divider != null) {
            mRecyclerView.addItemDecoration(divider);
        }
        AppMethodBeat.o(43179);
    }

    private static void setupStaggeredGrid(RecyclerView mRecyclerView, int layout, int columns, RecyclerView.ItemDecoration divider) {
        if (PatchDispatcher.dispatch(new Object[]{mRecyclerView, new Integer(layout), new Integer(columns), divider}, null, true, 7082,
                15).isSupported) {
            return;
        }
        AppMethodBeat.i(43180);
        // StaggeredGridLayoutManager takes the span count first, then the orientation; its
        // VERTICAL and HORIZONTAL values match LinearLayoutManager's, which the scrollbar check
        // below relies on.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(columns, layout));
        if (layout == LinearLayoutManager.HORIZONTAL) {
            mRecyclerView.setHorizontalScrollBarEnabled(true);
        } else {
            mRecyclerView.setVerticalScrollBarEnabled(true);
        }
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        if (divider != null) {
            mRecyclerView.addItemDecoration(divider);
        }
        AppMethodBeat.o(43180);
    }

    interface LayoutType {}
}
