package com.bx.imagepicker.imagepick.ui.recrop;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.ui.BaseImageCropActivity;

/**
 * The crop result shown again before it is used: the framed picture ("KEY_URI_RESULT") with a
 * button that crops the source picture ("key_uri_source") once more, and the confirm button whose
 * action each re-crop screen sets.
 */
public abstract class BaseReCropImageActivity extends BaseImageCropActivity {

    public ImageView resultImage;
    public TextView confirmButton;

    @Override
    public int getLayoutId() {
        return R.layout.bxuser_picker_recrop;
    }

    @Override
    public void initView() {
        sourceUri = getIntent().getParcelableExtra("key_uri_source");
        resultUri = getIntent().getParcelableExtra("KEY_URI_RESULT");
        resultImage = findViewById(R.id.bxuser_recrop_image);
        confirmButton = findViewById(R.id.bxuser_recrop_confirm);
        resultImage.setImageURI(resultUri);
        findViewById(R.id.bxuser_recrop_again).setOnClickListener(this::onClick);
    }

    /** Crop again: the source picture goes back to the crop screen. */
    public void onClick(View v) {
        if (v.getId() == R.id.bxuser_recrop_again && sourceUri != null) {
            startCrop(sourceUri);
        }
    }

    @Override
    public void onCropSuccess(Uri sourceUri, Uri resultUri) {
        resultImage.setImageURI(null);
        resultImage.setImageURI(resultUri);
    }
}
