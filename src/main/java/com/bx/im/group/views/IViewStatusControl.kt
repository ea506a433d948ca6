/*
 * Lets callers expand or collapse a view, optionally animated, passing extra data.
 */
package com.bx.im.group.views

interface IViewStatusControl<T> {
    fun expand(useAnim: Boolean = true, ext: T? = null)
    fun collapse(useAnim: Boolean = true, ext: T? = null)
}
