package com.ixrovio.live.liveroom.gamecontainer.link

import android.view.View

/**
 * A link game's header that drives the footer and popup of the same game: the game component
 * hands both to it once they are built.
 */
interface IDriverDecorView {
    fun setFooter(footer: View?)
    fun setPopup(popup: View?)
}
