package com.bx.album;

/**
 * Names the kind of media an album screen lists: pictures, videos or both.
 */
public class MediaHelper {

    public enum MediaType {
        PIC, VIDEO, BOTH
    }

    public final MediaType mediaType;
    public boolean initialized;

    private MediaHelper(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public static MediaHelper of(MediaType mediaType) {
        return new MediaHelper(mediaType);
    }

    /** Called each time the listing view is set up, before the media are loaded. */
    public void init() {
        initialized = true;
    }
}
