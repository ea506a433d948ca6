package com.velvatra.adapter.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the list adapter that holds sub rows (in no file, written from its subclass): its
 * level in the tree, and its children.
 */
public abstract class AbstractExpandableItem<T> {

    protected List<T> subItems = new ArrayList<>();

    public List<T> getSubItems() {
        return subItems;
    }

    public abstract int getLevel();
}
