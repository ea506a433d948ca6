package com.velvatra.refresh.layout.api;

/** Stand-in for the pull-to-refresh library's header type (not served under this package). */
public interface RefreshHeader extends RefreshInternal {
}
