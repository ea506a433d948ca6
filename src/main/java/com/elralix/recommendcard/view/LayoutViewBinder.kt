/*
 * Base for views built from a layout resource. inflateIfNeeded inflates layoutId into rootView
 * once and attaches it through addToParent. dataUpdater returns a property that passes each
 * changed value, together with the current rootView, to a callback.
 */
package com.elralix.recommendcard.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat

abstract class LayoutViewBinder() {

    abstract val layoutId:Int

    var rootView:View? = null

    /**
     * attachToRoot is false, so the parent supplies layout params but the actual adding stays with
     * addToParent.
     */
    open fun inflateView(parent:ViewGroup) = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

    open fun addToParent(parent: ViewGroup) {
        parent.addView(rootView)
    }

    fun ensureView(parent: ViewGroup) {
        inflateIfNeeded(parent)
    }
    open fun inflateIfNeeded(parent:ViewGroup){
        // The null check makes repeat calls do nothing, so the same child is never inflated or
        // added to the parent twice.
        if(rootView == null) {
            rootView = inflateView(parent)
            addToParent(parent)
        }
    }

    // property whose changes are passed to onChange together with the root view
    fun <E> dataUpdater(c:E? = null, onChange:(view:View?, c:E?) -> Unit):DataUpdaterProperty<E> {
        return object : DataUpdaterProperty<E>(c){
            override fun onValueChanged(newValue: E?) {
                AppMethodBeat.i(37969);
                // rootView is read when the change fires, so a change before inflation reaches
                // onChange with a null view.
                onChange(rootView, newValue)
                AppMethodBeat.o(37969);
            }
        }
    }
}
