package com.bx.bxui.list_item_visibility.scroll_utils;

/**
 * Gives a list's item positions to the visibility calculators; written from its implementer,
 * RecyclerViewItemPositionGetter.
 */
public interface ItemsPositionGetter {
}
