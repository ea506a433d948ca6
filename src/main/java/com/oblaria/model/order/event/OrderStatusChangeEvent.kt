/*
 * Event type whose toUid argument is accepted but not stored, so only its type carries meaning.
 */
package com.oblaria.model.order.event

class OrderStatusChangeEvent(@Suppress("UNUSED_PARAMETER") toUid: String?) {
}
