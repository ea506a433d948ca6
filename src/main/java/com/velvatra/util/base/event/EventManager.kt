/*
 * Keeps an in-memory registry from event name to handlers, each stored under its subscriber's
 * hashCode. Subscribers add handlers through registEvent or putHandler and drop them per event or
 * across all events. postEvent looks up the name, checks each handler's declared parameter type
 * against the data by reflection, and invokes only the handlers that match, logging the rest. A
 * post without data sends Unit, which suits the handlers wrapped by registEvent.
 */
package com.velvatra.util.base.event

import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import java.lang.reflect.ParameterizedType

object EventManager {
    /**
     * The outer key is the event name and the inner key is the subscriber's hashCode; inner maps
     * stay in place even once emptied.
     */
    private val handlersByEvent = HashMap<String, HashMap<Int, Function1<*, Unit>>>()

    // Checks whether data fits the parameter type the handler was declared with
    private fun <T : Any> matchesHandlerType(data: T, handler: (T) -> Unit): Boolean {
        AppMethodBeat.i(10737);
        // Reflects on the lambda's class for its first implemented interface; the cast throws if
        // that interface carries no type arguments.
        val genericType = handler::class.java.genericInterfaces[0] as ParameterizedType
        val deliverType = genericType.actualTypeArguments[0]

        // A generic parameter such as List<String> is compared by its raw class only, so any List
        // passes; type variables or wildcards never match.
        val matched = if (deliverType is Class<*>) {
            (deliverType as Class<*>).isAssignableFrom(data::class.java)
        } else if (deliverType is ParameterizedType) {
            (deliverType.rawType as? Class<*>)?.isAssignableFrom(data::class.java) ?: false
        } else {
            false
        }
        AppMethodBeat.o(10737);
        return matched
    }

    fun postEvent(eventName: String) {
        AppMethodBeat.i(10732);
        val arg = Unit
        postEvent(eventName, arg)
        AppMethodBeat.o(10732);
    }

    fun <T : Any> postEvent(eventName: String, data: T) {
        AppMethodBeat.i(10734);
        val handlers = handlersByEvent[eventName]
        if (handlers.isNullOrEmpty()) {
            AppMethodBeat.o(10734);
            return
        }
        // Iterates a snapshot, so a handler that registers or unregisters during dispatch does not
        // disturb this loop.
        handlers.entries.toList().forEach {
            val handler = it.value as? ((T) -> Unit)
            if (handler == null) {
                Log.e("EventManager", "postEvent receive handler is null: $eventName, ${it.key}, data: $data.")
                return@forEach
            }
            if (matchesHandlerType(data, handler)) {
                handler.invoke(data)
            } else {
                Log.e("EventManager", "postEvent error type: $eventName, data: $data, handler: $handler")
            }
        }
        AppMethodBeat.o(10734);
    }

    inline fun registEvent(eventName: String, any: Any, crossinline handler: () -> Unit) {
        AppMethodBeat.i(10740);
        // Wraps the no-argument handler so it accepts the Unit sent by postEvent(eventName).
        val h = { _: Unit? -> handler() }
        putHandler(eventName, any, h)
        AppMethodBeat.o(10740);
    }

    fun <T> putHandler(eventName: String, any: Any, handler: (T) -> Unit) {
        AppMethodBeat.i(10743);
        val handlers = handlersByEvent[eventName]
        val key = any.hashCode()
        if (handlers == null) {
            handlersByEvent[eventName] = hashMapOf<Int, Function1<*, Unit>>(key to handler)
        } else if (!handlers.containsKey(key)) {
            handlers[key] = handler
        }
        AppMethodBeat.o(10743);
    }

    fun unregisterEvent(eventName: String, any: Any) {
        AppMethodBeat.i(10746);
        handlersByEvent[eventName]?.run {
            if (this.isEmpty()) {
                return@run
            }
            // Removal goes by hashCode, so any object with the same hashCode as the registered
            // subscriber removes its handler.
            this.remove(any.hashCode())
        }
        AppMethodBeat.o(10746);
    }

    fun unregisterAll(any: Any) {
        AppMethodBeat.i(10748);
        val key = any.hashCode()
        // Drops the subscriber's key from every event map but leaves the event entries themselves.
        handlersByEvent.values.forEach {
            if (it.containsKey(key)) {
                it.remove(key)
            }
        }
        AppMethodBeat.o(10748);
    }
}
