package com.elralix.pay;

/**
 * The pay flows' subscriber: items and completion are ignored unless overridden; errors are
 * printed.
 */
public class SimpleSubscriber<T> extends com.velvatra.util.base.rx.SimpleSubscriber<T> {
}
