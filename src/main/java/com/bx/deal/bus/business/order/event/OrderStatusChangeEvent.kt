/*
 * toUid is a bare constructor parameter, and instances do not retain it.
 */
package com.bx.deal.bus.business.order.event

class OrderStatusChangeEvent(toUid: String?)
