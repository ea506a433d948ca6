/*
 * Runs a full-screen crop screen: it takes an aspect ratio and a source image, either an album
 * item or a plain uri, from the launching intent, decodes the image in the background into a
 * PhotoCropView, and on confirm saves the crop to a fresh file in the cache and returns where it
 * went. initView drives setup: it sizes the status-bar spacer, starts the load, binds the buttons,
 * hooks up the crop view's reset callback and applies rotate visibility, watermark and hint text
 * from the shared SelectionSpec. The load callback fills the string fields that the save step
 * reads later, so cropSavePath stays null until the image has loaded.
 */
package com.velvatra.android.luxalbum.ui.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.android.luxalbum.crop.BitmapLoadCallback;
import com.velvatra.android.luxalbum.crop.BitmapLoadUtils;
import com.velvatra.android.luxalbum.crop.PhotoCropView;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.listener.OnSaveImageListener;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.hermes.comm.utils.PathUtils;
import com.velvatra.android.luxalbum.utils.Utils;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxStatusBarHelper;

import java.io.File;

public class CropActivity extends BaseAppCompatActivity {

    @BindView(R2.id.crop_photo_core_view)
    public PhotoCropView photoCropView;
    @BindView(R2.id.btn_rotate)
    public View viewRotate;
    @BindView(R2.id.iv_crop_rotate)
    public ImageView ivRotate;
    @BindView(R2.id.iv_cancel)
    public View ivCancel;
    @BindView(R2.id.iv_ok)
    public View ivConfirm;
    @BindView(R2.id.tv_reset)
    public TextView tvReset;
    @BindView(R2.id.tv_hint)
    public TextView tvTip;
    @BindView(R2.id.place_view)
    public View placeview;
    /**
     * Set only by the load success callback; inputUriString holds the input uri's text form and is
     * returned as input_path, and cropSavePath is where the crop gets written.
     */
    private String inputUriString;
    private String cropSavePath;
    private String loadedImagePath;

    @Override
    public int getLayoutId() {
        AppMethodBeat.i(3943);
        // Besides naming the layout, each call switches the window to full screen, which hides the
        // status bar; the spacer sized in initView takes its place.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int layoutId = R.layout.activity_crop;
        AppMethodBeat.o(3943);
        return layoutId;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    /**
     * 创建临时剪裁的Uri
     *
     * @return 文件Uri
     */
    private Uri createTempCropUri() {
        AppMethodBeat.i(3953);
        // The name carries the current time in milliseconds, e.g. imagecrop123.jpg at 123 ms, so
        // each load normally gets its own file.
        final String tmpFileName = "imagecrop" + System.currentTimeMillis() + ".jpg";
        // The file lives in a tmpcrop folder under the app's cache directory, and the folder is
        // created on first use.
        final String tmpPath = getCacheDir().getPath() + File.separator + "tmpcrop";
        File tmpDir = new File(tmpPath);
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
        File file = new File(tmpDir, tmpFileName);
        // Only a file uri is built here; the file itself is not created but is handed to the
        // decoder as the output target.
        Uri uri = Uri.fromFile(file);
        AppMethodBeat.o(3953);
        return uri;
    }

    private void bindClickListeners() {
        AppMethodBeat.i(3949);
        viewRotate.setOnClickListener(this::onRotateClicked);
        ivCancel.setOnClickListener(this::onCancelClicked);
        ivConfirm.setOnClickListener(this::onConfirmClicked);
        tvReset.setOnClickListener(this::onResetClicked);
        AppMethodBeat.o(3949);
    }

    /**
     * 加载输入图像
     *
     * @param intent 启动Intent
     */
    private void loadInputImage(Intent intent) {
        AppMethodBeat.i(3957);
        // A missing extra reads as 0, so only a non-zero ratio overwrites the shared SelectionSpec
        // value, and the new value stays in that singleton after this screen closes.
        if (intent.getFloatExtra("crop_ratio", 0) != 0) {
            SelectionSpec.getInstance().aspectRatio = intent.getFloatExtra("crop_ratio", 0);
        }
        Uri inputUri;
        // An album item, when given, takes precedence over the input_uri extra.
        if (intent.getParcelableExtra("input_albumitem") == null) {
            inputUri = intent.getParcelableExtra("input_uri");
        } else {
            AlbumItem albumItem = intent.getParcelableExtra("input_albumitem");
            inputUri = albumItem.getUri();
        }
        Uri outputUri = createTempCropUri();
        // Decoding runs in the background; the result comes back through the callback below, which
        // is the only place the path fields are set.
        BitmapLoadUtils.decodeBitmapInBackground(
                EnvironmentService.getInstance().getContext(),
                inputUri,
                outputUri,
                new BitmapLoadCallback() {
                    @Override
                    public void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull String inputImageAbsolutePath, @Nullable String outputImageAbsolutePath) {
                        AppMethodBeat.i(3937);
                        loadedImagePath = inputImageAbsolutePath;
                        cropSavePath = outputImageAbsolutePath;
                        inputUriString = inputUri.toString();
                        applyBitmapToCropView(bitmap);
                        AppMethodBeat.o(3937);
                    }

                    @Override
                    public void onFailure(@NonNull Exception bitmapWorkerException) {
                        AppMethodBeat.i(3938);
                        // On failure a log entry is written and the screen closes without a
                        // result, so the caller receives RESULT_CANCELED.
                        Log.e(tag, "onFailure: setImageUri", bitmapWorkerException);
                        finish();
                        AppMethodBeat.o(3938);
                    }
                }
        );
        AppMethodBeat.o(3957);
    }

