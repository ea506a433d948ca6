package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Stand-in for uCrop's crop screen (com.github.yalantis:ucrop, not served by the registry): it
 * takes the picture of its KEY_PARAMS, cuts the largest centred part of the given width:height
 * rate, writes it to a cache file and finishes with that file (UCrop.getOutput reads it).
 */
public class UCropActivity extends Activity {

    /** The picture to crop and the rate of the frame. */
    public static class Params implements Serializable {
        private static final long serialVersionUID = 1L;
        public String path;
        public int widthRate;
        public int heightRate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Params params = (Params) getIntent().getSerializableExtra("KEY_PARAMS");
        Bitmap source = params == null ? null : BitmapFactory.decodeFile(params.path);
        if (source == null) {
            setResult(UCrop.RESULT_ERROR);
            finish();
            return;
        }
        int width = source.getWidth();
        int height = width * params.heightRate / params.widthRate;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * params.widthRate / params.heightRate;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        File out = new File(UCrop.getImageOutputPath(this));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(out)));
        } catch (IOException e) {
            setResult(UCrop.RESULT_ERROR);
        }
        finish();
    }
}
