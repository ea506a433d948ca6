/*
 * Reports list items that become exposed in a RecyclerView: child views more than half visible are
 * mapped by adapter position to a seed from the listener, each seed key is kept at most once, and
 * its data collects in pendingExposures until the list is idle, when the whole batch goes to
 * onExposureBatch. Collection runs from scroll callbacks and once after the first layout that has
 * children; resetLayoutPending re-arms that layout pass. A batch is cleared only when
 * onExposureBatch returns true, so a refused batch is kept and offered again on the next flush.
 */
package com.bx.im.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import kotlin.Pair;

public class ImExposureSeedListener {

    public final RecyclerView recyclerView;
    public OnExposureSeedListener listener;

    /**
     * Holds every key ever recorded and is never cleared, so an item is reported once for this
     * object's lifetime, even after scrolling away and back.
     */
    public List<String> exposedKeys = new ArrayList<>();
    public Map<String, Map<String, String>> pendingExposures = new HashMap<>();
    /**
     * Starts at 0, RecyclerView's idle state, so flushes before any scroll are allowed.
     */
    public int scrollState;
    public boolean enabled = true;
    public boolean layoutPending = true;

    public ImExposureSeedListener(RecyclerView recyclerView, OnExposureSeedListener listener) {
        AppMethodBeat.i(45062);
        this.recyclerView = recyclerView;
        this.listener = listener;
        // The global layout listener stays registered and fires on every layout; the layoutPending
        // flag limits it to one collect-and-flush per arming.
        this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            onFirstLayout();
        });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                AppMethodBeat.i(45060);
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                flushIfIdle();
                AppMethodBeat.o(45060);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                AppMethodBeat.i(45061);
                super.onScrolled(recyclerView, dx, dy);
                if (!enabled) {
                    AppMethodBeat.o(45061);
                    return;
                }
                // Skips collection while settling with more than 50 px per callback, so items
                // flung past quickly are not counted; they are picked up once the scroll slows or
                // stops.
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING && Math.abs(dy) > 50) {
                    AppMethodBeat.o(45061);
                    return;
                }
                collectVisibleViews();
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    flushIfIdle();
                }
                AppMethodBeat.o(45061);
            }
        });
        AppMethodBeat.o(45062);
    }

    private void onFirstLayout() {
        AppMethodBeat.i(45069);
        if (recyclerView.getChildCount() != 0 && layoutPending) {
            collectVisibleViews();
            flushExposure();
            layoutPending = false;
            AppMethodBeat.o(45069);
        } else {
            AppMethodBeat.o(45069);
        }
    }

    public Rect visibleRect = new Rect();

    public void collectVisibleViews() {
        AppMethodBeat.i(45063);
        if (!enabled) {
            AppMethodBeat.o(45063);
            return;
        }
        int childCount = recyclerView.getChildCount();
        if (childCount != 0) {
            for (int i = 0; i < childCount; i++) {
                View view = recyclerView.getChildAt(i);
                if (view != null && view.getLocalVisibleRect(visibleRect)) {
                    // The half-height rule uses integer division: a 200 px view needs 101 px
                    // visible, and 100 px is not enough.
                    if (visibleRect.height() > (view.getHeight() / 2) && visibleRect.top < recyclerView.getBottom()) {
                        recordView(view);
                    }
                }
            }
        }
        AppMethodBeat.o(45063);
    }

    /**
     * Returns false for views with no adapter position, for a null seed and for an already seen
     * key; with no listener it returns true without recording anything.
     */
    public final boolean recordView(View view) {
        AppMethodBeat.i(45064);
        int position = recyclerView.getChildAdapterPosition(view);
        if (position < 0) {
            AppMethodBeat.o(45064);
            return false;
        }
        if (listener != null) {
            final Pair<String, Map<String, String>> seed = listener.getSeed(position);
            if (seed == null || exposedKeys.contains(seed.getFirst())) {
                AppMethodBeat.o(45064);
                return false;
            }
            exposedKeys.add(seed.getFirst());
            pendingExposures.put(seed.getFirst(), seed.getSecond());
        }
        AppMethodBeat.o(45064);
        return true;
    }


    /**
     * Unlike flushExposure, this ignores scrollState, so callers can force delivery mid-scroll.
     */
    public void submitExposures() {
        AppMethodBeat.i(45066);
        if (pendingExposures.size() > 0 && listener != null && listener.onExposureBatch(pendingExposures)) {
            pendingExposures.clear();
        }
        AppMethodBeat.o(45066);
    }

    public void resetLayoutPending() {
        layoutPending = true;
    }

    public final void flushExposure() {
        AppMethodBeat.i(45065);
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && pendingExposures.size() > 0) {
            if (listener != null) {
                if (listener.onExposureBatch(pendingExposures)) {
                    pendingExposures.clear();
                }
            }
        }
        AppMethodBeat.o(45065);
    }

    public void flushIfIdle() {
        AppMethodBeat.i(45070);
        flushExposure();
        AppMethodBeat.o(45070);
    }

    public interface OnExposureSeedListener {
        @Nullable
        Pair<String, Map<String, String>> getSeed(int position);

        boolean onExposureBatch(Map<String, Map<String, String>> items);
    }


}
