/*
 * Each timer run advances the assigned view by perDistance rows; view must be set before
 * scheduling.
 */
package com.bx.login.view

import java.util.TimerTask

class StartPlayTask: TimerTask() {
    lateinit var view: AutoPullView
    override fun run() {
        view.addPullDistance(view.perDistance)

    }

}
