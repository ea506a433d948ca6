package com.bx.imagepicker.imagepick.crop;

/**
 * What a loaded image's EXIF header said: its orientation tag and the turn, in degrees, that the
 * loader applied to show it upright.
 */
public class ExifInfo {
    public final int exifOrientation;
    public final int exifDegrees;

    public ExifInfo(int exifOrientation, int exifDegrees) {
        this.exifOrientation = exifOrientation;
        this.exifDegrees = exifDegrees;
    }
}
