package com.bx.bxui.widget

/**
 * The three star images of RankStarView.
 */
enum class StarType {
    FULL, HALF, EMPTY
}
