/*
 * Declares an empty holder class with a companion and a runtime-retained SourceType annotation
 * that has no members.
 */
package com.bx.soraka

class SorakaType {
    companion object

    @Retention(AnnotationRetention.RUNTIME)
    annotation class SourceType
}
