package com.velvatra.adapter.entity;

/**
 * An item that names the view type it is shown with.
 */
public interface MultiItemEntity {
    int getItemType();
}
