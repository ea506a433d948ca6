/*
 * Playback controls the video view gives its media controller, each forwarded to the texture
 * player.
 */
package com.elralix.zedui.widget.dub;

public interface IYuerDubHomePlayListener {

        void start();

        void pause();

        int getCurrentPosition();

        boolean isPlaying();

        void seekTo(int pos);

        void setVolume(float leftVolume);

        void reload();
    }
