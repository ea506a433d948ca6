/*
 * Subclasses supply the list through getPreviewImages, which is read again on every bind, count,
 * page change and click, so it must stay in step with what the pager shows. initView finds the
 * views, hooks up the pager, check box and confirm text, then moves to the starting page.
 * currentPosition is shared by the page callback, the check box and the indicator. The picked
 * pictures live in the DataSource singleton, which the check box writes and the confirm text's
 * state reads.
 */
package com.bx.imagepicker.imagepick.ui.preview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bx.core.common.YppImageLoader;
import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.ImagePicker;
import com.bx.imagepicker.imagepick.data.DataSource;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.lux.widget.toast.LuxToast;

import java.util.ArrayList;

/**
 * The picker's full-screen preview of a list of pictures (each preview screen names the list),
 * paged from "extra_selected_image_position": the page indicator, the check box that picks the
 * shown picture (up to the picker's limit) in the folder bar, the select bar, and the confirm text,
 * which closes the preview with RESULT_OK.
 */
public abstract class BaseImagePreviewActivity extends BaseAppCompatActivity {

    public ViewPager2 pager;
    public TextView indicatorText;
    public TextView confirmText;
    public View folderBar;
    public View selectBar;
    public CheckBox checkBox;
    /**
     * Index of the shown page: set from the intent, then by each page change.
     */
    public int currentPosition;

    public abstract ArrayList<ImageItem> getPreviewImages();

    @Override
    public int getLayoutId() {
        return R.layout.bxuser_picker_image_preview;
    }

    @Override
    public void initView() {
        pager = findViewById(R.id.bxuser_preview_pager);
        indicatorText = findViewById(R.id.bxuser_preview_indicator);
        confirmText = findViewById(R.id.bxuser_preview_confirm);
        folderBar = findViewById(R.id.bxuser_preview_folder_bar);
        selectBar = findViewById(R.id.bxuser_preview_select_bar);
        checkBox = findViewById(R.id.bxuser_preview_check);
        currentPosition = getIntent().getIntExtra("extra_selected_image_position", 0);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Each page is a full-size ImageView loaded from the picture's path with no
                // placeholder.
                YppImageLoader.getInstance().displayImageNoPlaceholder(getPreviewImages().get(position).path, (ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return getPreviewImages().size();
            }
        });
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                showCurrent();
            }
        });
        checkBox.setOnClickListener(v -> onCheckClicked());
        confirmText.setOnClickListener(v -> {
            // No data is attached; the picks are held in DataSource.
            setResult(Activity.RESULT_OK);
            finish();
        });
        pager.setCurrentItem(currentPosition, false);
        // Called directly so the indicator and check box are set even if moving to the start page
        // reports no page change.
        showCurrent();
        updateConfirmText();
    }

    private void showCurrent() {
        updateIndicatorText();
        ArrayList<ImageItem> images = getPreviewImages();
        // A position past the list's end, as with an empty list, shows the box unchecked.
        checkBox.setChecked(currentPosition < images.size() && DataSource.getInstance().isImageSelected(images.get(currentPosition)));
    }

    private void onCheckClicked() {
        ArrayList<ImageItem> images = getPreviewImages();
        // Guards the same past-the-end case, so a click there changes nothing.
        if (currentPosition >= images.size()) {
            return;
        }
        ImageItem shown = images.get(currentPosition);
        // The CheckBox has already toggled when the click arrives, so checked means a new pick.
        // With a limit of 9 and 9 picked, checking a tenth reverts the box and shows the limit;
        // unchecking is never blocked.
        if (checkBox.isChecked() && DataSource.getInstance().getSelectedImages().size() >= ImagePicker.getInstance().getSelectLimit()) {
            checkBox.setChecked(false);
            LuxToast.show(getString(R.string.bxuser_picker_limit, ImagePicker.getInstance().getSelectLimit()));
            return;
        }
        // The box's new state decides whether the picture is added or removed.
        DataSource.getInstance().selectImage(shown, checkBox.isChecked());
        updateConfirmText();
    }

    /** The confirm text's state: enabled once a picture is picked (the screens set its words). */
    public void updateConfirmText() {
        confirmText.setEnabled(!DataSource.getInstance().getSelectedImages().isEmpty());
    }

    /** The page indicator: the shown picture's place, counted from 1, and the count. */
    public void updateIndicatorText() {
        // Example: on the third page of five this shows 3/5.
        indicatorText.setText((currentPosition + 1) + "/" + getPreviewImages().size());
    }
}
