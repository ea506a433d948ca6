package com.bx.bxui.list_item_visibility.scroll_utils;

import android.view.View;

/**
 * Gives a list's item positions to the visibility calculators; written from its implementer,
 * RecyclerViewItemPositionGetter.
 */
public interface ItemsPositionGetter {

  /**
   * The row view at this index among the rows on screen.
   */
  View getChildAt(int index);
}
