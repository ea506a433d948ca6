package com.bx.bxui.list_item_visibility.calculator;

import com.bx.bxui.list_item_visibility.items.ListItem;

/**
 * 处理 列表Item滚动时 可见项变化
 */
public class SingleListViewItemActiveCalculator extends BaseItemsVisibilityCalculator {
  /**
   * T bounds the item type a callback works with to ListItem subtypes.
   */
  public interface Callback<T extends ListItem> {
  }
}
