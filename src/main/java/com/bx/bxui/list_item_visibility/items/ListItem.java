package com.bx.bxui.list_item_visibility.items;

/**
 * An item of a list whose visibility the calculators follow; written from its callers (the
 * calculator callbacks bound to it).
 */
public interface ListItem {
}
