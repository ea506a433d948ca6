package com.mivomex.common.recyclerviewpage

import com.mivomex.common.recyclerviewpage.transform.AbsRowDataTransform

/**
 * Orders a list for a horizontal GridLayoutManager that shows it page by page.
 */
object GridPagerUtils {

    /**
     * The grid fills each column top to bottom; this places the items so that every page of
     * transform.row rows and transform.column columns reads row by row. The last page is padded
     * with nulls. For 2 rows of 4, items 0..5 become 0, 4, 1, 5, 2, null, 3, null.
     */
    @JvmStatic
    fun <T> transform(transform: AbsRowDataTransform<T>, data: List<T>): MutableList<T?> {
        val pageSize = transform.row * transform.column
        val pages = (data.size + pageSize - 1) / pageSize
        val result = MutableList<T?>(pages * pageSize) { null }
        data.forEachIndexed { index, item ->
            val inPage = index % pageSize
            val row = inPage / transform.column
            val column = inPage % transform.column
            result[index - inPage + column * transform.row + row] = item
        }
        return result
    }

    /** As above, with the last page padded with [empty] instead of nulls. */
    @JvmStatic
    fun <T> transform(transform: AbsRowDataTransform<T>, data: List<T>, empty: T): MutableList<T> =
        transform(transform, data).mapTo(ArrayList()) { it ?: empty }
}
