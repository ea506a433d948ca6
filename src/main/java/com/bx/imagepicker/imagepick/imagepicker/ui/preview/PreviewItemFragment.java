/*
 * Shows one AlbumItem in a photo view and reports taps to the host activity. newInstance stores
 * the item in the arguments bundle under "args_item"; onViewCreated reads it back, measures the
 * bitmap through PhotoMetadataUtils and hands that size and the item's uri to the shared
 * SelectionSpec image engine, picking the GIF loader when isGif is true. onAttach and onDetach set
 * and clear listener, which onPhotoTap calls. The remaining lifecycle overrides call super and
 * then report the event to AutoTrackerHelper.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.preview;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.PhotoMetadataUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.photoview.LuxPhotoView;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public class PreviewItemFragment extends Fragment {

    /**
     * Set only when the attached context implements the interface; otherwise it stays null and
     * taps are ignored.
     */
    public OnFragmentInteractionListener listener;

    static {
        AppMethodBeat.i(15392);
        AppMethodBeat.o(15392);
    }

    private void onPhotoTap(ImageView view, float x, float y) {
        AppMethodBeat.i(15391);
        // Copied to a local so the null check and the call use the same reference.
        OnFragmentInteractionListener listener = this.listener;
        if (listener != null) {
            listener.onClick();
        }
        AppMethodBeat.o(15391);
    }

    /**
     * Creates a new instance of this fragment showing the given album item.
     *
     * @return A new instance of fragment PreviewItemFragment.
     */
    public static PreviewItemFragment newInstance(AlbumItem item) {
        AppMethodBeat.i(15382);
        PreviewItemFragment fragment = new PreviewItemFragment();
        Bundle args = new Bundle();
        // Stored as arguments so the item survives when the framework recreates the fragment
        // through the empty constructor; the key must match the one read in onViewCreated.
        args.putParcelable("args_item", item);
        fragment.setArguments(args);
        AppMethodBeat.o(15382);
        return fragment;
    }

    public PreviewItemFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        AppMethodBeat.i(15387);
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
        AppMethodBeat.o(15387);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppMethodBeat.i(15383);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.u, container, false);
        AppMethodBeat.o(15383);
        return view;
    }

    @Override
    public void onDetach() {
        AppMethodBeat.i(15389);
        super.onDetach();
        // Cleared so a tap arriving after detach cannot reach the old activity.
        listener = null;
        AppMethodBeat.o(15389);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(15385);
        super.onViewCreated(view, savedInstanceState);
        // Without arguments or an attached activity the view stays empty: no image is loaded and
        // no tap listener is installed.
        if (getArguments() == null || getActivity() == null) {
            AppMethodBeat.o(15385);
            return;
        }
        AlbumItem item = getArguments().getParcelable("args_item");
        if (item == null) {
            AppMethodBeat.o(15385);
            return;
        }
        LuxPhotoView photoView = view.findViewById(R.id.S);
        // The size is read from item.getContentUri() with the activity as context, while loading
        // below uses item.uri; the point's x and y are passed to the engine as the two size
        // arguments.
        Point size = PhotoMetadataUtils.getBitmapSize(item.getContentUri(), getActivity());
        // GIF items go to loadGifImage and all others to loadImage, with the same size and target
        // view.
        if (item.isGif()) {
            SelectionSpec.getSharedInstance().imageEngine.loadGifImage(getContext(), size.x, size.y, photoView, item.uri);
        } else {
            SelectionSpec.getSharedInstance().imageEngine.loadImage(getContext(), size.x, size.y, photoView, item.uri);
        }
        // Every tap is forwarded; the x and y coordinates are passed along but onPhotoTap does not
        // use them.
        photoView.setOnPhotoTapListener((imageView, x, y) -> PreviewItemFragment.this.onPhotoTap(imageView, x, y));
        AppMethodBeat.o(15385);
    }

    @Override
    @TrackerDataInstrumented
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(15393);
        super.onCreate(savedInstanceState);
        // Each tracked lifecycle hook calls super first, then reports the same event to
        // AutoTrackerHelper.
        AutoTrackerHelper.onFragmentCreate(this, savedInstanceState);
        AppMethodBeat.o(15393);
    }

    @Override
    @TrackerDataInstrumented
    public void onDestroy() {
        AppMethodBeat.i(15397);
        super.onDestroy();
        AutoTrackerHelper.trackFragmentDestroy(this);
        AppMethodBeat.o(15397);
    }

    @Override
    @TrackerDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        AppMethodBeat.i(15394);
        super.onHiddenChanged(hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
        AppMethodBeat.o(15394);
    }

    @Override
    @TrackerDataInstrumented
    public void onPause() {
        AppMethodBeat.i(15399);
        super.onPause();
        AutoTrackerHelper.trackFragmentPause(this);
        AppMethodBeat.o(15399);
    }

    @Override
    @TrackerDataInstrumented
    public void onResume() {
        AppMethodBeat.i(15396);
        super.onResume();
        AutoTrackerHelper.trackFragmentResume(this);
        AppMethodBeat.o(15396);
    }

    @Override
    @TrackerDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppMethodBeat.i(15400);
        super.setUserVisibleHint(isVisibleToUser);
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        AppMethodBeat.o(15400);
    }

    /**
     * Implemented by the hosting activity to be notified when the photo is tapped.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called with no arguments on each photo tap while the fragment is attached.
         */
        void onClick();
    }
}
