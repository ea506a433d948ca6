/*
 * Page layout with caller-chosen rows and span-count columns.
 */
package com.mivomex.common.recyclerviewpage.transform;

public class VerticalDataTransform<T> extends AbsRowDataTransform<T> {
    public VerticalDataTransform(int row, int spanCount) {
        super(row, spanCount);
    }
}
