/*
 * Declares an empty object that is marked deprecated as migrated elsewhere.
 */
package com.bx.notify.badge

@Deprecated("已迁移")
object BadgeUtil {

}
