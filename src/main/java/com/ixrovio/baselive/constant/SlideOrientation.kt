package com.ixrovio.baselive.constant

/**
 * The direction of a swipe between rooms in the room pager: to the room above or below the current
 * one. Swipe requests send its ordinal as their direction.
 */
enum class SlideOrientation {
    UP,
    DOWN
}
