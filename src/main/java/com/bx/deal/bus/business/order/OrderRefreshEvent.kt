/*
 * orderId and message are plain constructor parameters, so instances keep neither value.
 */
package com.bx.deal.bus.business.order

class OrderRefreshEvent(orderId: String?, message: String?)
