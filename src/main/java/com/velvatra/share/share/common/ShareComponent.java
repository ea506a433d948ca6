package com.velvatra.share.share.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a share strategy class; ShareRegistry registers the class under this name, read at run
 * time by ShareMetaInfo.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ShareComponent {
    String name();
}
