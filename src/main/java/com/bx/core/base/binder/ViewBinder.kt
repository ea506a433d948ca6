/*
 * Marker type with no members, implemented by lifecycle-aware binders.
 */
package com.bx.core.base.binder

interface ViewBinder {

}
