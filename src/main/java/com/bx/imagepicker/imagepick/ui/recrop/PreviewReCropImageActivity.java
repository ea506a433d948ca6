/*
 * Preview re-crop screen. A static launcher puts the source and result URIs into the intent and
 * starts the screen for a result, and the inherited setup supplies the confirm button. Unlike the
 * camera variant, confirming selects nothing and scans nothing; it only returns RESULT_OK and
 * closes.
 */
package com.bx.imagepicker.imagepick.ui.recrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public class PreviewReCropImageActivity extends BaseReCropImageActivity {

    public static void startPreviewReCrop(AppCompatActivity activity, int requestCode, Uri sourceUri, Uri resultUri) {
        AppMethodBeat.i(15711);
        Intent intent = new Intent(activity, PreviewReCropImageActivity.class);
        // These are the same mixed-case extra keys as the camera variant, and they must match
        // exactly whatever reads them.
        intent.putExtra("key_uri_source", sourceUri);
        intent.putExtra("KEY_URI_RESULT", resultUri);
        activity.startActivityForResult(intent, requestCode);
        AppMethodBeat.o(15711);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(15713);
        super.onCreate(savedInstanceState);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View v) {
                AppMethodBeat.i(15710);
                // The result is set before finish, so the caller's onActivityResult receives
                // RESULT_OK.
                setResult(RESULT_OK);
                finish();
                AutoTrackerHelper.onViewClick(v);
                AppMethodBeat.o(15710);
            }
        });
        AppMethodBeat.o(15713);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
