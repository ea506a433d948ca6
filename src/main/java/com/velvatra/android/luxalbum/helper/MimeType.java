/*
 * Names each image and video MIME type the picker can list and groups them into the sets a caller
 * passes to the picker. The static checks classify a raw MIME string by its prefix or by exact
 * match.
 */
package com.velvatra.android.luxalbum.helper;

import java.util.EnumSet;
import java.util.Set;

/**
 * The media types the picker can list, each by its MIME name, and the sets the picker's callers
 * choose from.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp"),
    GIF("image/gif"),
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    AVI("video/avi");

    public final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }

    public static Set<MimeType> ofAllType() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, BMP, WEBP);
    }

    public static Set<MimeType> ofImageIncludeGif() {
        return EnumSet.of(JPEG, PNG, BMP, WEBP, GIF);
    }

    public static Set<MimeType> ofGif() {
        return EnumSet.of(GIF);
    }

    public static Set<MimeType> ofVideo() {
        // EnumSet.range follows declaration order, so the video set is every constant from MPEG
        // through AVI; a new video type belongs between them and a new image type before MPEG.
        return EnumSet.range(MPEG, AVI);
    }

    /**
     * Prefix match, so any string starting with "image" passes, including types with no constant
     * here; null gives false.
     */
    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isGif(String mimeType) {
        // Exact match against the GIF name; calling equals on the constant makes a null argument
        // give false.
        return GIF.mimeTypeName.equals(mimeType);
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }
}
