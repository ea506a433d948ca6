/*
 * Receives audio focus changes and does nothing with any of them.
 */
package com.velvatra.hermes.sdk.adapter.media.session;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
