/*
 * Abstract base type implementing VideoViewListener that declares no members of its own.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect

import android.slkmedia.mediaplayer.VideoViewListener

abstract class SimpleMp4CallBack : VideoViewListener
