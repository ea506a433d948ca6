package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for uCrop's entry class (com.github.yalantis:ucrop, not served by the registry): the
 * extras a crop screen reads, and the request that opens one on a picture file with a fixed frame
 * ratio, the cropped picture going to a file of the cache folder.
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    public static final String EXTRA_INPUT_URI = "ucrop.input_uri";
    public static final String EXTRA_OUTPUT_URI = "ucrop.output_uri";
    public static final String EXTRA_ERROR = "ucrop.error";
    public static final String EXTRA_ASPECT_RATIO_X = "ucrop.aspect_ratio_x";
    public static final String EXTRA_ASPECT_RATIO_Y = "ucrop.aspect_ratio_y";
    public static final String EXTRA_MAX_SIZE_X = "ucrop.max_size_x";
    public static final String EXTRA_MAX_SIZE_Y = "ucrop.max_size_y";

    private final Intent cropIntent = new Intent();

    private UCrop(Uri source, Uri destination) {
        cropIntent.putExtra(EXTRA_INPUT_URI, source);
        cropIntent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    /** A crop of the picture at path, framed at finalWidth:finalHeight, written to the cache file NAME.jpg. */
    public static UCrop getUCrop(Context context, String path, String name, int finalWidth, int finalHeight) {
        UCrop crop = new UCrop(Uri.fromFile(new File(path)), Uri.fromFile(new File(context.getCacheDir(), name + ".jpg")));
        crop.cropIntent.putExtra(EXTRA_ASPECT_RATIO_X, (float) finalWidth);
        crop.cropIntent.putExtra(EXTRA_ASPECT_RATIO_Y, (float) finalHeight);
        return crop;
    }

    /** Opens the crop screen cls for a result (REQUEST_CROP). */
    public void start(Activity activity, Class<?> cls) {
        activity.startActivityForResult(new Intent(cropIntent).setClass(activity, cls), REQUEST_CROP);
    }

    /** The cropped picture a crop screen finished with, or null. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** A new file of the cache folder for one cropped picture. */
    public static String getImageOutputPath(Context context) {
        return new File(context.getCacheDir(), "ucrop_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /** The crop screen's settings, as intent extras. */
    public static class Options {
        public static final String EXTRA_COMPRESSION_FORMAT_NAME = "ucrop.compression_format";
        public static final String EXTRA_COMPRESSION_QUALITY = "ucrop.compression_quality";
        public static final String EXTRA_MAX_BITMAP_SIZE = "ucrop.max_bitmap_size";
        public static final String EXTRA_MAX_SCALE_MULTIPLIER = "ucrop.max_scale_multiplier";
        public static final String EXTRA_IMAGE_TO_CROP_BOUNDS_ANIM_DURATION = "ucrop.wrap_anim_duration";
        public static final String EXTRA_FREE_STYLE_CROP = "ucrop.free_style_crop";
        public static final String EXTRA_DIMMED_LAYER_COLOR = "ucrop.dimmed_layer_color";
        public static final String EXTRA_CIRCLE_DIMMED_LAYER = "ucrop.circle_dimmed_layer";
        public static final String EXTRA_SHOW_CROP_FRAME = "ucrop.show_crop_frame";
        public static final String EXTRA_CROP_FRAME_COLOR = "ucrop.crop_frame_color";
        public static final String EXTRA_CROP_FRAME_STROKE_WIDTH = "ucrop.crop_frame_stroke_width";
        public static final String EXTRA_SHOW_CROP_GRID = "ucrop.show_crop_grid";
        public static final String EXTRA_CROP_GRID_ROW_COUNT = "ucrop.crop_grid_rows";
        public static final String EXTRA_CROP_GRID_COLUMN_COUNT = "ucrop.crop_grid_columns";
        public static final String EXTRA_CROP_GRID_COLOR = "ucrop.crop_grid_color";
        public static final String EXTRA_CROP_GRID_STROKE_WIDTH = "ucrop.crop_grid_stroke_width";
        public static final String EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT = "ucrop.aspect_ratio_default";
        public static final String EXTRA_ASPECT_RATIO_OPTIONS = "ucrop.aspect_ratio_options";
    }
}
