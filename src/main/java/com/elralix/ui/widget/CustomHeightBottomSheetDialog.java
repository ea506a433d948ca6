package com.elralix.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet whose height its caller sets: a fixed height, or the height it opens at (peek)
 * and the most it grows to. A size of 0 leaves the sheet's own.
 */
public class CustomHeightBottomSheetDialog extends BottomSheetDialog {
    private int peekHeight;
    private int maxHeight;

    public CustomHeightBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    /** The sheet opens at this height and grows no further. */
    public void setCustomHeight(int height) {
        peekHeight = height;
        maxHeight = height;
        applyHeight();
    }

    public void setPeekHeight(int height) {
        peekHeight = height;
        applyHeight();
    }

    public void setMaxHeight(int height) {
        maxHeight = height;
        applyHeight();
    }

    @Override
    protected void onStart() {
        super.onStart();
        applyHeight();
    }

    private void applyHeight() {
        View sheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) {
            return;
        }
        if (maxHeight > 0) {
            ViewGroup.LayoutParams params = sheet.getLayoutParams();
            params.height = maxHeight;
            sheet.setLayoutParams(params);
        }
        if (peekHeight > 0) {
            BottomSheetBehavior.from(sheet).setPeekHeight(peekHeight);
        }
    }
}
