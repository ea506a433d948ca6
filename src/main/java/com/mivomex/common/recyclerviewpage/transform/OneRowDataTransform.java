/*
 * A one-row page layout whose column count is the list's span count.
 */
package com.mivomex.common.recyclerviewpage.transform;

/**
 *  每页显示一行, 行中的个数以recyclerview中的spanCount为准
 */
public class OneRowDataTransform<T> extends AbsRowDataTransform<T> {

    public OneRowDataTransform(int spanCount) {
        super(1,spanCount);
    }



}
