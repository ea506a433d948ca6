/*
 * Watches a RecyclerView and its lifecycle owner and plays one registered target at a time: the
 * first target whose container lies fully inside the list's on-screen bounds. A selection pass
 * runs when scrolling goes idle, on zero-delta scroll callbacks and on item inserts. Real
 * scrolling pauses the current target once it leaves view. Lifecycle pause, resume and destroy
 * pause the current target, resume it, or tear everything down. Callers add and remove targets,
 * and list order decides which visible target wins.
 */
package com.bx.basetimeline.timelineplayer;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.basetimeline.timelineplayer.state.IPageScrollStateListener;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PageListPlayDetector {
    /**
     * Checked in insertion order. A target added twice is stored twice, and removeTarget removes
     * one copy.
     */
    public final List<IPlayTarget> targets = new ArrayList<>();

    public RecyclerView recyclerView;
    public RecyclerView.AdapterDataObserver dataObserver;
    public RecyclerView.OnScrollListener scrollListener;
    /**
     * When true, visibleBounds is measured again on every visibility check instead of once, so
     * movement of the list on screen is picked up.
     */
    public boolean boundsDirty;
    /**
     * A single runnable instance, so removeCallbacks on destroy cancels the same object that
     * postVisibilityCheck queued.
     */
    public Runnable visibilityCheck;
    /**
     * Cached screen-space top and bottom of the list, stored as (top, top + height).
     */
    public Pair<Integer, Integer> visibleBounds;
    public ITimelineVideoPauseListener pauseListener=null;
    public IPageScrollStateListener scrollStateListener=null;
    /**
     * The only target the detector plays; it is paused before another target becomes current.
     */
    public IPlayTarget currentTarget;

    public void addTarget(@Nullable IPlayTarget target) {
        AppMethodBeat.i(17599);
        if (target != null) {
            targets.add(target);
        }
        AppMethodBeat.o(17599);
    }

    public PageListPlayDetector(@Nullable LifecycleOwner lifecycleOwner, @Nullable RecyclerView recyclerView) {
        this(lifecycleOwner, recyclerView, false);
    }

    /**
     * The scroll listener, the runnable and the bounds are set up before the early returns, so
     * those fields are non-null even when nothing is attached. Without an owner, a list or an
     * adapter, nothing is registered and recyclerView stays null, which makes postVisibilityCheck
     * and selectVisibleTarget do nothing.
     */
    public PageListPlayDetector(@Nullable LifecycleOwner lifecycleOwner, @Nullable RecyclerView recyclerView, boolean boundsDirty) {
        AppMethodBeat.i(17602);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                AppMethodBeat.i(17593);
                // Selection runs only when scrolling settles, and the scroll-state listener
                // receives onStop after the selection.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    PageListPlayDetector.this.selectVisibleTarget();
                    if(scrollStateListener!=null) {
                        scrollStateListener.onStop();
                    }
                }
                AppMethodBeat.o(17593);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                AppMethodBeat.i(17595);
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView sends a zero-delta call when the visible range changes after a
                // layout pass, so a check is posted. Real scrolls only pause a playing target that
                // has left view and leave the new choice to the idle state.
                if (dx == 0 && dy == 0) {
                    PageListPlayDetector.this.postVisibilityCheck();
                } else {
                    // 正在播放的视频滑出可见区域时暂停
                    if (currentTarget != null && currentTarget.isPlaying() && !isTargetVisible(currentTarget)) {
                        PageListPlayDetector.this.pauseCurrent();
                    }
                }
                AppMethodBeat.o(17595);
            }
        };
        visibilityCheck = PageListPlayDetector.this::selectVisibleTarget;
        visibleBounds = null;
        if (lifecycleOwner == null) {
            AppMethodBeat.o(17602);
            return;
        }
        if (recyclerView == null) {
            AppMethodBeat.o(17602);
            return;
        }
        if (recyclerView.getAdapter() == null) {
            AppMethodBeat.o(17602);
            return;
        }
        this.recyclerView = recyclerView;
        this.boundsDirty = boundsDirty;
        // The observer is registered only on a fully set-up detector and removes itself on
        // destroy.
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                AppMethodBeat.i(17591);
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The targets and the current target are dropped first, so a check that is
                    // still pending finds nothing to play.
                    PageListPlayDetector.this.currentTarget = null;
                    PageListPlayDetector.this.targets.clear();
                    // Unhooks only while the list still has an adapter, since the data observer
                    // was registered on an adapter.
                    if (PageListPlayDetector.this.recyclerView != null && PageListPlayDetector.this.recyclerView.getAdapter() != null) {
                        PageListPlayDetector.this.recyclerView.removeCallbacks(PageListPlayDetector.this.visibilityCheck);
                        PageListPlayDetector.this.recyclerView.removeOnScrollListener(PageListPlayDetector.this.scrollListener);
                        RecyclerView.Adapter adapter = PageListPlayDetector.this.recyclerView.getAdapter();
                        Objects.requireNonNull(adapter);
                        adapter.unregisterAdapterDataObserver(PageListPlayDetector.this.dataObserver);
                    }
                    lifecycleOwner.getLifecycle().removeObserver(this);
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    PageListPlayDetector.this.pauseCurrent();
                } else if (event == Lifecycle.Event.ON_RESUME) {
                    PageListPlayDetector.this.resumeCurrent();
                }
                AppMethodBeat.o(17591);
            }
        });
        // Only insertions trigger a check, for example a page of items appended after loading;
        // removals and changes do not.
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                AppMethodBeat.i(17592);
                PageListPlayDetector.this.postVisibilityCheck();
                AppMethodBeat.o(17592);
            }
        };
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Objects.requireNonNull(adapter);
        adapter.registerAdapterDataObserver(dataObserver);
        recyclerView.addOnScrollListener(scrollListener);
        AppMethodBeat.o(17602);
    }
    public void removeTarget(@Nullable IPlayTarget target) {
        AppMethodBeat.i(17601);
        if (target != null) {
            targets.remove(target);
        }
        AppMethodBeat.o(17601);
    }

    /**
     * Posting runs the selection on a later turn of the list's message queue instead of inside the
     * scroll or adapter callback.
     */
    public final void postVisibilityCheck() {
        AppMethodBeat.i(17603);
        if (recyclerView != null) {
            recyclerView.post(visibilityCheck);
        }
        AppMethodBeat.o(17603);
    }

    /**
     * Returns early with no list, no targets or no children. It also leaves a current target alone
     * while it plays and stays fully visible. If no target is visible, the current one is left as
     * it is.
     */
    public final void selectVisibleTarget() {
        AppMethodBeat.i(17604);
        if (recyclerView == null) {
            AppMethodBeat.o(17604);
            return;
        }
        if (targets.size() <= 0) {
            AppMethodBeat.o(17604);
            return;
        }
        if (recyclerView.getChildCount() <= 0) {
            AppMethodBeat.o(17604);
            return;
        }
        // 如果当前的视频已经播放，且对用户可见，不需要做任何处理
        if (currentTarget != null && currentTarget.isPlaying() && isTargetVisible(currentTarget)) {
            AppMethodBeat.o(17604);
            return;
        }
        IPlayTarget visibleTarget = null;
        {
            // The first visible target in list order wins; for example, with targets [A, B] both
            // fully on screen, A plays.
            for (IPlayTarget target : targets) {
                if (this.isTargetVisible(target)) {
                    visibleTarget = target;
                    break;
                }
            }
        }
        //  找到了需要播放的视频
        if (visibleTarget != null) {
            // 多个单位同处于一个界面，只允许同时播放一个
            if (currentTarget != null) {
                // The old target is paused even when it is the same object as the new one, which
                // is then played again straight away.
                currentTarget.pause();
            }
            this.currentTarget = visibleTarget;
            this.currentTarget.play();
        }
        AppMethodBeat.o(17604);
    }

    public final void updateVisibleBounds() {
        AppMethodBeat.i(17606);
        // Bounds are measured once and cached unless boundsDirty is set; for example, a list at
        // screen y=200 with height 1600 caches (200, 1800).
        if (visibleBounds == null || boundsDirty) {
            int[] pos = new int[2];
            recyclerView.getLocationOnScreen(pos);
            int top = pos[1];
            int bottom = top + recyclerView.getHeight();
            visibleBounds = new Pair<>(top, bottom);
        }
        AppMethodBeat.o(17606);
    }

    public boolean isTargetVisible(IPlayTarget target) {
        AppMethodBeat.i(17605);
        ViewGroup playContainer = target.getPlayContainer();
        // 超过高度限制不展示
        updateVisibleBounds();
        // Hidden or detached containers count as not visible before any measuring.
        if (!playContainer.isShown() || !playContainer.isAttachedToWindow()) {
            AppMethodBeat.o(17605);
            return false;
        }
        int[] loc = new int[2];
        playContainer.getLocationOnScreen(loc);
        int top = loc[1];
        int bottom = loc[1] + playContainer.getHeight();
        boolean res;
        // A container counts as visible only when all of it lies within the list's bounds. With
        // bounds (200, 1800), a container from 1700 to 1900 is rejected even though most of it
        // shows.
        res = top >= visibleBounds.first && bottom <= visibleBounds.second;
        AppMethodBeat.o(17605);
        return res;
    }

    public void pauseCurrent() {
        AppMethodBeat.i(17607);
        if (currentTarget != null) {
            // The listener fires before the pause whenever there is a current target, whether or
            // not it is playing.
            if(pauseListener!=null) pauseListener.onVideoPause();
            currentTarget.pause();
        }
        AppMethodBeat.o(17607);
    }

    public void resumeCurrent() {
        AppMethodBeat.i(17608);
        if (currentTarget != null && isTargetVisible(currentTarget)) {
            currentTarget.play();
        }
        AppMethodBeat.o(17608);
    }

}
