/*
 * Source-only marker annotation, absent from compiled classes, that holds the SVIP code constant.
 */
package com.bx.baseim.model

@Target(AnnotationTarget.TYPE, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class Pattern13BuriedCode {
    companion object {
        const val SVIP = "svip"
    }
}
