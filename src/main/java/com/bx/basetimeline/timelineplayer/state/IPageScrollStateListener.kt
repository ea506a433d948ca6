/*
 * Listener contract whose only callback is onStop.
 */
package com.bx.basetimeline.timelineplayer.state

interface IPageScrollStateListener {
    fun onStop()

}
