/*
 * Declares a State annotation that is kept only in source code.
 */
package com.velvatra.hermes.adapter.consts

object ConnectState {
    @Retention(AnnotationRetention.SOURCE)
    annotation class State
}
