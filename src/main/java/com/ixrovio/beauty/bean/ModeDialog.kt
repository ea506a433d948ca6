/*
 * String values for three dialog states: SHOW, HIDE and DISMISS.
 */
package com.ixrovio.beauty.bean

@Retention(AnnotationRetention.RUNTIME)
annotation class ModeDialog{
    companion object {
        const val SHOW = "SHOW"
        const val HIDE = "HIDE"
        const val DISMISS = "DISMISS"
    }
}
