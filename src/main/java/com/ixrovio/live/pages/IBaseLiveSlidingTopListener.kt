package com.ixrovio.live.pages

/**
 * Told by a live list page as its list scrolls: true once it has slid past its top, false when
 * back (the home tab shows its "back to top" state from it).
 */
interface IBaseLiveSlidingTopListener {
    fun onSlidingTop(slidTop: Boolean)
}
