package com.ixrovio.login.ui

import android.view.MotionEvent
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Stateless listener set on the nickname field. It always returns false, so the field still gets
 * every touch.
 */
object PerfectUserInfoTouchListener : View.OnTouchListener {
  init {
    AppMethodBeat.i(33728)
    AppMethodBeat.o(33728)
  }

  /**
   * Called when a touch event is dispatched to a view. This allows listeners to
   * get a chance to respond before the target view.
   *
   * @param v     The view the touch event has been dispatched to.
   * @param event The MotionEvent object containing full information about
   * the event.
   * @return True if the listener has consumed the event, false otherwise.
   */
  override fun onTouch(v: View?, event: MotionEvent): Boolean {
    val result = PatchDispatcher.dispatch(arrayOf(v, event), this, false, 2212, 0)
    if (result.isSupported) {
      return result.result as Boolean
    }
    AppMethodBeat.i(33723)
    // The action is read but not handled; the touch is never consumed.
    event.action

    AppMethodBeat.o(33723)
    return false
  }
}
