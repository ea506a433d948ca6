package com.bx.bxui.list_item_visibility.scroll_utils;

/**
 * Tells its listener which way a list scrolls; written from its caller, the visibility calculator
 * that is its own listener.
 */
public class ScrollDirectionDetector {

    public interface OnDetectScrollListener {
    }

    public final OnDetectScrollListener listener;

    public ScrollDirectionDetector(OnDetectScrollListener listener) {
        this.listener = listener;
    }
}
