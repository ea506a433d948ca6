/*
 * Finds, through reflection, the providers field of ARouter's Warehouse class and opens it for
 * access, serializing lookups on the object's lock.
 */
package com.oblaria.core.internal

import com.bx.soraka.trace.core.AppMethodBeat

import java.lang.reflect.Field

object ProviderFieldCache {

    @JvmField
    val cachedProvidersField: Field? = null

    @Synchronized
    fun getProvidersField(): Field? {
        AppMethodBeat.i(5322)
        // Any failure, such as the class or field not existing, yields null rather than an
        // exception, so callers must handle a null field.
        val field = try {
            cachedProvidersField ?: Class.forName("com.alibaba.android.arouter.core.Warehouse")
                .getDeclaredField("providers")
                .apply {
                    isAccessible = true
                }
        } catch (e: Exception) {
            null
        }

        AppMethodBeat.o(5322)
        return field
    }
}
