/*
 * Declares an empty utility object with no members, properties or methods.
 */
package com.bx.notify.utils

object NotifyUtil{

}
