package com.elralix.net.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * When true, null fields of a response are filled with empty values (strings, lists, and with
 * enableObject also objects) before the caller sees them.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldNotNull {
    boolean value() default true;

    boolean enableObject() default false;
}
