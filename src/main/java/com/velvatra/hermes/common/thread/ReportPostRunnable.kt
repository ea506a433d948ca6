/*
 * Runnable wrapping a lambda, and task must be assigned before run executes.
 */
package com.velvatra.hermes.common.thread

class ReportPostRunnable : Runnable {

    lateinit var task: () -> Unit

    override fun run() {
        task()
    }

}
