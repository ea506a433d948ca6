/*
 * Crops one image passed in through the "input_uri" extra and returns the cropped file. Setup
 * builds a fresh output file URI in the cache and asks for storage permission. Only when
 * permission is granted is the bitmap decoded; its input path, output path and EXIF data are
 * stored before the bitmap goes to the crop view. Rotate, reset and confirm all need that bitmap.
 * Confirm writes the crop to the stored output path and returns its URI and path with RESULT_OK,
 * while cancel finishes without setting a result.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bx.imagepicker.R;
import com.bx.imagepicker.R2;
import com.bx.imagepicker.imagepick.crop.BitmapLoadCallback;
import com.bx.imagepicker.imagepick.crop.BitmapLoadUtils;
import com.bx.imagepicker.imagepick.crop.ExifInfo;
import com.bx.imagepicker.imagepick.crop.PhotoCropView;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.permission.YppPermission;
import com.velvatra.util.log.LogUtil;

import java.io.File;

import kotlin.Unit;

public class CropActivity extends BaseAppCompatActivity {

    @BindView(R2.id.photo_crop_view)
    public PhotoCropView photoCropView;
    @BindView(R2.id.ivRotate)
    public ImageView ivRotate;
    @BindView(R2.id.ivCancel)
    public ImageView ivCancel;
    @BindView(R2.id.ivConfirm)
    public ImageView ivConfirm;
    @BindView(R2.id.tvReset)
    public TextView tvReset;
    public ExifInfo exifInfo;
    public String targetPath;
    public String sourcePath;

    @Override
    public int getLayoutId() {
        // Fullscreen is switched on as a side effect of reporting the layout id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_crop;
    }

    @Override
    public void initView() {
        super.initView();
        //输入的是图片uri
        handleIntent(getIntent());
        // Listeners are bound right away, but rotate, reset and confirm each return early until
        // the asynchronous load has put a bitmap into the crop view.
        bindClickListeners();
        // The crop view reports a flag through this delegate, and setResetEnabled turns that flag
        // into the reset button's enabled state.
        photoCropView.setDelegate(CropActivity.this::setResetEnabled);


    }

    public final void handleIntent(@NonNull Intent intent) {
        final Uri inputUri = intent.getParcelableExtra("input_uri");
        // Without an input URI nothing is loaded, so the crop view never gets a bitmap and only
        // cancel has an effect.
        if (inputUri == null) {
            LuxToast.showShortWithoutIcon("请检查图片是否存在");
            return;
        }
        //输出的是图片uri
        final Uri outputUri = createTempOutputUri();
        // The same value is later passed as both the maximum width and the maximum height, so the
        // decode is bounded by a square limit.
        final int maxSize = BitmapLoadUtils.getMaxBitmapSize(EnvironmentService.getInstance().getContext());
        // Loading waits for the permission result; the output URI and size limit are computed
        // first and captured by the callback.
        YppPermission.INSTANCE.requestStorage(this, "bxNormal", true, grant -> startBitmapLoad(inputUri, outputUri, maxSize, grant));
    }

    /**
     * Runs as the permission callback; with grant false nothing is loaded and no message is shown.
     * The null return fills the Unit result that the Kotlin callback type expects.
     */
    private Unit startBitmapLoad(Uri inputUri, Uri outputUri, int maxSize, Boolean grant) {
        if (grant) {
            BitmapLoadUtils.loadBitmap(EnvironmentService.getInstance().getContext(), inputUri, outputUri
                    , maxSize, maxSize, new BitmapLoadCallback() {
                        @Override
                        public void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo, @NonNull String imageInputPath, @Nullable String imageOutputPath) {
                            // These three fields are set only on a successful load; targetPath
                            // later becomes the destination for cropAndSaveImage.
                            sourcePath = imageInputPath;
                            targetPath = imageOutputPath;
                            CropActivity.this.exifInfo = exifInfo;
                            showBitmap(bitmap);
                        }

                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // After a failed load the activity stays open with an empty crop view.
                            LogUtil.e(tag, "loadBitmap onFailure: " + e.getMessage());
                            LuxToast.showShortWithoutIcon("请检查图片是否存在");
                        }
                    });
        }
        return null;
    }

    private void setResetEnabled(boolean isResetEnabled) {
        tvReset.setEnabled(!isResetEnabled);
    }

    /**
     * 在缓存目录下创建裁剪输出文件的uri
     */
    public final Uri createTempOutputUri() {
        String fileSuffix = ".jpg";
        String path = getCacheDir().getPath();
        // Each call yields a new name from the current time in milliseconds, e.g. 12345 gives
        // imagecrop12345.jpg inside the cache's tmpcrop folder; only the folder is created here,
        // not the file.
        String name = "imagecrop" + System.currentTimeMillis();
        String filePathName = name + fileSuffix;
        String cacheTargetDir = path + File.separator + "tmpcrop";
        File fileDir = new File(cacheTargetDir);
        // The folder is created on first use only.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File file = new File(fileDir, filePathName);
        return Uri.fromFile(file);
    }


    public final void bindClickListeners() {
        ivRotate.setOnClickListener(this::onRotateClick);
        ivCancel.setOnClickListener(this::onCancelClick);
        ivConfirm.setOnClickListener(this::onConfirmClick);
        tvReset.setOnClickListener(this::onResetClick);
    }

    private void onResetClick(View v) {
        if (photoCropView.getBitmap() == null) {
            LogUtil.log("CropActivity:reset photoCropView.getBitmap() == null");
            return;
        }
        photoCropView.clearCropState();
    }

    /**
     * 裁切并保存图片
     */
    private void onConfirmClick(View v) {
        // Because a bitmap is set only from onBitmapLoaded, this check also means targetPath has
        // already been assigned before cropping.
        if (photoCropView.getBitmap() == null) {
            LogUtil.log("CropActivity:confirm photoCropView.getBitmap() == null");
            return;
        }
        cropAndSaveImage();
    }

    public final void cropAndSaveImage() {
        // Saving runs asynchronously and the outcome arrives through the listener below; a failure
        // is only logged and the activity stays open.
        photoCropView.cropAndSaveAsync(targetPath, new PhotoCropView.OnCropResultListener() {
            @Override
            public void onCropFailed(Exception e) {
                LogUtil.e(tag, "onError: " + e.getMessage());
            }

            @Override
            public void onCropSuccess(Uri resultUri, String path) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The caller reads the result under the "output_uri" and "output_path" keys.
                bundle.putParcelable("output_uri", resultUri);
                bundle.putString("output_path", path);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void onCancelClick(View v) {
        // No result is set, so the caller receives the platform default, RESULT_CANCELED.
        finish();
    }

    private void onRotateClick(View v) {
        if (photoCropView.getBitmap() == null) {
            LogUtil.log("CropActivity:rotate  photoCropView.getBitmap() == null");
            return;
        }
        photoCropView.rotateCrop();
    }


    /**
     * 展示bitmap
     */
    public final void showBitmap(Bitmap resultBitmap) {
        // The new bitmap is installed before resetCrop runs, and resetCropWhenReady follows once
        // the view has been made visible and opaque.
        photoCropView.setBitmap(resultBitmap, 0, true, true);
        photoCropView.resetCrop();
        photoCropView.setVisibility(View.VISIBLE);
        photoCropView.setAlpha(1f);
        photoCropView.resetCropWhenReady();
    }
}
