/*
 * Hosts a uCrop crop screen. It reads the source and destination Uris, along with display,
 * compression and aspect-ratio options, from the launching Intent and applies them to the crop
 * view and its overlay. The user can pinch-scale the image but not rotate it. Confirm crops and
 * saves the image behind a loading dialog, then opens ImageUCropedPreviewActivity for a result;
 * cancel just finishes. A failure to load or crop sets UCrop.RESULT_ERROR with the throwable under
 * UCrop.EXTRA_ERROR and finishes the page.
 */
package com.bx.album.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;

import com.bx.album.R;
import com.bx.core.base.BaseActivity;
import com.bx.core.utils.BXDialogUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.model.AspectRatio;
import com.yalantis.ucrop.view.CropImageView;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.util.ArrayList;

/**
 * 图片裁剪页
 *
 */
public class ImageUCropActivity extends BaseActivity {

    /**
     * Compression quality used when the launching Intent carries none, on the bitmap compressor's
     * 0 to 100 scale.
     */
    private static final int DEFAULT_COMPRESS_QUALITY = 70;
    /**
     * Zero marks an aspect-ratio axis as unset; processOptions uses an explicit ratio only when
     * both axes are above it.
     */
    private static final float DEFAULT_ASPECT_RATIO = 0f;
    /**
     * Request code under which the preview page is started for result after a successful crop.
     */
    private static final int REQUEST_CROPPED_IMAGE = 3002;

    /**
     * These start as the uCrop defaults and are replaced in processOptions, so cropAndSaveImage
     * gets either the Intent's values or these defaults.
     */
    public Bitmap.CompressFormat compressFormat = UCrop.DEFAULT_COMPRESS_FORMAT;
    public int compressQuality = DEFAULT_COMPRESS_QUALITY;

    /**
     * Created on the first showLoadingDialog call and reused after that.
     */
    public Dialog loadingDialog;

    public UCropView cropView;

    public GestureCropImageView cropImageView;

    public OverlayView overlayView;

