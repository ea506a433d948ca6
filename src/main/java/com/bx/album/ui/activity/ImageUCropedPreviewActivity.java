/*
 * Shows the cropped image whose file Uri arrives as the Intent data, with a done text in the title
 * bar. Done opens ImagePreviewActivity with the file path under "imagepath" and closes this page;
 * back just closes it.
 */
package com.bx.album.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.album.R;
import com.bx.core.base.BaseActivity;
import com.bx.core.common.YppImageLoader;

/**
 *
 * 裁剪完成 预览页
 */
public class ImageUCropedPreviewActivity extends BaseActivity {

    @BindView(6052)
    public TextView rightText;

    @BindView(5393)
    public ImageView ivPreview;

    public String imagePath;//裁剪后的图片路径

    /**
     * Started for result with the caller's request code. The Uri travels as the Intent data, which
     * initView reads back.
     */
    public static void startPreview(Activity context, Uri uri, int requestCode) {

        Intent intent = new Intent();
        intent.setClass(context, ImageUCropedPreviewActivity.class);
        intent.setData(uri);
        context.startActivityForResult(intent, requestCode);

    }

    @Override
    public void initView() {

        setTitle2(getResources().getString(R.string.crop_preview_title));
        rightText.setText(R.string.done);
        rightText.setVisibility(View.VISIBLE);

        Uri uri = getIntent().getData();

        if (uri != null) {

            // Only the Uri's path is kept. imagePath stays null when no Uri was passed, and done
            // then sends a null path.
            imagePath = uri.getPath();
            YppImageLoader.getInstance().displayMedia(imagePath, ivPreview);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_ucroped_preview;
    }

    @OnClick({6034, 6052})
    public void onClickEvent(View view) {

        int id = view.getId();
        if (id == R.id.title_back) {
            finish();

        } else if (id == R.id.title_right_text) {

            Intent intent = new Intent();
            intent.setClass(this, ImagePreviewActivity.class);
            // If an ImagePreviewActivity is already in the task, the activities above it are
            // closed instead of another one being stacked above this page.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("imagepath", imagePath);
            startActivity(intent);
            finish();
        }
    }
}
