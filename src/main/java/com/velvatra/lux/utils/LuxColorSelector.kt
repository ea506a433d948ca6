/*
 * Holds a lazily created sparse map from int keys to int values.
 */
package com.velvatra.lux.utils

import android.util.SparseIntArray

class LuxColorSelector {

    private val mColorSets: SparseIntArray by lazy { SparseIntArray() }

}
