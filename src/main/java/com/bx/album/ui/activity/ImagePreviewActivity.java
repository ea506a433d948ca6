/*
 * Preview screen for one chosen image, offering crop and confirm. It ends by returning an
 * "imagepath" extra with RESULT_OK through returnImagePath. initView shows the bottom bar unless
 * "image_crop" is false, then initializeData reads "path" and "compress". When "compress" is true,
 * the source is only displayed and compression runs on confirm. When it is false, the source is
 * compressed at once into compressedPath and displayed, and confirm returns that path or falls
 * back to the source. The crop button starts UCrop with ImageUCropActivity. A path that comes back
 * through onNewIntent under "imagepath" is returned directly.
 */
package com.bx.album.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bx.album.ImageCompressTask;
import com.bx.album.R;
import com.bx.album.R2;
import com.bx.bxui.common.BXDialogHelp;
import com.bx.core.base.BaseActivity;
import com.bx.core.common.YppImageLoader;
import com.bx.core.utils.BussinessUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.yalantis.ucrop.UCrop;
import com.velvatra.util.image.glide.GlideRequestListener;

import java.util.ArrayList;
import java.util.Collections;

public class ImagePreviewActivity extends BaseActivity {

    public String sourcePath;//原来的路径
    /**
     * Keeps its default of true when the intent has no extras or no "compress" flag.
     */
    public boolean shouldCompress = true;//默认压缩
    /**
     * Written only by setImagePath, from the compression callback in initializeData.
     */
    public String compressedPath;//压缩后的路径

    @BindView(R2.id.x)
    public ImageView ivPreview;
    @BindView(R2.id.z)
    public LinearLayout llBottom;
    @BindView(R2.id.d0)
    public TextView rightText;

    @Override
    public void initView() {
        AppMethodBeat.i(8043);
        setTitle2(this.getResources().getString(R.string.h));
        rightText.setText(R.string.c);
        rightText.setVisibility(View.VISIBLE);

        boolean canCrop = getIntent().getBooleanExtra("image_crop", true);//能否裁剪，默认需要裁剪
        llBottom.setVisibility(canCrop ? View.VISIBLE : View.GONE);//不需要裁剪则隐藏底部View
        
        initializeData();
        AppMethodBeat.o(8043);
    }

    public void initializeData() {
        AppMethodBeat.i(8044);
        // Without extras, sourcePath stays null and the emptiness check below returns without
        // loading anything.
        if (getIntent() != null && getIntent().getExtras() != null) {
            sourcePath = getIntent().getStringExtra("path");
            shouldCompress = getIntent().getBooleanExtra("compress", true);//默认压缩
        }
        if (TextUtils.isEmpty(sourcePath)) {
            AppMethodBeat.o(8044);
            return;
        }
        // A true flag only shows the original, because compression is deferred to confirm. A false
        // flag compresses now, so confirm can return compressedPath without further work.
        if (shouldCompress) {
            loadPreview(sourcePath, ivPreview);
        } else {
            // 压缩图片
            ImageCompressTask compressTask = new ImageCompressTask(this, Collections.singletonList(sourcePath), new ImageCompressTask.OnCompressTaskListener() {
                @Override
                public void onResult(ArrayList<String> images) {
                    AppMethodBeat.i(8038);
                    // Only the first output is kept. If the task yields nothing, compressedPath
                    // stays as it was and nothing is shown.
                    if (null != images && images.size() > 0) {
                        setImagePath(ImagePreviewActivity.this, images.get(0));
                    }
                    // 加载到View中
                    if (BussinessUtil.isNonEmptyString(getImagePath(ImagePreviewActivity.this))) {
                        showImageInView(ImagePreviewActivity.this, getImagePath(ImagePreviewActivity.this), ivPreview);
                    }
                    AppMethodBeat.o(8038);
                }
            });
            compressTask.execute();
        }
        AppMethodBeat.o(8044);
    }

    @Override
    public int getLayoutId() {
        return R.layout.a;
    }

