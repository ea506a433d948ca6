/*
 * Holds a nested annotation type SPKey, kept only in source, with no members.
 */
package com.elralix.loginmanager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Shared Preference 存储数据枚举类
 */
public interface ISPKey {
    @Retention(RetentionPolicy.SOURCE)
    @interface SPKey {

    }

}