    @Override
    public void initView() {

        // The crop image view and overlay must be fetched before setImageData runs, because
        // processOptions configures both of them.
        cropView = findViewById(R.id.ucrop_view);
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();

        // The listener is registered before the image Uri is set, so the load completion or
        // failure reaches transformListener.
        cropImageView.setTransformImageListener(transformListener);

        setImageData(getIntent());

        setAllowedGestures();

        findViewById(R.id.crop_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSaveImage();
            }
        });
        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_ucrop;
    }

    @Override
    public void onStop() {
        super.onStop();
        // cropImageView is null until initView assigns it. Cancelling stops any running image
        // animation while the page is hidden.
        if (cropImageView != null) {
            cropImageView.cancelAllAnimations();
        }
    }

    /**
     * This method extracts all data from the incoming intent and setups views properly.
     */
    public final void setImageData(@NonNull Intent intent) {
        // Both Uris are required. If either is missing, the page sets an error result carrying a
        // NullPointerException with the crop_uri_missing message and finishes.
        final Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        final Uri outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        processOptions(intent);

        if (inputUri != null && outputUri != null) {
            try {
                // Exceptions thrown synchronously here become an error result. Load failures that
                // come later arrive through transformListener.onLoadFailure instead.
                cropImageView.setImageUri(inputUri, outputUri);
            } catch (Exception e) {
                setResultError(e);
                finish();
            }
        } else {
            setResultError(new NullPointerException(getString(R.string.crop_uri_missing)));
            finish();
        }

    }

    /**
     * This method extracts {@link com.yalantis.ucrop.UCrop.Options #optionsBundle} from incoming intent
     * and setups Activity, {@link OverlayView} and {@link CropImageView} properly.
     */
    @SuppressWarnings("deprecation")
    public final void processOptions(@NonNull Intent intent) {
        // Bitmap compression options

        String compressFormatName = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        Bitmap.CompressFormat compressFormat = null;
        if (!TextUtils.isEmpty(compressFormatName)) {
            // valueOf needs the exact name of a CompressFormat constant, such as JPEG or PNG, and
            // any other non-empty name throws IllegalArgumentException. An empty or missing name
            // leaves the local null, so the uCrop default is used.
            compressFormat = Bitmap.CompressFormat.valueOf(compressFormatName);
        }
        this.compressFormat = (compressFormat == null) ? UCrop.DEFAULT_COMPRESS_FORMAT : compressFormat;

        // The quality falls back to 70 when the Intent carries no quality extra.
        compressQuality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, DEFAULT_COMPRESS_QUALITY);

        // Crop image view options
        cropImageView.setMaxBitmapSize(intent.getIntExtra(UCrop.Options.EXTRA_MAX_BITMAP_SIZE, CropImageView.DEFAULT_MAX_BITMAP_SIZE));
        cropImageView.setMaxScaleMultiplier(intent.getFloatExtra(UCrop.Options.EXTRA_MAX_SCALE_MULTIPLIER, CropImageView.DEFAULT_MAX_SCALE_MULTIPLIER));
        cropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra(UCrop.Options.EXTRA_IMAGE_TO_CROP_BOUNDS_ANIM_DURATION, CropImageView.DEFAULT_IMAGE_TO_CROP_BOUNDS_ANIM_DURATION));

        // Overlay view options
        overlayView.setFreestyleCropEnabled(intent.getBooleanExtra(UCrop.Options.EXTRA_FREE_STYLE_CROP, OverlayView.DEFAULT_FREESTYLE_CROP_ENABLED));

        // Colors and stroke widths fall back to resource values, so the Intent only needs to carry
        // the ones it overrides.
        overlayView.setDimmedColor(intent.getIntExtra(UCrop.Options.EXTRA_DIMMED_LAYER_COLOR, getResources().getColor(R.color.ucrop_color_default_dimmed)));
        overlayView.setCircleDimmedLayer(intent.getBooleanExtra(UCrop.Options.EXTRA_CIRCLE_DIMMED_LAYER, OverlayView.DEFAULT_CIRCLE_DIMMED_LAYER));

        overlayView.setShowCropFrame(intent.getBooleanExtra(UCrop.Options.EXTRA_SHOW_CROP_FRAME, OverlayView.DEFAULT_SHOW_CROP_FRAME));
        overlayView.setCropFrameColor(intent.getIntExtra(UCrop.Options.EXTRA_CROP_FRAME_COLOR, getResources().getColor(R.color.ucrop_color_default_crop_frame)));
        overlayView.setCropFrameStrokeWidth(intent.getIntExtra(UCrop.Options.EXTRA_CROP_FRAME_STROKE_WIDTH, getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)));

        overlayView.setShowCropGrid(intent.getBooleanExtra(UCrop.Options.EXTRA_SHOW_CROP_GRID, OverlayView.DEFAULT_SHOW_CROP_GRID));
        overlayView.setCropGridRowCount(intent.getIntExtra(UCrop.Options.EXTRA_CROP_GRID_ROW_COUNT, OverlayView.DEFAULT_CROP_GRID_ROW_COUNT));
        overlayView.setCropGridColumnCount(intent.getIntExtra(UCrop.Options.EXTRA_CROP_GRID_COLUMN_COUNT, OverlayView.DEFAULT_CROP_GRID_COLUMN_COUNT));
        overlayView.setCropGridColor(intent.getIntExtra(UCrop.Options.EXTRA_CROP_GRID_COLOR, getResources().getColor(R.color.ucrop_color_default_crop_grid)));
        overlayView.setCropGridStrokeWidth(intent.getIntExtra(UCrop.Options.EXTRA_CROP_GRID_STROKE_WIDTH, getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)));

        // Aspect ratio options
        float aspectRatioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, DEFAULT_ASPECT_RATIO);
        float aspectRatioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, DEFAULT_ASPECT_RATIO);

        int aspectRatioSelectedByDefault = intent.getIntExtra(UCrop.Options.EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT, 0);
        ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra(UCrop.Options.EXTRA_ASPECT_RATIO_OPTIONS);

        // An explicit X and Y pair wins; for example, 16 and 9 give a target ratio of about 1.78.
        // Otherwise the list entry at the selected-by-default index (0 when absent) is used if
        // that index is below the list size. Failing both, the source image's own ratio is used.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
        } else if (aspectRatioList != null && aspectRatioSelectedByDefault < aspectRatioList.size()) {
            cropImageView.setTargetAspectRatio(aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioX() /
                    aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioY());
        } else {
            cropImageView.setTargetAspectRatio(CropImageView.SOURCE_IMAGE_ASPECT_RATIO);
        }

        // Result bitmap max size options
        int maxSizeX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxSizeY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);

        // The limits are applied only when both are positive, so a single axis given alone is
        // ignored.
        if (maxSizeX > 0 && maxSizeY > 0) {
            cropImageView.setMaxResultImageSizeX(maxSizeX);
            cropImageView.setMaxResultImageSizeY(maxSizeY);
        }

    }

    /**
     * Pinch scaling is allowed and rotation stays off, so the crop can only move and zoom the
     * image.
     */
    public final void setAllowedGestures() {

        cropImageView.setScaleEnabled(true);
        cropImageView.setRotateEnabled(false);
    }

    /**
     * Sets an error result carrying the given throwable.
     */
    public void setResultError(Throwable throwable) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, throwable));
    }

    /**
     * 保存编辑图片
     */
    public void cropAndSaveImage() {
        // The dialog stays up until one of the callbacks below hides it.
        showLoadingDialog();

        cropImageView.setImageOutputPath(UCrop.getImageOutputPath(this));
        cropImageView.cropAndSaveImage(compressFormat, compressQuality, new BitmapCropCallback() {

            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY) {

                hideLoadingDialog();
                // On success the crop page stays open and launches the preview for result, passing
                // the Uri of the saved file.
                ImageUCropedPreviewActivity.startPreview(ImageUCropActivity.this, resultUri, REQUEST_CROPPED_IMAGE);
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {

                hideLoadingDialog();
                // On failure the error result is set before finishing, so the caller receives
                // RESULT_ERROR with the throwable.
                setResultError(t);
                finish();
            }
        });
    }

    public final void showLoadingDialog() {

        if (loadingDialog == null) {

            loadingDialog = BXDialogUtil.createHelpDialog(this);
        }
        loadingDialog.show();
    }

    public final void hideLoadingDialog() {

        // Does nothing when the dialog was never created or is already hidden, so both crop
        // callbacks can call it unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()) {

            loadingDialog.dismiss();
        }
    }

    /**
     * This field is initialised when the activity object is built, so it is already non-null when
     * initView registers it. Rotation and scale events are ignored.
     */
    public TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onLoadComplete() {

            // Fades cropView up to full opacity over 300 ms, starting slowly and speeding up.
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            // A decoding failure reported after setImageUri has returned ends the page the same
            // way as the synchronous failure path in setImageData.
            setResultError(e);
            finish();
        }

    };

}
