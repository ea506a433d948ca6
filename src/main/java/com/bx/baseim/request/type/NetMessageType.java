package com.bx.baseim.request.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that is a message's content type as the message API takes it (117 a tip, for
 * example).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface NetMessageType {
}
