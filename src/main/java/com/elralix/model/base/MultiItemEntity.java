package com.elralix.model.base;

/**
 * A row of a list with several row types; the item type picks the row's layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
