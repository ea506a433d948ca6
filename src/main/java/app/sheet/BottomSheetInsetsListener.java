/*
 * Hands each window-insets dispatch, with its view and relative padding, to the bottom sheet
 * behavior given at construction, then passes the insets on.
 */
package app.sheet;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.bx.imagepicker.imagepick.imagepicker.ui.imgpicker.BottomSheetBehavior;
import com.google.android.material.internal.ViewUtils;

public final class BottomSheetInsetsListener implements ViewUtils.OnApplyWindowInsetsListener {
    public final BottomSheetBehavior sheetBehavior;
    public BottomSheetInsetsListener(BottomSheetBehavior sheetBehavior) {
        this.sheetBehavior = sheetBehavior;
    }
    @Override public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets, ViewUtils.RelativePadding padding) {
        // The same insets object is returned, so nothing is consumed here and later listeners see
        // the full insets.
        sheetBehavior.w(v, insets, padding); return insets; }
}
