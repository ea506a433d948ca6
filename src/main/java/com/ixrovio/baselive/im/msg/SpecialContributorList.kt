/*
 * A serializable list of SpecialContributor entries whose overridden lookups, size and removals
 * each just call the ArrayList version, bracketed by AppMethodBeat calls that share one number per
 * method.
 */
package com.ixrovio.baselive.im.msg

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.data.entity.SpecialContributor
import java.io.Serializable

class SpecialContributorList : ArrayList<SpecialContributor>(),
                               Serializable {
  override fun contains(element: SpecialContributor): Boolean {
    AppMethodBeat.i(18954)
    val contains = super.contains(element)
    AppMethodBeat.o(18954)
    return contains
  }

  override val size: Int
    get() {
      AppMethodBeat.i(18971)
      val size = super.size
      AppMethodBeat.o(18971)
      return size
    }

  override fun indexOf(element: SpecialContributor): Int {
    AppMethodBeat.i(18958)
    // Matching uses SpecialContributor's equals, and the result is -1 when no element matches.
    val indexOf = super.indexOf(element)
    AppMethodBeat.o(18958)
    return indexOf
  }

  override fun lastIndexOf(element: SpecialContributor): Int {
    AppMethodBeat.i(18961)
    val lastIndexOf = super.lastIndexOf(element)
    AppMethodBeat.o(18961)
    return lastIndexOf
  }

  override fun removeAt(index: Int): SpecialContributor {
    AppMethodBeat.i(18963)
    // Throws IndexOutOfBoundsException for an index outside 0 until size.
    val removeAt = super.removeAt(index)
    AppMethodBeat.o(18963)
    return removeAt
  }

  override fun remove(element: SpecialContributor): Boolean {
    AppMethodBeat.i(18967)
    // Removes only the first equal element and returns false when none is found.
    var removeAt = super.remove(element)
    AppMethodBeat.o(18967)
    return removeAt
  }
}
