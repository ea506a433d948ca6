package com.ixrovio.live.pages.view.scroll

/** Told by [DragScrollView] when its list is pulled past its end far enough and let go. */
abstract class DragListener {
    abstract fun onRelease()
}
