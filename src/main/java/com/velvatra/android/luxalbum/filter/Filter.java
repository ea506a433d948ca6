package com.velvatra.android.luxalbum.filter;

/**
 * A rule that SelectionSpec.filters applies to the items offered for selection.
 */
public interface Filter {
}
