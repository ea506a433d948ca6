/*
 * A three-row page layout, with the span count giving the columns.
 */
package com.mivomex.common.recyclerviewpage.transform;

public class ThreeRowDataTransform<T> extends AbsRowDataTransform<T> {

    public ThreeRowDataTransform(int spanCount) {
        super(3,spanCount);
    }
}
