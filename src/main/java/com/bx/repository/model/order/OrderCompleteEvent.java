package com.bx.repository.model.order;

/**
 * Posted when an order is finished, so that its floating card goes away.
 */
public class OrderCompleteEvent {
}
