/*
 * Shows one album item full-screen inside a preview page. newInstance stores the item in the
 * argument bundle, and onViewCreated reads it back. It then measures the image and loads it into a
 * zoomable photo view, as a GIF or a still bitmap. A tap on the photo is forwarded to the host
 * activity, if the host implements OnFragmentInteractionListener. The listener is set on attach
 * and cleared on detach. Several lifecycle callbacks call the base method first and then report to
 * AutoTrackerHelper.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.imagepicker.imagepick.imagepicker.ui.preview.OnFragmentInteractionListener;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.PhotoMetadataUtils;
import com.velvatra.lux.widget.photoview.LuxPhotoView;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public class PreviewItemFragment extends Fragment {

    public static final String TAG;
    /**
     * Stays null when the host does not implement the interface, so taps then do nothing.
     */
    public OnFragmentInteractionListener listener;

    static {
        AppMethodBeat.i(4178);
        TAG = PreviewItemFragment.class.getSimpleName();
        AppMethodBeat.o(4178);
    }

    /**
     * The item travels as a Parcelable under "args_item", the same key onViewCreated reads. This
     * lets the fragment be rebuilt after the system recreates it.
     */
    public static PreviewItemFragment newInstance(AlbumItem albumItem) {
        AppMethodBeat.i(4169);
        PreviewItemFragment fragment = new PreviewItemFragment();
        Bundle args = new Bundle();
        args.putParcelable("args_item", albumItem);
        fragment.setArguments(args);
        AppMethodBeat.o(4169);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        AppMethodBeat.i(4174);
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            // Only logs; the fragment still works, but taps are ignored.
            Log.e(TAG, "must implement OnFragmentInteractionListener");
        }
        AppMethodBeat.o(4174);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppMethodBeat.i(4170);
        // Not attached here, because the fragment manager adds the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.w, container, false);
        AppMethodBeat.o(4170);
        return rootView;
    }

    @Override
    public void onDetach() {
        AppMethodBeat.i(4176);
        super.onDetach();
        // Cleared so that a tap arriving after detach does not call into an activity that is gone.
        listener = null;
        AppMethodBeat.o(4176);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(4172);
        super.onViewCreated(view, savedInstanceState);
        // Without arguments or a host activity, the view stays empty and no image loads.
        if (getArguments() == null || getActivity() == null) {
            AppMethodBeat.o(4172);
            return;
        }
        AlbumItem item = getArguments().getParcelable("args_item");
        if (item == null) {
            AppMethodBeat.o(4172);
            return;
        }
        LuxPhotoView imageView = view.findViewById(R.id.c0);

        // The measured bitmap width and height are passed to the image engine as the load size.
        Point point = PhotoMetadataUtils.getBitmapSize(item.cropUri, getActivity());
        if (item.isGif()) {
            SelectionSpec.getInstance().imageEngine.loadGif(getContext(), point.x, point.y, imageView, item.cropUri);
        } else {
            SelectionSpec.getInstance().imageEngine.loadBitmap(getContext(), point.x, point.y, imageView, item.cropUri);
        }
        // Each tap goes to onPhotoClicked; the tap coordinates are ignored there.
        imageView.setOnPhotoTapListener(this::onPhotoClicked);

        AppMethodBeat.o(4172);
    }

    private void onPhotoClicked(ImageView view, float x, float y) {
        AppMethodBeat.i(4177);
        if (listener != null) {
            listener.onClick();
        }
        AppMethodBeat.o(4177);
    }


    @Override
    @TrackerDataInstrumented
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(4180);
        super.onCreate(savedInstanceState);
        // Each tracked callback runs the base method before AutoTrackerHelper, so the tracker sees
        // the fragment in its updated state.
        AutoTrackerHelper.onFragmentCreate(this, savedInstanceState);
        AppMethodBeat.o(4180);
    }

    @Override
    @TrackerDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        AppMethodBeat.i(4182);
        super.onHiddenChanged(hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
        AppMethodBeat.o(4182);
    }

    @Override
    @TrackerDataInstrumented
    public void onResume() {
        AppMethodBeat.i(4184);
        super.onResume();
        AutoTrackerHelper.trackFragmentResume(this);
        AppMethodBeat.o(4184);
    }

    @Override
    @TrackerDataInstrumented
    public void onDestroy() {
        AppMethodBeat.i(4186);
        super.onDestroy();
        AutoTrackerHelper.trackFragmentDestroy(this);
        AppMethodBeat.o(4186);
    }

    @Override
    @TrackerDataInstrumented
    public void onPause() {
        AppMethodBeat.i(4188);
        super.onPause();
        AutoTrackerHelper.trackFragmentPause(this);
        AppMethodBeat.o(4188);
    }

    @Override
    @TrackerDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppMethodBeat.i(4190);
        super.setUserVisibleHint(isVisibleToUser);
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        AppMethodBeat.o(4190);
    }
}
