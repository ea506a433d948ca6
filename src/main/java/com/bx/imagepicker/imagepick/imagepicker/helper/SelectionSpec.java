/*
 * Holds the picker options in a single shared instance that InstanceHolder creates lazily; the JVM
 * runs the holder's static initializer once, on first access. getDefaultSpec resets that instance
 * and returns it, SelectionCreator then fills in its fields, and the is*Only methods answer
 * media-type questions from mimeTypes and the countable flag. The fields are public and mutable,
 * so all code that holds the instance reads and changes the same values.
 */
package com.bx.imagepicker.imagepick.imagepicker.helper;

import com.velvatra.android.luxalbum.helper.CaptureStrategy;
import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.helper.SelectStyle;
import com.velvatra.android.luxalbum.helper.SelectTab;
import com.bx.imagepicker.imagepick.imagepicker.engine.GlideEngine;
import com.bx.imagepicker.imagepick.imagepicker.engine.ImageEngine;
import com.bx.imagepicker.imagepick.imagepicker.filter.Filter;
import com.velvatra.android.luxalbum.model.Album;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.List;
import java.util.Set;

public class SelectionSpec {

    /**
     * This is null after resetDefaults until SelectionCreator stores the caller's set.
     */
    public Set<MimeType> mimeTypes;
    public boolean showSingleMediaType;
    public SelectTab selectTab;
    public boolean countable;
    /**
     * The default is 1, and SelectionCreator rejects values below 1.
     */
    public int maxSelectable;
    public int maxSelectablePerType;
    public List<Filter> filters;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    /**
     * The default is 3, and SelectionCreator rejects values below 1.
     */
    public int spanCount;
    public float thumbnailScale;
    public ImageEngine imageEngine;
    public boolean enablePreview;
    /**
     * resetDefaults leaves selectedAlbum and requestedOrientation unchanged, so they keep any
     * values set earlier.
     */
    public Album selectedAlbum;
    public int requestedOrientation;

    public static SelectionSpec getDefaultSpec() {
        AppMethodBeat.i(12820);
        // Resets the shared instance itself rather than a copy, so anything set on it earlier is
        // lost.
        SelectionSpec spec = getSharedInstance();
        spec.resetDefaults();
        AppMethodBeat.o(12820);
        return spec;
    }

    public static SelectionSpec getSharedInstance() {
        AppMethodBeat.i(12817);
        SelectionSpec selectionSpec = SelectionSpec.InstanceHolder.getInstance();
        AppMethodBeat.o(12817);
        return selectionSpec;
    }

    public boolean isGifOnly() {
        AppMethodBeat.i(12834);
        // countable is required. mimeTypes must also equal the GIF set exactly, so a set holding
        // GIF plus another type gives false, and a null mimeTypes gives false as well.
        boolean gifOnly = countable
                && MimeType.ofGif().equals(mimeTypes);
        AppMethodBeat.o(12834);
        return gifOnly;
    }

    /**
     * Applies the same test to the given set instead of the field; countable is still read from
     * the field.
     */
    public boolean isGifOnly(Set<MimeType> mimeTypes) {
        AppMethodBeat.i(12842);
        boolean gifOnly = countable
                && MimeType.ofGif().equals(mimeTypes);
        AppMethodBeat.o(12842);
        return gifOnly;
    }

    public boolean isImageOnly() {
        AppMethodBeat.i(12831);
        // containsAll makes this a subset test: it is true when every type in mimeTypes is an
        // image type, including for an empty set, and countable is also required.
        boolean imageOnly = countable
                && MimeType.ofImage().containsAll(mimeTypes);
        AppMethodBeat.o(12831);
        return imageOnly;
    }

    public boolean isImageOnly(Set<MimeType> mimeTypes) {
        AppMethodBeat.i(12835);
        boolean imageOnly = countable
                && MimeType.ofImage().containsAll(mimeTypes);
        AppMethodBeat.o(12835);
        return imageOnly;
    }

    public boolean isVideoOnly() {
        AppMethodBeat.i(12833);
        boolean videoOnly = countable
                && MimeType.ofVideo().containsAll(mimeTypes);
        AppMethodBeat.o(12833);
        return videoOnly;
    }

    public boolean isVideoOnly(Set<MimeType> mimeTypes) {
        AppMethodBeat.i(12841);
        boolean videoOnly = countable
                && MimeType.ofVideo().containsAll(mimeTypes);
        AppMethodBeat.o(12841);
        return videoOnly;
    }

    public final void resetDefaults() {
        AppMethodBeat.i(12822);
        setSelectStyle(SelectStyle.NORMAL);
        selectTab = SelectTab.ALL_MEDIA;
        mimeTypes = null;
        showSingleMediaType = true;
        countable = false;
        maxSelectable = 1;
        maxSelectablePerType = 1;
        filters = null;
        capture = false;
        captureStrategy = null;
        spanCount = 3;
        thumbnailScale = 0.5f;
        imageEngine = new GlideEngine();
        enablePreview = true;
        AppMethodBeat.o(12822);
    }

    public void setSelectStyle(SelectStyle selectStyleD) {
    }

    public void setSelectTab(SelectTab type) {
        selectTab = type;
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Fields not set here keep their Java defaults (null, false or 0) until getDefaultSpec runs
     * resetDefaults.
     */
    private SelectionSpec() {
        AppMethodBeat.i(12814);
        setSelectStyle(SelectStyle.NORMAL);
        setSelectTab(SelectTab.ALL_MEDIA);//支持视频显示
        imageEngine = new GlideEngine();
        AppMethodBeat.o(12814);
    }


    public static final class InstanceHolder {
        public static final SelectionSpec instance;

        static {
            AppMethodBeat.i(12808);
            instance = new SelectionSpec();
            AppMethodBeat.o(12808);
        }

        public static SelectionSpec getInstance() {
            return SelectionSpec.InstanceHolder.instance;
        }
    }

}