    /**
     * 应用图片到控件上
     *
     * @param cropBitmap Crop的原图Bitmap
     */
    private void applyBitmapToCropView(Bitmap cropBitmap) {
        AppMethodBeat.i(3960);
        photoCropView.setCropBitmap(
                cropBitmap,
                0,
                true,
                true);

        // Whether the crop mask can be moved follows the enableAutoPlay flag of the shared
        // SelectionSpec.
        photoCropView.setCanMoveMask(SelectionSpec.getInstance().enableAutoPlay);
        // Bounds are updated after the bitmap is set and before the view is made visible at full
        // opacity.
        photoCropView.updateCropBounds();
        photoCropView.setVisibility(View.VISIBLE);
        photoCropView.setAlpha(1f);
        photoCropView.showCropWindow();
        AppMethodBeat.o(3960);
    }

    private void cropAndSaveImage() {
        AppMethodBeat.i(3951);
        // The crop is written to the path chosen during loading. On error the message is only
        // logged, and the screen stays open with no result set.
        photoCropView.saveCroppedImage(cropSavePath, new OnSaveImageListener() {
            @Override
            public void onError(Exception e) {
                AppMethodBeat.i(3934);
                Log.e(tag, "onError: " + e.getMessage());
                AppMethodBeat.o(3934);
            }

            @Override
            public void onSuccess(Uri resultUri, float resultScale) {
                AppMethodBeat.i(3931);
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("output_uri", resultUri);
                // A null uri still finishes with RESULT_OK, but after logging the case it returns
                // empty paths and a scale of 1, so callers see empty strings rather than missing
                // keys.
                if (resultUri != null) {
                    // output_path is a file path resolved from the result uri, while input_path is
                    // the input uri's text rather than a file path.
                    bundle.putString("output_path", PathUtils.INSTANCE.getFilePath(EnvironmentService.getInstance().getContext(), resultUri));
                    bundle.putString("input_path", inputUriString != null ? inputUriString : "");
                    bundle.putFloat("image_crop_scale", resultScale);
                } else {
                    Utils.logException("裁剪异常,uri is null", "");
                    bundle.putString("output_path", "");
                    bundle.putString("input_path", "");
                    bundle.putFloat("image_crop_scale", 1);
                }

                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                finish();
                AppMethodBeat.o(3931);
            }
        });
        AppMethodBeat.o(3951);
    }

    private void onRotateClicked(View view) {
        AppMethodBeat.i(3968);
        photoCropView.rotate();
        AppMethodBeat.o(3968);
    }

    private void onCancelClicked(View view) {
        AppMethodBeat.i(3966);
        // Finishes without setting a result, so the caller receives RESULT_CANCELED.
        finish();
        AppMethodBeat.o(3966);
    }

    private void setResetEnabled(boolean enabled) {
        AppMethodBeat.i(3971);
        // The crop view passes true while the crop is as loaded, when there is nothing to reset.
        tvReset.setEnabled(!enabled);
        AppMethodBeat.o(3971);
    }

    private void onResetClicked(View view) {
        AppMethodBeat.i(3961);
        photoCropView.reset();
        AppMethodBeat.o(3961);
    }

    private void onConfirmClicked(View view) {
        AppMethodBeat.i(3963);
        cropAndSaveImage();
        AppMethodBeat.o(3963);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(3946);
        super.initView();
        // The spacer gets the status bar's height, so the content below it clears the area the
        // status bar would cover.
        ViewGroup.LayoutParams layoutParams = placeview.getLayoutParams();
        layoutParams.height = LuxStatusBarHelper.getStatusBarHeight(this);
        placeview.setLayoutParams(layoutParams);
        loadInputImage(getIntent());
        bindClickListeners();
        // The crop view reports its state through setResetEnabled, which sets whether the reset
        // button is enabled.
        photoCropView.setDelegate(this::setResetEnabled);
        // The rotate button and its icon are shown only when previewEnabled is set in
        // SelectionSpec.
        if (SelectionSpec.getInstance().previewEnabled) {
            viewRotate.setVisibility(View.VISIBLE);
            ivRotate.setVisibility(View.VISIBLE);
        } else {
            viewRotate.setVisibility(View.GONE);
            ivRotate.setVisibility(View.GONE);
        }
        // A watermark, when set, is passed to the crop view as its shadow bitmap.
        if (SelectionSpec.getInstance().watermark != null) {
            photoCropView.setShadowBitmap(SelectionSpec.getInstance().watermark);
        }
        tvTip.setText(SelectionSpec.getInstance().toolbarTitle);
        AppMethodBeat.o(3946);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
