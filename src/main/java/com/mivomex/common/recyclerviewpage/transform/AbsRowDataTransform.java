/*
 * Base for page layouts that fix a positive row count and column count per page at construction.
 */
package com.mivomex.common.recyclerviewpage.transform;

public abstract class AbsRowDataTransform<T> {
    public final int row;
    public final int column;

    public AbsRowDataTransform(int row, int column) {
        // Both sizes must be at least 1.
        if (row <= 0 || column <= 0) {
            throw new IllegalArgumentException("row or column must be not null");
        }
        this.row = row;
        this.column = column;
    }

}
