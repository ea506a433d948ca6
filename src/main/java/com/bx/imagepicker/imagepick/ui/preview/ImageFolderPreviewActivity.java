/*
 * Previews the images of the current folder, taken from the shared DataSource, on the base preview
 * screen. launch puts the image position in an intent extra, gives the passed view a transition
 * name, and starts this screen for a result. getPreviewImages gives the base class a non-null
 * list. updateConfirmText replaces the base label with the selected count over the picker limit,
 * or with a fixed label when nothing is selected. onCreate shows the folder bar after the base
 * setup.
 */
package com.bx.imagepicker.imagepick.ui.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.ImagePicker;
import com.bx.imagepicker.imagepick.data.DataSource;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * 文件夹图片预览
 */
public class ImageFolderPreviewActivity extends BaseImagePreviewActivity {

    public static void launch(Activity activity, View transitView, int requestCode, int imagePosition) {
        AppMethodBeat.i(15688);
        Intent intent = new Intent(activity, ImageFolderPreviewActivity.class);
        intent.putExtra("extra_selected_image_position", imagePosition);
        ViewCompat.setTransitionName(transitView, activity.getString(R.string.q));
        activity.startActivityForResult(intent, requestCode);
        AppMethodBeat.o(15688);
    }

    @Override
    public ArrayList<ImageItem> getPreviewImages() {
        AppMethodBeat.i(15692);
        ArrayList<ImageItem> imageItems = DataSource.getInstance().getCurrentImages();
        // A null list from DataSource becomes an empty one, so callers of getPreviewImages never
        // receive null.
        if (imageItems == null) {
            imageItems = new ArrayList<>();
        }
        AppMethodBeat.o(15692);
        return imageItems;
    }

    @Override
    public void updateConfirmText() {
        AppMethodBeat.i(15690);
        super.updateConfirmText();
        int selectCount = DataSource.getInstance().getSelectedImages().size();
        if (selectCount > 0) {
            // Overwrites the text set by super. With 2 selected and a limit of 9, both numbers
            // fill the format.
            confirmText.setText(getString(R.string.bxuser_picker_confirm_count, selectCount, ImagePicker.getInstance().getSelectLimit()));
        } else {
            // With nothing selected, the fixed label "完成" is shown instead of a count such as 0
            // and 9.
            confirmText.setText("完成");
        }
        AppMethodBeat.o(15690);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(15689);
        super.onCreate(savedInstanceState);
        // This screen shows the folder bar, while the selected-images preview shows the select bar
        // instead.
        folderBar.setVisibility(View.VISIBLE);
        AppMethodBeat.o(15689);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
