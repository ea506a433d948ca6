/*
 * Serializable generic page of results: anchor, count, end flag, empty message and item list.
 */
package com.elralix.model.home.data

import java.io.Serializable

class BasePagingModel<T> : Serializable {

    var anchor = ""
    var count: Long = 0
    var end = false
    var emptyMsg = ""
    var list: List<T>? = null
}
