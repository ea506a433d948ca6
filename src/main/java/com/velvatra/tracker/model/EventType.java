/*
 * The kinds of tracked event: a page view or a click.
 */
package com.velvatra.tracker.model;

public enum EventType {
    PV,
    CLICK
}
