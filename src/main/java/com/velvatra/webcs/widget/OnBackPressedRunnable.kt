/*
 * Collapses the given InputPanelView's panel and keyboard when run.
 */
package com.velvatra.webcs.widget

class OnBackPressedRunnable : Runnable {

    /**
     * Must be assigned before run is called.
     */
    lateinit var outerView : InputPanelView

    override fun run() {
        outerView.setPanelState(0, 0, 0)
    }
}
