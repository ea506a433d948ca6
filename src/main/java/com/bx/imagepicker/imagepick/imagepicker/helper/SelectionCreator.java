/*
 * Writes picker options into the shared SelectionSpec through a fluent builder. The constructor
 * resets that single instance to its defaults and then stores the MIME types; each setter checks
 * its argument, stores it in the same instance and returns this for chaining. Because every
 * creator writes the same spec object, making a new creator wipes whatever an earlier one set.
 * CaptureStrategy here is the imported class, which takes precedence over the class of the same
 * name in this package.
 */
package com.bx.imagepicker.imagepick.imagepicker.helper;

import com.velvatra.android.luxalbum.helper.CaptureStrategy;
import com.velvatra.android.luxalbum.helper.MimeType;
import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.util.Set;

public class SelectionCreator {

    public final SelectionSpec spec;

    public SelectionCreator(ImagePicker imagePicker, @NonNull Set<MimeType> mimeTypes,
                            boolean showSingleMediaType) {
        AppMethodBeat.i(12768);
        // This must come before the two assignments below, because resetting sets mimeTypes back
        // to null and showSingleMediaType back to true.
        spec = SelectionSpec.getDefaultSpec();
        spec.mimeTypes = mimeTypes;
        spec.showSingleMediaType = showSingleMediaType;
        AppMethodBeat.o(12768);
    }

    /**
     * Maximum selectable count.
     *
     * @param maxSelectable Maximum selectable count. Default value is 1.
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator setMaxSelectable(int maxSelectable) {
        AppMethodBeat.i(12772);
        // Values below 1 are rejected; the trace exit call runs before the throw so that each
        // AppMethodBeat.i still gets its matching o.
        if (maxSelectable < 1) {
            IllegalArgumentException exception = new IllegalArgumentException("maxSelectable must be greater than or equal to one");
            AppMethodBeat.o(12772);
            throw exception;
        }
        spec.maxSelectable = maxSelectable;
        AppMethodBeat.o(12772);
        return this;
    }

    public SelectionCreator setMaxSelectablePerType(int maxSelectablePerType) {
        AppMethodBeat.i(12775);
        if (maxSelectablePerType < 1) {
            IllegalArgumentException exception = new IllegalArgumentException("maxSelectable must be greater than or equal to one");
            AppMethodBeat.o(12775);
            throw exception;
        }
        spec.maxSelectablePerType = maxSelectablePerType;
        AppMethodBeat.o(12775);
        return this;
    }

    /**
     * No check is made here; when countable is false, the isGifOnly, isImageOnly and isVideoOnly
     * methods in SelectionSpec all return false.
     */
    public SelectionCreator setCountable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    /**
     * 是否采用相机拍照
     *
     * @param enable true 表示采用相机 false 表示不采用相机
     */
    public SelectionCreator setCapture(boolean enable) {
        AppMethodBeat.i(12780);
        spec.capture = enable;
        // Passing false only clears the flag and leaves any captureStrategy stored earlier in
        // place.
        if (enable) {
            // For a package named com.example.app, the authority is com.example.app.fileprovider.
            String authority = EnvironmentService.getInstance().getContext().getPackageName() + ".fileprovider";
            setCaptureStrategy(new CaptureStrategy(false, authority, "imagepciker_capture"));
        }
        AppMethodBeat.o(12780);
        return this;
    }

    /**
     * This overwrites the stored strategy, so a later setCapture(true) replaces any strategy set
     * here.
     */
    public SelectionCreator setCaptureStrategy(CaptureStrategy strategy) {
        spec.captureStrategy = strategy;
        return this;
    }

    /**
     * Span count for the media grid.
     *
     * @param spanCount Requested span count.
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator setSpanCount(int spanCount) {
        AppMethodBeat.i(12786);
        if (spanCount < 1) {
            IllegalArgumentException exception = new IllegalArgumentException("spanCount cannot be less than 1");
            AppMethodBeat.o(12786);
            throw exception;
        }
        spec.spanCount = spanCount;
        AppMethodBeat.o(12786);
        return this;
    }
}
