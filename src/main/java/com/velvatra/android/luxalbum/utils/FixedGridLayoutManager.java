/*
 * Adds nothing to GridLayoutManager: it passes the context and column count straight through,
 * keeping the default vertical layout.
 */
package com.velvatra.android.luxalbum.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The picker grid's layout: spanCount columns.
 */
public class FixedGridLayoutManager extends GridLayoutManager {

    public FixedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
