/*
 * Reports which adapter positions of a vertically scrolling RecyclerView have been seen, each at
 * most once until reset. Visibility is checked on the first global layout that has children and
 * again on scroll callbacks. Each newly seen position goes at once to onExposed and into a queue
 * that onBatchExposed receives only while the list is idle. Detaching the view from its window
 * calls release, after which this instance holds neither the view nor the listener.
 */
package com.bx.core.analytics;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Description：《流行可见列表的曝光统计》
 */
public class ExposureSeedListener {
    public interface OnExposureSeedListener {
        void onExposed(int position);

        boolean onBatchExposed(List<Integer> positions);
    }

    public RecyclerView recyclerView;
    public OnExposureSeedListener listener;

    // 已曝光的 item 的 position, 防止重复曝光
    public final List<Integer> exposedPositions = new ArrayList<>();
    // 待曝光的 item 的 position，不能立即回调的时候，先存起来
    public final List<Integer> pendingPositions = new ArrayList<>();

    /**
     * Holds the last state from onScrollStateChanged. It starts at 0, which is
     * RecyclerView.SCROLL_STATE_IDLE, so a flush can happen before any scroll.
     */
    public int scrollState;
    public boolean enabled = true;
    /**
     * Lets the global layout callback run one check and flush; it is cleared after that run and
     * set again only by reset().
     */
    public boolean exposureReady = true;

    public final Rect visibleRect = new Rect();
    public RecyclerView.OnScrollListener scrollListener;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public ExposureSeedListener(RecyclerView recyclerView, OnExposureSeedListener listener) {
        AppMethodBeat.i(6443);
        this.recyclerView = recyclerView;
        this.listener = listener;
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                AppMethodBeat.i(6439);
                // Layouts with no children leave exposureReady set, so the first pass waits until
                // items are actually laid out.
                if (ExposureSeedListener.this.recyclerView.getChildCount() != 0 && exposureReady) {
                    checkVisibleItems();
                    flushPending();
                    exposureReady = false;
                }
                AppMethodBeat.o(6439);
            }
        };
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                AppMethodBeat.i(6440);
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                flushPending();
                AppMethodBeat.o(6440);
            }

            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                AppMethodBeat.i(6441);
                super.onScrolled(recyclerView, dx, dy);
                if (!enabled) {
                    AppMethodBeat.o(6441);
                    return;
                }
                // 惯性滚动过快时跳过检测
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING && Math.abs(dy) > 50) {
                    AppMethodBeat.o(6441);
                    return;
                }

                checkVisibleItems();
                AppMethodBeat.o(6441);
            }
        });
        this.recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                AppMethodBeat.i(6442);
                release();
                AppMethodBeat.o(6442);
            }
        });
        AppMethodBeat.o(6443);
    }

    public void checkVisibleItems() {
        AppMethodBeat.i(6444);
        if (!enabled) {
            AppMethodBeat.o(6444);
            return;
        }
        int childCount = recyclerView.getChildCount();
        if (childCount == 0) {
            AppMethodBeat.o(6444);
            return;
        }
        View child;
        boolean valid;
        for (int i = 0; i < childCount; i++) {
            valid = false;
            child = recyclerView.getChildAt(i);
            if (child == null) {
                continue;
            }
            if (!child.getLocalVisibleRect(visibleRect)) {
                continue;
            }
            // An item counts when more than half its height is visible: with integer division, a
            // 101-pixel child needs at least 51 visible pixels. Its visible top must also be above
            // the RecyclerView's bottom edge.
            if (visibleRect.height() > child.getHeight() / 2) {
                valid = visibleRect.top < recyclerView.getBottom();
            }
            if (valid) {
                recordExposure(child);
            }
        }
        AppMethodBeat.o(6444);
    }

    public final boolean recordExposure(View item) {
        AppMethodBeat.i(6445);
        int adapterPosition = recyclerView.getChildAdapterPosition(item);
        // Negative positions, such as a view with no adapter position, and positions already
        // reported return false without any callback.
        if (adapterPosition < 0 || exposedPositions.contains(adapterPosition)) {
            AppMethodBeat.o(6445);
            return false;
        } else {
            exposedPositions.add(adapterPosition);
            pendingPositions.add(adapterPosition);
            if (listener != null) {
                listener.onExposed(adapterPosition);
            }
            AppMethodBeat.o(6445);
            return true;
        }
    }

    public final void release() {
        AppMethodBeat.i(6448);
        // Each listener is removed inside its own try, so a failure in one still lets the other be
        // removed and the fields be cleared.
        if (recyclerView != null && globalLayoutListener != null) {
            try {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            globalLayoutListener = null;
        }
        if (recyclerView != null && scrollListener != null) {
            try {
                recyclerView.removeOnScrollListener(scrollListener);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            scrollListener = null;
        }
        reset();
        listener = null;
        this.recyclerView = null;
        AppMethodBeat.o(6448);
    }

    public void reset() {
        AppMethodBeat.i(6447);
        exposedPositions.clear();
        pendingPositions.clear();
        // Clearing both lists and setting exposureReady lets the next layout with children report
        // every visible position again.
        exposureReady = true;
        AppMethodBeat.o(6447);
    }

    public final void flushPending() {
        AppMethodBeat.i(6446);
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && pendingPositions.size() > 0 && listener != null) {
            // The live pending list is passed and is cleared only when the listener returns true.
            // On false the positions stay queued and are offered again, with any new ones, at the
            // next flush. A listener that keeps the list must copy it.
            if (listener.onBatchExposed(pendingPositions)) {
                pendingPositions.clear();
            }
        }
        AppMethodBeat.o(6446);
    }
}