    @OnClick({R2.id.r, R2.id.d0})
    public void onClickEvent(View v) {
        AppMethodBeat.i(8046);
        if (v.getId() == R.id.r) {// 裁剪按钮
            if (!TextUtils.isEmpty(sourcePath)) {
                // Requests a 1:1 crop, and skips it when there is no source path.
                startCrop(sourcePath, "DestinationSquare", 1, 1);
            }
        } else if (v.getId() == R.id.d0) {
            //确定按钮
            if (shouldCompress) {
                // 压缩图片
                ImageCompressTask compressTask = new ImageCompressTask(this, Collections.singletonList(sourcePath), new ImageCompressTask.OnCompressTaskListener() {
                    @Override
                    public void onResult(ArrayList<String> images) {
                        AppMethodBeat.i(8042);
                        // An empty or null task result still finishes with RESULT_OK and a null
                        // "imagepath".
                        String result = null;
                        if (null != images && images.size() > 0) {
                            result = images.get(0);
                        }
                        finishWithImagePath(ImagePreviewActivity.this, result);
                        AppMethodBeat.o(8042);
                    }
                });
                compressTask.execute();
            } else {
                if (TextUtils.isEmpty(compressedPath)) {
                    returnImagePath(sourcePath);
                } else {
                    returnImagePath(compressedPath);
                }
            }
        }
        AppMethodBeat.o(8046);
    }

    @Override
    public void onNewIntent(Intent intent) {
        AppMethodBeat.i(8047);
        super.onNewIntent(intent);
        // Only intents carrying a non-empty "imagepath" end the screen. Any other intent is
        // ignored.
        if ((intent != null) && (intent.getExtras() != null) && (intent.getExtras().containsKey("imagepath"))) {
            String LoadedImagePath = intent.getStringExtra("imagepath");
            if (BussinessUtil.isNonEmptyString(LoadedImagePath)) {
                returnImagePath(LoadedImagePath);
            }
        }
        AppMethodBeat.o(8047);
    }

    public final void loadPreview(String url, final ImageView view) {
        AppMethodBeat.i(8045);
        // The loading dialog is shown only while the activity is not finishing. Both Glide
        // callbacks dismiss it.
        final Dialog dialog = BXDialogHelp.createLoadingDialog(this);
        if (!this.isFinishing()) {
            dialog.show();
        }

        YppImageLoader.getInstance().displayImageWithListener(view, url, new GlideRequestListener() {
            @Override
            public boolean handleBitmapReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                AppMethodBeat.i(8040);
                dialog.dismiss();

                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
                AppMethodBeat.o(8040);
                // Returning false leaves Glide's own handling in place, so its target is still
                // updated.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                AppMethodBeat.i(8039);
                dialog.dismiss();
                AppMethodBeat.o(8039);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                AppMethodBeat.i(8041);
                // resource must be a Bitmap for this cast to succeed.
                boolean handled = handleBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                AppMethodBeat.o(8041);
                return handled;
            }
        });
        AppMethodBeat.o(8045);
    }

    public final void returnImagePath(String imagePath) {
        AppMethodBeat.i(8048);
        Intent data = new Intent();
        data.putExtra("imagepath", imagePath);
        setResult(RESULT_OK, data);
        finish();
        AppMethodBeat.o(8048);
    }

    /**
     * Static accessors that the anonymous compression callbacks use to read and write
     * compressedPath on the outer activity.
     */
    public static String getImagePath(ImagePreviewActivity activity) {
        return activity.compressedPath;
    }

    public static String setImagePath(ImagePreviewActivity activity, String compressedPath) {
        activity.compressedPath = compressedPath;
        return activity.compressedPath;
    }

    public static void showImageInView(ImagePreviewActivity activity, String imagePath, ImageView view) {
        AppMethodBeat.i(8053);
        activity.loadPreview(imagePath, view);
        AppMethodBeat.o(8053);
    }

    public static void finishWithImagePath(ImagePreviewActivity activity, String compressedImagePath) {
        AppMethodBeat.i(8054);
        activity.returnImagePath(compressedImagePath);
        AppMethodBeat.o(8054);
    }

    public void startCrop(String path, String name, int finalWidth, int finalHeight) {
        AppMethodBeat.i(8049);
        UCrop.getUCrop(this, path, name, finalWidth, finalHeight)
                .start(this, ImageUCropActivity.class);
        AppMethodBeat.o(8049);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
