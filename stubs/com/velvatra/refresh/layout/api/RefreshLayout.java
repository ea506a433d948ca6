package com.velvatra.refresh.layout.api;

/**
 * Stand-in for the pull-to-refresh library's layout type (not served under this package): what a
 * refresh listener is handed.
 */
public interface RefreshLayout {
}
