/*
 * Empty marker interface implemented by the Bx base list fragment and translucent activity.
 */
package com.bx.core.base

interface BXUILifecycle {
}
