/*
 * Page layout of two rows by default; the second constructor takes any row count.
 */
package com.mivomex.common.recyclerviewpage.transform;

public class TwoRowDataTransform<T> extends AbsRowDataTransform<T> {
    public TwoRowDataTransform(int spanCount) {
        super(2,spanCount);
    }

    public TwoRowDataTransform(int row, int spanCount){
        super(row, spanCount);
    }

}
