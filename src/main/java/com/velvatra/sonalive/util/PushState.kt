/*
 * Runtime-retained annotation with constants for stopped (0) and in-progress (1) push states.
 */
package com.velvatra.sonalive.util

@Retention(AnnotationRetention.RUNTIME)
annotation class PushState {
    companion object {
        const val STOP = 0
        const val ING = 1
    }
}
