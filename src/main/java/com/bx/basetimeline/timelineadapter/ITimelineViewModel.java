package com.bx.basetimeline.timelineadapter;

/**
 * Declares no methods; it is the type handed to click handlers and to bindClickHandler.
 */
public interface ITimelineViewModel {
}
