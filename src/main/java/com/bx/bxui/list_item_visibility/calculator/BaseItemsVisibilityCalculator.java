/*
 * Abstract base that creates a ScrollDirectionDetector with itself as the listener, so subclasses
 * receive that detector's callbacks for the calculator's whole lifetime.
 */
package com.bx.bxui.list_item_visibility.calculator;

import com.bx.bxui.list_item_visibility.scroll_utils.ScrollDirectionDetector;

/**
 * 处理 列表Item滚动时 可见项变化
 *
 * @see SingleListViewItemActiveCalculator
 */
public abstract class BaseItemsVisibilityCalculator
    implements ListItemsVisibilityCalculator, ScrollDirectionDetector.OnDetectScrollListener {

  private final ScrollDirectionDetector scrollDetector;

  public BaseItemsVisibilityCalculator() {
    this.scrollDetector = new ScrollDirectionDetector(this);
  }
}
