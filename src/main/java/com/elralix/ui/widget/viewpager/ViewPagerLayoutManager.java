/*
 * A LinearLayoutManager that pages one item at a time with a PagerSnapHelper and turns
 * RecyclerView events into OnViewPagerListener calls. onAttachedToWindow binds the snap helper and
 * a child attach listener to the view. The scroll methods store the last delta, and the detach
 * callback reads it to tell next from previous. Selection is reported when scrolling goes idle
 * with exactly one child. Init completion is reported when a child attaches and is then the only
 * child. No callback fires until a listener is set.
 */
package com.elralix.ui.widget.viewpager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    public PagerSnapHelper snapHelper;

    public RecyclerView recyclerView;
    /**
     * Last delta passed to either scroll method. Zero or positive makes a released page count as
     * next.
     */
    public int scrollOffset;
    public OnViewPagerListener pageListener;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        AppMethodBeat.i(22832);
        initSnapHelper();
        AppMethodBeat.o(22832);
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        AppMethodBeat.i(22834);
        initSnapHelper();
        AppMethodBeat.o(22834);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        pageListener = listener;
    }

    public final void initSnapHelper() {
        AppMethodBeat.i(22836);
        snapHelper = new PagerSnapHelper();
        AppMethodBeat.o(22836);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        AppMethodBeat.i(22839);
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        // Removing before adding keeps the listener registered only once if the same view is
        // attached again.
        view.removeOnChildAttachStateChangeListener(attachStateListener);
        view.addOnChildAttachStateChangeListener(attachStateListener);
        AppMethodBeat.o(22839);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        AppMethodBeat.i(22841);
        super.onLayoutChildren(recycler, state);
        AppMethodBeat.o(22841);
    }

    @Override
    public void onScrollStateChanged(int state) {
        AppMethodBeat.i(22847);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // The child the helper would settle on. If it finds none, nothing is reported.
            View view = snapHelper.findSnapView(this);
            if (view == null){
                AppMethodBeat.o(22847);
                return;
            }
            int position = getPosition(view);
            // Reported only when exactly one child is laid out. With 5 items and the snap view at
            // position 4, isBottom is 4 == 5 - 1, which is true.
            if (null != pageListener && getChildCount() == 1) {
                boolean isBottom = position == getItemCount() - 1;
                pageListener.onPageSelected(position, isBottom);
            }
        }
        AppMethodBeat.o(22847);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        AppMethodBeat.i(22848);
        // Stored before the scroll, so detach callbacks fired while super recycles views see this
        // move's direction.
        scrollOffset = dy;
        int scrollVerticallyBy = super.scrollVerticallyBy(dy, recycler, state);
        AppMethodBeat.o(22848);
        return scrollVerticallyBy;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        AppMethodBeat.i(22851);
        scrollOffset = dx;
        int scrollHorizontallyBy = super.scrollHorizontallyBy(dx, recycler, state);
        AppMethodBeat.o(22851);
        return scrollHorizontallyBy;
    }


    public RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            AppMethodBeat.i(22828);
            if (null != pageListener && getChildCount() == 1) {
                pageListener.onInitComplete();
            }
            AppMethodBeat.o(22828);
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            AppMethodBeat.i(22830);
            // A forward scroll (dy 30) releases with isNext true and a backward one (dy -30) with
            // false. Before any scroll the offset is 0, so the release counts as next.
            if (scrollOffset >= 0) {
                if (null != pageListener) {
                    pageListener.onPageRelease(true, getPosition(view));
                }
            } else {
                if (null != pageListener) {
                    pageListener.onPageRelease(false, getPosition(view));
                }
            }
            AppMethodBeat.o(22830);
        }
    };

}
