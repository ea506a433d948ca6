package com.velvatra.cardbox.pagecontainer.interfaces;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** A page container's load-more footer; the refresh layout shows it. */
public interface IRefreshFooter extends RefreshFooter {
}
