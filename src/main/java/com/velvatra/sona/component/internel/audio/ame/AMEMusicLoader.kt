package com.velvatra.sona.component.internel.audio.ame

import android.text.TextUtils

import com.tencent.txcopyrightedmedia.TXCopyrightedMedia

internal object AMEMusicLoader {
    private var musicId = ""
    private var bitrateDefinition = ""

    fun cancelPreload() {
        // Cancelling is skipped while no music ID is set.
        if (!TextUtils.isEmpty(musicId)) {
            TXCopyrightedMedia.instance().cancelPreloadMusic(musicId, bitrateDefinition)
        }
    }
}
