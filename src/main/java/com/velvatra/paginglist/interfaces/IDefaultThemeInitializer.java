package com.velvatra.paginglist.interfaces;

import com.velvatra.paginglist.widget.LoadErrorEmptyView;

/** Dresses every status view of the paged lists as it is made (its empty image, text, error view). */
public interface IDefaultThemeInitializer {
    void initialize(LoadErrorEmptyView emptyView);
}
