/*
 * Exposes a generated view binding as a read-only delegated property: a view getter picks the root
 * view from the owner, and the binding class's static bind(View) turns it into a binding. The
 * first non-null result is cached in the delegate, so later reads skip both the getter and
 * reflection. Null comes back when no class is set, the getter is missing or returns null, or bind
 * fails.
 */
package com.velvatra.util.base.properties.binding

import android.view.View

import androidx.viewbinding.ViewBinding

import com.bx.soraka.trace.core.AppMethodBeat

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ViewBindingBinder<T : ViewBinding, in P>(
    internal val bindingClass: Class<T>?,
    internal val viewGetter: ((P) -> View?)? = null
) : ReadOnlyProperty<P, T?> {

    /**
     * Stays null until a bind succeeds, so failed or early reads are retried on the next access.
     */
    private var binding: T? = null

    fun resolveBinding(thisRef: P, property: KProperty<*>): T? {
        AppMethodBeat.i(10909);
        // Cache hit: the exit trace call must run here because the early return skips the one at
        // the end.
        binding?.also {
            AppMethodBeat.o(10909);
            return it
        }

        val bindingClass = bindingClass ?: run {
            AppMethodBeat.o(10909);
            return null
        }
        val originalView = viewGetter?.invoke(thisRef)
        return originalView?.let {
            try {
                // Calls the binding class's static bind(View) via reflection
                @Suppress("UNCHECKED_CAST")
                (bindingClass.getMethod("bind", View::class.java).invoke(null, it) as? T)
                    .also {
                        binding = it
                    }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }.also {
            AppMethodBeat.o(10909);
        }
    }

    /**
     * Every property read goes through resolveBinding, which handles caching and nulls.
     */
    override fun getValue(thisRef: P, property: KProperty<*>): T? {
        AppMethodBeat.i(10912);
        val resolveBinding = resolveBinding(thisRef, property)
        AppMethodBeat.o(10912);
        return resolveBinding
    }
}
