package com.bx.basetimeline.manager.action;

/**
 * The action whose count on a timeline changed.
 */
public enum TimelineActionType {
    PRAISE,
    COMMENT,
    REWARD
}
