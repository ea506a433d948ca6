package com.ixrovio.live.player.state

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.velvatra.superplayer.YPPSuperPlayer

/**
 * One state of the player's overlay (preparing, loading, playing, cellular, errors): its tag, its
 * view from its layout, attached over the player's root and cleared when the next state comes.
 */
interface IPlayerState {
    fun getStateTag(): String

    fun getLayoutId(): Int

    fun obtainView(context: Context?, rootView: ViewGroup?): View?

    fun attach(context: Context?, rootView: ViewGroup?, player: YPPSuperPlayer?)

    fun clearViews(currTag: String?, nextTag: String?)

    fun setPlayDelegate(delegate: XxqStartPlayDelegate?)
}
