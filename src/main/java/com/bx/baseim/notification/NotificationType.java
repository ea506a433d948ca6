/*
 * Holds ActionType, a member-less annotation kept only in source and dropped at compile time.
 */
package com.bx.baseim.notification;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface NotificationType {
    @Retention(RetentionPolicy.SOURCE)
    @interface ActionType {
    }
}
