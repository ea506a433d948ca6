/*
 * Holds a single source-retention annotation type, AgoraChatEventType, with no members.
 */
package com.bx.im.agora;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AgoraConstant {

    @Retention(RetentionPolicy.SOURCE)
    public @interface AgoraChatEventType {
    }
}
