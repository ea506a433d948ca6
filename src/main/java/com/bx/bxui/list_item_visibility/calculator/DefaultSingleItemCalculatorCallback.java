/*
 * Callback for SingleListViewItemActiveCalculator that forwards activation and deactivation
 * straight to the ListItem, passing the row's view and adapter position through unchanged.
 */
package com.bx.bxui.list_item_visibility.calculator;

import android.view.View;

import com.bx.bxui.list_item_visibility.items.ListItem;

/**
 * 默认实现
 */
public class DefaultSingleItemCalculatorCallback implements SingleListViewItemActiveCalculator.Callback<ListItem> {

  @Override
  public void activateNewCurrentItem(ListItem item, View view, int position) {
    item.setActive(view, position);
  }

  @Override
  public void deactivateCurrentItem(ListItem item, View view, int position) {
    item.deactivate(view, position);
  }
}
