package com.elralix.ui.widget;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** A bottom sheet fragment whose dialog takes the height its subclass sets on it. */
public class CustomHeightBottomSheetDialogFragment extends BottomSheetDialogFragment {
    @NonNull
    @Override
    public CustomHeightBottomSheetDialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new CustomHeightBottomSheetDialog(requireContext());
    }
}
