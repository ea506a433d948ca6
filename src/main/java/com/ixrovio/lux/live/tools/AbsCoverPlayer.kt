/*
 * Cover player base whose stop does nothing; subclasses must supply stopCoverPlay, optionally
 * given the next cover view.
 */
package com.ixrovio.lux.live.tools

import com.elralix.ui.widget.yppmageview.YppImageView

abstract class AbsCoverPlayer : CoverVideoInterface {

    override fun stop(stop: Boolean) {

    }

    abstract fun stopCoverPlay(stop: Boolean, nextView: YppImageView? = null)
}
