package com.bx.bxui.list_item_visibility.calculator;

import com.bx.bxui.list_item_visibility.scroll_utils.ItemsPositionGetter;

/**
 * Works out which list items are visible as a list scrolls; written from its implementer,
 * BaseItemsVisibilityCalculator.
 */
public interface ListItemsVisibilityCalculator {

  /**
   * Called when the list stops scrolling, with the adapter positions of the first and last rows
   * on screen.
   */
  void onScrollStateIdle(ItemsPositionGetter itemsPositionGetter, int firstVisiblePosition, int lastVisiblePosition);
}
