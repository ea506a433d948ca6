/*
 * Extends IMNotice with three optional order fields, all null until set.
 */
package com.bx.im.floatnotify

class IMOrderNotice() : IMNotice() {

    var orderId: String? = null

    var orderUrl: String? = null

    var orderTag: String? = null
}
