/*
 * Singleton Boolean callback whose invoke ignores the result it receives.
 */
package com.velvatra.sonalive.pcprojection.utils

internal object ReqPreCallback : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {

    }
}
