/*
 * Singleton hub that keeps two sets of listeners, payment-state observers and balance observers,
 * and sends events to them. Callers register and unregister through the add and remove methods.
 * Code holding instance pushes a state code with notifyReceiver or a new AccountBalance with
 * notifyBalanceUpdated. Each set is locked on itself, so registration and notification of the same
 * set never interleave across threads. Every method first consults PatchDispatcher and skips its
 * body when the result isSupported; otherwise it wraps the body in AppMethodBeat.i and o calls
 * that share one id.
 */
package com.velvatra.pay

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.pay.listener.BalanceObserver
import com.velvatra.pay.listener.PayStateObserver

/**
 * 持有所有的被观察者，时刻与观察者保持通讯状态
 */
class PaySubject private constructor() : Subject {

    /**
     * 交互体
     */
    private val stateObservers: MutableSet<PayStateObserver> = LinkedHashSet()
    /**
     * A LinkedHashSet ignores a second add of an equal observer and notifies in registration
     * order; stateObservers works the same way.
     */
    private val balanceObservers: MutableSet<BalanceObserver> = LinkedHashSet()

    /**
     * lazy in its default mode is synchronized, so the first access from any thread builds the
     * single PaySubject, and the private constructor blocks other instances.
     */
    companion object {
        /**
         * 外部只允许获取一个实例
         */
        val instance by lazy { PaySubject() }
    }

    override fun addStateObserver(observer: PayStateObserver) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(observer), this, false, 9751, 0).isSupported) {
                return
        }
        AppMethodBeat.i(35003)
        // The finally block makes sure AppMethodBeat.o follows i even if the body throws.
        try {
            synchronized(stateObservers) {
                stateObservers.add(observer)
            }
        } finally {
            AppMethodBeat.o(35003)
        }
    }

    override fun removeStateObserver(observer: PayStateObserver) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(observer), this, false, 9751, 1).isSupported) {
                return
        }
        AppMethodBeat.i(35006)
        try {
            synchronized(stateObservers) {
                stateObservers.remove(observer)
            }
        } finally {
            AppMethodBeat.o(35006)
        }
    }

    override fun addBalanceObserver(observer: BalanceObserver) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(observer), this, false, 9751, 2).isSupported) {
                return
        }
        AppMethodBeat.i(35008)
        try {
            synchronized(balanceObservers) {
                balanceObservers.add(observer)
            }
        } finally {
            AppMethodBeat.o(35008)
        }
    }

    override fun removeBalanceObserver(observer: BalanceObserver) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(observer), this, false, 9751, 3).isSupported) {
                return
        }
        AppMethodBeat.i(35010)
        try {
            synchronized(balanceObservers) {
                balanceObservers.remove(observer)
            }
        } finally {
            AppMethodBeat.o(35010)
        }
    }

    override fun notifyReceiver(type: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 9751, 4).isSupported) {
                return
        }
        AppMethodBeat.i(35012)
        try {
            synchronized(stateObservers) {
                // The loop runs over a snapshot, so an observer that removes itself inside
                // onReceiver does not change the set mid-loop. It can do this because the lock is
                // reentrant on the same thread.
                stateObservers.toList().forEach {
                    it.onReceiver(type)
                }
            }
        } finally {
            AppMethodBeat.o(35012)
        }
    }

    override fun notifyBalanceUpdated(accountBalance: AccountBalance) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(accountBalance), this, false, 9751, 5).isSupported) {
                return
        }
        AppMethodBeat.i(35015)
        try {
            synchronized(balanceObservers) {
                balanceObservers.forEach {
                    it.onUpdateBalance(accountBalance)
                }
            }
        } finally {
            AppMethodBeat.o(35015)
        }
    }
}
