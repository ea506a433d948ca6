/*
 * Holds a weak fragment reference and an optional maximum height; wrapWithMaxHeight puts a view
 * into a MaxHeightFrameLayout capped at that height when it is positive.
 */
package com.velvatra.lux.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

class FragmentDelegates(fragment: Fragment?) {
    private val weakReferenceFragment: WeakReference<Fragment?>
    /**
     * -1 means no cap; wrapping happens only above 0.
     */
    private var maxHeight = -1
    fun getMaxHeight(): Int {
        return maxHeight
    }

    fun wrapWithMaxHeight(view: View?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null view returns null; otherwise the view comes back unchanged.
        var view: View? = view ?: return null
        if (maxHeight > 0 && view != null && view!!.context != null) {
            val frameLayout = MaxHeightFrameLayout(view!!.context)
            frameLayout.addView(view)
            frameLayout.setMaxHeight(maxHeight)
            view = frameLayout
        }
        return view
    }

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
    }

    init {
        weakReferenceFragment = WeakReference(fragment)
    }
}
