/*
 * Provides static layout helpers. One rewrites a view's horizontal weight and bias through a
 * ConstraintSet built from its ConstraintLayout parent. Two others change a single padding edge
 * and keep the other three.
 */
package com.velvatra.lux.widget.dialog

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bx.soraka.trace.core.AppMethodBeat
import kotlin.jvm.JvmStatic

class Utils {
    companion object {
        @JvmStatic
        fun setLayoutWeightAndBias(view: View, weightVal: Float, biasVal: Float) {
            AppMethodBeat.i(44392);
            // If the parent is not a ConstraintLayout, the method does nothing.
            val parent = view.parent as? ConstraintLayout

            if (parent != null) {
                ConstraintSet().run {
                    // Cloning first keeps all existing constraints of the parent; applyTo then
                    // writes the whole set back.
                    clone(parent)
                    setHorizontalWeight(view.id, weightVal)
                    setHorizontalBias(view.id, biasVal)
                    applyTo(parent)
                }
            }
            AppMethodBeat.o(44392);
        }

        @JvmStatic
        fun setPaddingBottom(view: View, endVal: Int) {
            AppMethodBeat.i(44397);
            // setPadding is skipped when the value is unchanged, which avoids a needless relayout.
            if (endVal != view.paddingBottom) {
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, endVal)
            }
            AppMethodBeat.o(44397);
        }

        @JvmStatic
        fun setPaddingTop(view: View, endVal: Int) {
            AppMethodBeat.i(44396);
            // The same check as for the bottom edge, applied to the top padding.
            if (endVal != view.paddingTop) {
                view.setPadding(view.paddingLeft, endVal, view.paddingRight, view.paddingBottom)
            }
            AppMethodBeat.o(44396);
        }
    }
}
