package com.oblaria.model.order.event

/**
 * The outcome of an order's payment: whether it was paid.
 */
class OrderPayResultEvent(@JvmField val success: Boolean)
