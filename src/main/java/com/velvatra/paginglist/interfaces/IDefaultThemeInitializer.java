package com.velvatra.paginglist.interfaces;

import com.velvatra.paginglist.widget.LoadErrorEmptyView;

/**
 * The app's look of every paged list's status view (its empty image and text, its error view),
 * applied as each one is made. Written from its callers.
 */
public interface IDefaultThemeInitializer {
    void initialize(LoadErrorEmptyView emptyView);
}
