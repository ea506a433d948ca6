package com.bx.basetimeline.timelineadapter;

import com.bx.basetimeline.manager.action.ITimelineActionCountListener;

/**
 * The view model behind a timeline list: it is handed to click handlers and to bindClickHandler,
 * takes the adapter service and the action count listener, and hears when its page shows.
 */
public interface ITimelineViewModel {
    void bindAdapterAndListener(String timelineId, ITimeLineAdapterService adapterService, ITimelineActionCountListener listener);

    void onVisibleChanged(boolean visible);
}
