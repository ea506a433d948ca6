/*
 * Audio focus listener whose callback ignores every focus change, so gaining or losing focus
 * triggers nothing.
 */
package com.velvatra.android.h5container.plugin.audio;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public void onAudioFocusChange(int focusChange) {
    }
}
