/*
 * Event type that takes an order id and message without storing either, so only its type carries
 * meaning.
 */
package com.oblaria.model.order

class OrderRefreshEvent(@Suppress("UNUSED_PARAMETER") orderId: String?, @Suppress("UNUSED_PARAMETER") message: String?) {
}
