/*
 * Entry point that remembers the calling Activity, and optionally a Fragment, and starts a
 * selection by creating a SelectionCreator for a set of MIME types. Both hosts are held through
 * weak references, so the picker does not keep a closed screen alive. Either getter can therefore
 * return null once its host has been collected.
 */
package com.velvatra.android.luxalbum.helper;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;
import java.util.Set;

public class ImagePicker {
    /**
     * The reference object itself is never null, but get() on it can return null.
     */
    public final WeakReference<Activity> activityRef;
    public final WeakReference<Fragment> fragmentRef;

    public ImagePicker(Activity activity) {
        this(activity, null);
    }

    /**
     * Takes the host activity from the fragment. Fragment.getActivity returns null when the
     * fragment is not attached, and in that case the activity reference starts out empty.
     */
    public ImagePicker(Fragment fragment) {
        this(fragment.getActivity(), fragment);
        AppMethodBeat.i(2952);
        AppMethodBeat.o(2952);
    }

    public static ImagePicker ofActivity(Activity activity) {
        AppMethodBeat.i(2955);
        ImagePicker imagePicker = new ImagePicker(activity);
        AppMethodBeat.o(2955);
        return imagePicker;
    }

    public static ImagePicker ofFragment(Fragment fragment) {
        AppMethodBeat.i(2956);
        ImagePicker imagePicker = new ImagePicker(fragment);
        AppMethodBeat.o(2956);
        return imagePicker;
    }

    /**
     * Shorthand for chooseWithOptions with mediaTypeExclusive set to true.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        AppMethodBeat.i(2960);
        SelectionCreator chooseWithOptions = chooseWithOptions(mimeTypes, true);
        AppMethodBeat.o(2960);
        return chooseWithOptions;
    }

    @Nullable
    public Activity getActivity() {
        AppMethodBeat.i(2957);
        Activity activity = this.activityRef.get();
        AppMethodBeat.o(2957);
        return activity;
    }

    /**
     * The constructors always assign fragmentRef. A null result here means either no fragment was
     * given, as with an activity-only picker, or the fragment has been collected.
     */
    @Nullable
    public Fragment getFragment() {
        Fragment fragment;
        AppMethodBeat.i(2959);
        WeakReference<Fragment> weakReference = this.fragmentRef;
        if (weakReference != null) {
            fragment = weakReference.get();
        } else {
            fragment = null;
        }
        AppMethodBeat.o(2959);
        return fragment;
    }

    /**
     * The activity-only constructor passes a null fragment, and it is still wrapped. fragmentRef
     * is then a non-null reference whose get() returns null.
     */
    public ImagePicker(Activity activity, Fragment fragment) {
        AppMethodBeat.i(2954);
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
        AppMethodBeat.o(2954);
    }

    public SelectionCreator chooseWithOptions(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        AppMethodBeat.i(2961);
        SelectionCreator selectionCreator = new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
        AppMethodBeat.o(2961);
        return selectionCreator;
    }
}
