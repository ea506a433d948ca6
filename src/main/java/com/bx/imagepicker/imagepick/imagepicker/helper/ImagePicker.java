/*
 * Starts the picker's fluent setup: from wraps a Fragment in an ImagePicker, and choose returns a
 * SelectionCreator that configures the shared SelectionSpec with the wanted MIME types.
 */
package com.bx.imagepicker.imagepick.imagepicker.helper;

import com.velvatra.android.luxalbum.helper.MimeType;
import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * 图片选择入口
 */
public class ImagePicker {

    public ImagePicker(Fragment fragment) {
        // fragment.getActivity() returns null while the fragment is not attached to an activity,
        // and that value is passed on as it is.
        this(fragment.getActivity(), fragment);
        AppMethodBeat.i(12665);
        AppMethodBeat.o(12665);
    }

    public ImagePicker(Activity activity, Fragment fragment) {
        AppMethodBeat.i(12667);
        new WeakReference<>(activity);
        new WeakReference<>(fragment);
        AppMethodBeat.o(12667);
    }

    public static ImagePicker from(Fragment fragment) {
        AppMethodBeat.i(12671);
        ImagePicker picker = new ImagePicker(fragment);
        AppMethodBeat.o(12671);
        return picker;
    }

    /**
     * mediaTypeExclusive becomes the creator's showSingleMediaType, and building the creator
     * resets the shared spec, which discards any earlier settings.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        AppMethodBeat.i(12681);
        SelectionCreator creator = new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
        AppMethodBeat.o(12681);
        return creator;
    }
}
