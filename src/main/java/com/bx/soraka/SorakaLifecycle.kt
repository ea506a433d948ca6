package com.bx.soraka

/** Names the page a screen's lifecycle is traced under. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class SorakaLifecycle(val pageName: String)
