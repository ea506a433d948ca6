package com.yalantis.ucrop.util;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Stand-in for uCrop's ImageHeaderParser (com.github.yalantis:ucrop, not served by the registry):
 * only its static copyExif, which copies the source's EXIF tags to the written image and gives it
 * the new width and height.
 */
public class ImageHeaderParser {

    private static final String[] TAGS = {
            ExifInterface.TAG_APERTURE, ExifInterface.TAG_DATETIME, ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_FLASH, ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_DATESTAMP, ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_PROCESSING_METHOD, ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_ISO,
            ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_WHITE_BALANCE
    };

    public static void copyExif(ExifInterface originalExif, int width, int height, String imageOutputPath) {
        try {
            ExifInterface newExif = new ExifInterface(imageOutputPath);
            for (String tag : TAGS) {
                String value = originalExif.getAttribute(tag);
                if (value != null) {
                    newExif.setAttribute(tag, value);
                }
            }
            newExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(width));
            newExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(height));
            newExif.setAttribute(ExifInterface.TAG_ORIENTATION, "0");
            newExif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
