package com.elralix.ui.widget.bottomnavigation;

import android.view.View;

/**
 * A badge over a bottom navigation tab, shown in a view of type V; the tab tells it when it is
 * selected (true) or deselected (false). Written from its callers.
 */
public interface IBadgeItem<V extends View> {
    void onSelectedChanged(boolean selected);
}
