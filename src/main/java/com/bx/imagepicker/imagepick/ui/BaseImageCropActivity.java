/*
 * Base activity that sends an image URI to a crop screen and routes the returned result to hook
 * methods that subclasses can override and that do nothing by default. Request 27 yields the
 * cropped output URI or an error; request 28 reuses the stored resultUri or closes the activity.
 */
package com.bx.imagepicker.imagepick.ui;

import android.content.Intent;
import android.net.Uri;

import com.bx.imagepicker.imagepick.imagepicker.ui.crop.CropActivity;
import com.elralix.ui.base.BaseAppCompatActivity;

public abstract class BaseImageCropActivity extends BaseAppCompatActivity implements RequestCode {

    /**
     * Stays null until a crop returns RESULT_OK with data; request 28 passes whatever it holds.
     */
    public Uri resultUri;
    public Uri sourceUri;

    public void startCrop(Uri uri){
        sourceUri = uri;
        startActivityForResult(new Intent(this, CropActivity.class).putExtra("input_uri", uri), 27);
    }

    public void onCropSuccess(Uri sourceUri, Uri resultUri){
    }

    public void onCropError(){
    }

    public void onImageReady(Uri resultUri){
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 27:
                if(resultCode == RESULT_OK){
                    // RESULT_OK without an intent calls no hook.
                    if(null != data) {
                        resultUri = (Uri) data.getParcelableExtra("output_uri");
                        onCropSuccess(sourceUri, resultUri);
                    }
                }else if(resultCode == 199){
                    onCropError();
                }
                break;
            case 28:
                if(resultCode == RESULT_OK){
                    onImageReady(resultUri);
                } else if(resultCode == 99){
                    finish();
                }
                break;
        }
    }
}
