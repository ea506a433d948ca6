package com.elralix.ui.recycleview.entity;

/**
 * An item of a list that names the view type it is shown with.
 */
public interface MultiItemEntity {
    int getItemType();
}
