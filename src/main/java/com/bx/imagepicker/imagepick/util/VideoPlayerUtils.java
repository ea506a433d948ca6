/*
 * Builds a new option set for the media player on each call, so a caller can change it without
 * affecting others.
 */
package com.bx.imagepicker.imagepick.util;

import android.slkmedia.mediaplayer.MediaPlayer;

import com.bx.soraka.trace.core.AppMethodBeat;

public class VideoPlayerUtils {

    public static MediaPlayer.MediaPlayerOptions createPlayerOptions() {
        AppMethodBeat.i(15747);
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.externalRenderMode = 1;
        options.videoDecodeMode = 2;
        options.mediaPlayerMode = 2;
        // Playback continues in the background, seeks are accurate, the async DNS resolver is off,
        // and the video is not treated as opaque.
        options.pauseInBackground = false;
        options.isUseNewPrivateMediaPlayerCore = true;
        options.recordMode = 0;
        options.isAccurateSeek = true;
        options.enableAsyncDNSResolver = false;
        options.isVideoOpaque = false;
        AppMethodBeat.o(15747);
        return options;
    }


}
