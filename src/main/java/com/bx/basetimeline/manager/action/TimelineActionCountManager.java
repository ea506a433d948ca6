/*
 * Process-wide registry that fans out timeline action-count changes to every registered listener
 * and keeps a per-listener map of counts keyed by timeline id. Listeners tied to a LifecycleOwner,
 * either directly or through a View's context, are dropped automatically on ON_DESTROY; others
 * stay until removeListener is called. updatePraiseCount decides which counts bean to broadcast
 * and prefers the listener's cached entry, while updateActionCount only rewrites cached entries
 * and notifies nobody. Both collections are an unsynchronized HashSet and HashMap.
 */
package com.bx.basetimeline.manager.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TimelineActionCountManager {

    public final Set<ITimelineActionCountListener> listeners;
    /**
     * Per-listener cache of counts by timeline id; removeListener drops a listener's whole map
     * together with its registration.
     */
    public final Map<ITimelineActionCountListener, Map<String, TimelineActionCountBean>> countsByListener;

    public static TimelineActionCountManager getInstance() {
        AppMethodBeat.i(9477);
        TimelineActionCountManager countManager = TimelineActionCountManager.Inner.getInstance();
        AppMethodBeat.o(9477);
        return countManager;
    }

    /**
     * Holder class: the JVM builds the single instance when Inner is first initialized, which
     * getInstance triggers.
     */
    public static class Inner {
        public static final TimelineActionCountManager instance;

        static {
            AppMethodBeat.i(9471);
            instance = new TimelineActionCountManager();
            AppMethodBeat.o(9471);
        }

        public static TimelineActionCountManager getInstance() {
            return instance;
        }
    }

    private TimelineActionCountManager() {
        AppMethodBeat.i(9475);
        listeners = new HashSet<>();
        countsByListener = new HashMap<>();
        AppMethodBeat.o(9475);
    }

    public Map<String, TimelineActionCountBean> getActionCounts(ITimelineActionCountListener listener) {
        AppMethodBeat.i(9480);
        Map<String, TimelineActionCountBean> actionCountSet = countsByListener.get(listener);
        AppMethodBeat.o(9480);
        return actionCountSet;
    }

    /**
     * A listener that is neither a LifecycleOwner nor a View whose context is one stays registered
     * until removeListener is called.
     */
    public void addListener(ITimelineActionCountListener listener) {
        AppMethodBeat.i(9486);
        listeners.add(listener);
        if (listener instanceof LifecycleOwner) {
            bindToLifecycle((LifecycleOwner) listener, listener);
        } else if (listener instanceof View) {
            final View view = (View) listener;
            Context context = view.getContext();
            if (context instanceof LifecycleOwner) {
                bindToLifecycle((LifecycleOwner) context, listener);
            }
        }
        AppMethodBeat.o(9486);
    }

    /**
     * On ON_DESTROY the observer removes the listener and its cached counts, then unregisters
     * itself so the owner keeps no reference to it.
     */
    public final void bindToLifecycle(final LifecycleOwner owner, final ITimelineActionCountListener listener) {
        AppMethodBeat.i(9487);
        owner.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                AppMethodBeat.i(9467);
                removeListener(listener);
                owner.getLifecycle().removeObserver(this);
                AppMethodBeat.o(9467);
            }
        });
        AppMethodBeat.o(9487);
    }

    public void removeListener(ITimelineActionCountListener listener) {
        AppMethodBeat.i(9488);
        listeners.remove(listener);
        countsByListener.remove(listener);
        AppMethodBeat.o(9488);
    }

    public void updatePraiseCount(ITimelineActionCountListener listener, String timelineId, TimelineActionCountBean praiseCount) {
        AppMethodBeat.i(9484);
        // Without a listener or an id there is no cache to consult, so the caller's bean is
        // broadcast as is.
        if (listener == null || TextUtils.isEmpty(timelineId)) {
            notifyListeners(timelineId, TimelineActionType.PRAISE, praiseCount);
            AppMethodBeat.o(9484);
            return;
        }

        //点赞
        Map<String, TimelineActionCountBean> actionCounts = getActionCounts(listener);
        // A cached map wins over praiseCount: the cached bean for the id is sent, which is null
        // when the map has no entry for that id.
        if (actionCounts != null) {
            TimelineActionCountBean countBean = actionCounts.get(timelineId);
            notifyListeners(timelineId, TimelineActionType.PRAISE, countBean);
        } else {
            notifyListeners(timelineId, TimelineActionType.PRAISE, praiseCount);
        }
        AppMethodBeat.o(9484);
    }

    /**
     * Only overwrites an id that already has a bean in the listener's map; unknown listeners or
     * ids are ignored and no one is notified.
     */
    public void updateActionCount(ITimelineActionCountListener listener, String timelineId, TimelineActionCountBean praiseCount) {
        AppMethodBeat.i(9482);
        // 只替换已缓存的数据
        Map<String, TimelineActionCountBean> actionCounts = countsByListener.get(listener);
        if (actionCounts != null && !TextUtils.isEmpty(timelineId)) {
            TimelineActionCountBean countBean = actionCounts.get(timelineId);
            if (countBean != null) {
                actionCounts.put(timelineId, praiseCount);
            }
        }
        AppMethodBeat.o(9482);
    }

    /**
     * Calls every registered listener, including the one that triggered the update, in HashSet
     * order, which is unspecified.
     */
    public void notifyListeners(@Nullable String timelineId, TimelineActionType actionType, TimelineActionCountBean actionCount) {
        AppMethodBeat.i(9489);
        for (ITimelineActionCountListener listener : listeners) {
            listener.onTimelineActionCountChanged(timelineId, actionType, actionCount);
        }
        AppMethodBeat.o(9489);
    }

}
