/*
 * Previews only the images already selected, read from DataSource's selected list, on the base
 * preview screen. The confirm label is turned into a position indicator: updateConfirmText hands
 * off to updateIndicatorText, which writes the current position plus one over the list size.
 * onCreate shows the select bar and hides the check box, and finish always reports RESULT_OK to
 * the caller.
 */
package com.bx.imagepicker.imagepick.ui.preview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.data.DataSource;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * 已选择图片预览
 */
public class ImageSelectPreviewActivity extends BaseImagePreviewActivity {

    @Override
    public ArrayList<ImageItem> getPreviewImages() {
        AppMethodBeat.i(15695);
        ArrayList<ImageItem> imageItems = DataSource.getInstance().getSelectedImages();
        if (imageItems == null) {
            imageItems = new ArrayList<>();
        }
        AppMethodBeat.o(15695);
        return imageItems;
    }

    @Override
    public void updateConfirmText() {
        AppMethodBeat.i(15697);
        super.updateConfirmText();
        // This overwrites whatever label super.updateConfirmText set, so only the position
        // indicator is shown.
        updateIndicatorText();
        AppMethodBeat.o(15697);
    }

    @Override
    public void updateIndicatorText() {
        AppMethodBeat.i(15696);
        // On the third of five images, currentPosition is 2, so the format receives 3 and 5.
        confirmText.setText(getString(R.string.bxuser_picker_confirm_count, currentPosition + 1, getPreviewImages().size()));
        AppMethodBeat.o(15696);
    }

    @Override
    public void finish() {
        AppMethodBeat.i(15698);
        // The result is set before super.finish, so the caller receives RESULT_OK however the
        // screen is closed.
        setResult(Activity.RESULT_OK);
        super.finish();
        AppMethodBeat.o(15698);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(15694);
        super.onCreate(savedInstanceState);
        selectBar.setVisibility(View.VISIBLE);
        checkBox.setVisibility(View.GONE);
        AppMethodBeat.o(15694);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
