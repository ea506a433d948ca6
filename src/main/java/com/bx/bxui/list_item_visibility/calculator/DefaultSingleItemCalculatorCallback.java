package com.bx.bxui.list_item_visibility.calculator;

import com.bx.bxui.list_item_visibility.items.ListItem;

/**
 * 默认实现
 */
public class DefaultSingleItemCalculatorCallback implements SingleListViewItemActiveCalculator.Callback<ListItem> {
}
