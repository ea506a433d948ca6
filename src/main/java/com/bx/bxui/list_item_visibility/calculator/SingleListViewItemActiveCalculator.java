/*
 * Keeps at most one list row active. When scrolling settles, it asks each visible ListItem for its
 * visibility percentage and hands the winner to the Callback, deactivating the previous row first.
 * The only state is the active position, which changes only when a different row wins. listItems
 * indexes must match the adapter positions that the position getter resolves.
 */
package com.bx.bxui.list_item_visibility.calculator;

import android.view.View;

import com.bx.bxui.list_item_visibility.items.ListItem;
import com.bx.bxui.list_item_visibility.scroll_utils.ItemsPositionGetter;

import java.util.List;

/**
 * 处理 列表Item滚动时 可见项变化
 */
public class SingleListViewItemActiveCalculator extends BaseItemsVisibilityCalculator {
  public interface Callback<T extends ListItem> {
    void activateNewCurrentItem(T item, View view, int position);

    void deactivateCurrentItem(T item, View view, int position);
  }

  private final Callback<ListItem> callback;
  /**
   * Read at each check, so the caller may refill it in place.
   */
  private final List<? extends ListItem> listItems;
  /**
   * -1 means no row is active yet, so the first switch deactivates nothing.
   */
  private int currentPosition = -1;

  public SingleListViewItemActiveCalculator(Callback<ListItem> callback, List<? extends ListItem> listItems) {
    this.callback = callback;
    this.listItems = listItems;
  }

  /**
   * Activates the row that shows the largest share of itself, once it differs from the active one.
   */
  @Override
  public void onScrollStateIdle(ItemsPositionGetter itemsPositionGetter, int firstVisiblePosition, int lastVisiblePosition) {
    int mostVisiblePosition = -1;
    View mostVisibleView = null;
    int mostVisiblePercents = 0;
    for (int position = Math.max(firstVisiblePosition, 0); position <= lastVisiblePosition && position < listItems.size(); position++) {
      // The getter takes an offset from the first visible row; position 7 with
      // firstVisiblePosition 5 asks for child 2.
      View view = itemsPositionGetter.getChildAt(position - firstVisiblePosition);
      if (view == null) {
        continue;
      }
      int percents = listItems.get(position).getVisibilityPercents(view);
      // Strict greater-than keeps the earlier row on a tie, and a row reporting 0 percent never
      // wins.
      if (percents > mostVisiblePercents) {
        mostVisiblePercents = percents;
        mostVisiblePosition = position;
        mostVisibleView = view;
      }
    }
    // Callbacks fire only on a real switch: no row with a positive share, or the same row winning
    // again, changes nothing.
    if (mostVisiblePosition == -1 || mostVisiblePosition == currentPosition) {
      return;
    }
    if (currentPosition >= 0 && currentPosition < listItems.size()) {
      // The old row's view uses the same offset rule; if that row has scrolled away, the getter's
      // result for it is passed through as is.
      View currentView = itemsPositionGetter.getChildAt(currentPosition - firstVisiblePosition);
      callback.deactivateCurrentItem(listItems.get(currentPosition), currentView, currentPosition);
    }
    currentPosition = mostVisiblePosition;
    callback.activateNewCurrentItem(listItems.get(mostVisiblePosition), mostVisibleView, mostVisiblePosition);
  }
}
