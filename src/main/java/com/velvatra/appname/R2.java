/*
 * Empty holders for drawable and string resources, with no declared ids.
 */
package com.velvatra.appname;

public final class R2 {
    public static final class drawable {
    }
    public static final class string {
    }
}
