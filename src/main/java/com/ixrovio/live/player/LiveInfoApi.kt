package com.ixrovio.live.player

/**
 * An empty singleton object with no members or state.
 */
object LiveInfoApi
