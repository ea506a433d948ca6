/*
 * Sends IM start and stop signals to registered observers, based on login state and teen mode. The
 * object's initializer subscribes to AccountService and to EVENT_TEENY_MODE_CHANGE, so no event is
 * seen until the object is first touched, for example by addObserver. A login outside teen mode
 * calls onInit on each observer, and a logout calls onLogout2. A teen-mode change picks one of the
 * two from isLoggedInNonTeeny.
 */
package com.bx.im.init

import com.bx.basecontainer.utils.TeenyUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.util.base.event.EventManager
import java.util.concurrent.CopyOnWriteArrayList

internal object IMInitStatusObserver {
    interface IIMInitStatusObserver{
        fun onInit()
        fun onLogout2()
    }

    /**
     * Copy-on-write, so an observer added during a notify loop is not seen by that loop, which
     * walks the snapshot taken when it started.
     */
    private val observers : CopyOnWriteArrayList<IIMInitStatusObserver> = CopyOnWriteArrayList<IIMInitStatusObserver>();

    init {
        AppMethodBeat.i(48497);
        AccountService.getInstance().addListener(object : AccountListener {
            override fun onUpdated(iAccountService: IAccountService?) {
            }

            override fun onLogin(iAccountService: IAccountService?, loginType: LoginType?) {
                AppMethodBeat.i(48486);
                // A login while in teen mode sends no signal; onInit arrives only later, when a
                // teen-mode change finds the user logged in with teen mode off.
                if (!checkTeenyMode()) {
                    handleInit();
                }
                AppMethodBeat.o(48486);
            }

            override fun onLogout(iAccountService: IAccountService?) {
                AppMethodBeat.i(48487);
                // Sent regardless of teen mode, so an observer can get onLogout2 without an
                // earlier onInit.
                handleLogout();
                AppMethodBeat.o(48487);
            }
        });
        // Re-evaluate the IM state whenever teen mode is toggled
        EventManager.putHandler("EVENT_TEENY_MODE_CHANGE", this@IMInitStatusObserver) { _: Boolean? ->
            AppMethodBeat.i(48489);
            // The event's Boolean payload is ignored and state is read again, e.g. logged in with
            // teen mode now off gives onInit.
            if (isLoggedInNonTeeny) {
                handleInit();
            } else {
                handleLogout();
            }
            AppMethodBeat.o(48489);
        };
        AppMethodBeat.o(48497);
    }

    /**
     * Duplicates are not filtered, so the same observer added twice receives each signal twice.
     */
    fun addObserver(observer: IIMInitStatusObserver) {
        AppMethodBeat.i(48491);
        observers.add(observer);
        AppMethodBeat.o(48491);
    }

    private fun checkTeenyMode(): Boolean {
        AppMethodBeat.i(48498);
        val isTeenyMode = isTeenyMode();
        AppMethodBeat.o(48498);
        return isTeenyMode;
    }

    private fun handleLogout() {
        AppMethodBeat.i(48500);
        this@IMInitStatusObserver.notifyLogout();
        AppMethodBeat.o(48500);
    }

    private fun handleInit() {
        AppMethodBeat.i(48499);
        this@IMInitStatusObserver.notifyInit();
        AppMethodBeat.o(48499);
    }

    val isLoggedInNonTeeny: Boolean get() {
        AppMethodBeat.i(48495);
        val loggedIn = AccountService.getInstance().isLogin() && !isTeenyMode();
        AppMethodBeat.o(48495);
        return loggedIn;
    }

    private fun notifyInit() {
        AppMethodBeat.i(48493);
        // Runs synchronously on the thread that raised the event, so an exception from one
        // observer stops the rest.
        for (observer in observers) {
            observer.onInit();
        }
        AppMethodBeat.o(48493);
    }

    private fun notifyLogout() {
        AppMethodBeat.i(48494);
        for (observer in observers) {
            observer.onLogout2();
        }
        AppMethodBeat.o(48494);
    }

    private fun isTeenyMode(): Boolean {
        AppMethodBeat.i(48496);
        val teenyMode = TeenyUtils.isTeenyMode();
        AppMethodBeat.o(48496);
        return teenyMode;
    }
}
