package com.bx.basetimeline.timelineadapter;

/**
 * Declares no methods; implementing it adds a type, not any required behaviour.
 */
public interface ITimelineAdapter {
}
