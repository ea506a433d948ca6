/*
 * Base activity for picker callers that turns a result code of 121 into a call to
 * onSelectionResult with the string list stored under "extra_result_bundle", which may be null.
 */
package com.velvatra.android.luxalbum.ui;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;

import java.util.ArrayList;

public class BaseImagePickerAppCompatActivity extends BaseAppCompatActivity {


    @Override
    public int getLayoutId() {
        // Returns -1 instead of a layout resource.
        return -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        AppMethodBeat.i(3614);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 121 && data != null) {
            ArrayList<String> selectedUris = data.getStringArrayListExtra("extra_result_bundle");
            onSelectionResult(selectedUris);
        }
        AppMethodBeat.o(3614);
    }

    /**
     * Empty hook that subclasses override to receive the picked entries.
     */
    public void onSelectionResult(ArrayList<String> list) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
