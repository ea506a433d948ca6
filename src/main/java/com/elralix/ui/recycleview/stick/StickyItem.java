package com.elralix.ui.recycleview.stick;

/**
 * An item of a sticky list that may head a section: a sticky item's row is the one the header
 * pinned over the list shows.
 */
public interface StickyItem {
    boolean isSticky();
}
