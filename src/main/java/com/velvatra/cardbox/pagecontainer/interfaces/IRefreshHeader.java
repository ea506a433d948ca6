package com.velvatra.cardbox.pagecontainer.interfaces;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** A page container's pull-to-refresh header; the refresh layout shows it. */
public interface IRefreshHeader extends RefreshHeader {
}
