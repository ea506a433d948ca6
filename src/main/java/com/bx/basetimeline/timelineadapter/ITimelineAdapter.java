package com.bx.basetimeline.timelineadapter;

/**
 * A list adapter that shows timelines: it takes the child click listener and the click handler
 * with its view model.
 */
public interface ITimelineAdapter {
    void setChildItemClickListener(OnTimelineChildItemClickListener listener);

    void setTimelineAdapterListener(ITimeLineClickHandler clickHandler, ITimelineViewModel viewModel);
}
