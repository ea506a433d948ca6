/*
 * Camera re-crop screen. A static launcher puts the source and result URIs into the intent and
 * starts the screen for a result. The inherited setup supplies the confirm button and those URIs.
 * Confirming makes the source and its crop a selected image in the shared data source, asks the
 * media scanner to index the camera's latest output file, and closes with result code 99.
 */
package com.bx.imagepicker.imagepick.ui.recrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bx.imagepicker.imagepick.data.DataSource;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.imagepicker.imagepick.util.CameraUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public class CameraReCropImageActivity extends BaseReCropImageActivity implements View.OnClickListener {

    /**
     * Extra keys are case-sensitive, so "key_uri_source" and "KEY_URI_RESULT" must match exactly
     * whatever reads them.
     */
    public static void startCameraReCrop(AppCompatActivity activity, int requestCode, Uri sourceUri, Uri resultUri) {
        AppMethodBeat.i(15705);
        Intent intent = new Intent(activity, CameraReCropImageActivity.class);
        intent.putExtra("key_uri_source", sourceUri);
        intent.putExtra("KEY_URI_RESULT", resultUri);
        activity.startActivityForResult(intent, requestCode);
        AppMethodBeat.o(15705);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(15707);
        super.onCreate(savedInstanceState);

        // This is registered after super.onCreate so that the inherited setup runs first, and it
        // replaces any listener set on confirmButton before it.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View v) {
                AppMethodBeat.i(15702);
                ImageItem imageItem = new ImageItem();
                // With no source URI nothing is selected, but the scan, the result and finish
                // still run.
                if (sourceUri != null) {
                    imageItem.path = sourceUri.getPath();
                    imageItem.cropUri = resultUri;
                    DataSource.getInstance().selectImage(imageItem, true);
                }
                // The file comes from CameraUtil's static field, which createCaptureIntent fills
                // in the same process.
                CameraUtil.scanMediaFile(CameraReCropImageActivity.this, CameraUtil.getCameraOutputFile());
                // Callers must test for 99, not RESULT_OK.
                setResult(99);
                finish();

                AutoTrackerHelper.onViewClick(v);
                AppMethodBeat.o(15702);
            }
        });

        AppMethodBeat.o(15707);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
