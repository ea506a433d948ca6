package com.bx.bxui.list_item_visibility.calculator;

/**
 * Works out which list items are visible as a list scrolls; written from its implementer,
 * BaseItemsVisibilityCalculator.
 */
public interface ListItemsVisibilityCalculator {
}
