package com.bx.repository.model.gaigai.entity;

/**
 * Posted when an order's payment state changed, so that order screens reload it.
 */
public class OrderPayEvent {
}
