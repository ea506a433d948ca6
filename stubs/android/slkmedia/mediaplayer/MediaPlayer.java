package android.slkmedia.mediaplayer;

/**
 * Stand-in for the slkmedia player SDK (not served by the registry): the player's options.
 */
public class MediaPlayer {

    /** Options a video view is initialized with. */
    public static class MediaPlayerOptions {
        public boolean isUseNewPrivateMediaPlayerCore;
        /** Where the player keeps its cache of what it streams. */
        public String backupDir;
        /** The player's mode, decoding, rendering and DNS settings, and whether the video is drawn
         *  opaque: the platform player here takes none of them. */
        public int mediaPlayerMode;
        public int videoDecodeMode;
        public int externalRenderMode;
        public boolean enableAsyncDNSResolver;
        public boolean isVideoOpaque;
        /** Whether it pauses in the background, records, and seeks to the exact frame. */
        public boolean pauseInBackground;
        public int recordMode;
        public boolean isAccurateSeek;
    }
}
