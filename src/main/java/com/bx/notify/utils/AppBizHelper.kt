/*
 * Declares an empty helper object with no members, properties or methods.
 */
package com.bx.notify.utils

object AppBizHelper{

}
