/*
 * Shows the image grid of the picker and reacts to taps on it. initData reads sourceType and
 * source_page from the arguments and registers this fragment as the click, selection-count and
 * capture listener on the album adapter. lazyLoad then observes the view model's imageCursor, and
 * bindCursor uses each new cursor to toggle the empty view and swaps it into the adapter. A tap
 * opens the preview screen with the current selection. The capture cell asks for storage, then
 * camera permission, before launching the camera. Selection-count changes go to the parent picker
 * fragment.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui;

import android.database.Cursor;
import android.os.Bundle;

import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.bx.imagepicker.imagepick.imagepicker.listener.OnSelectNumListener;
import com.velvatra.android.luxalbum.model.Album;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.bx.imagepicker.imagepick.imagepicker.ui.adapter.AlbumMediaAdapter;
import com.bx.imagepicker.imagepick.imagepicker.ui.imgpicker.BxMediaPickerFragment;
import com.bx.imagepicker.imagepick.imagepicker.ui.preview.PreviewActivity;
import com.bx.imagepicker.imagepick.imagepicker.utils.ImagePickerUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.permission.YppPermission;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

public class AlbumFragment extends MediaBaseFragment implements AlbumMediaAdapter.OnMediaClickListener, OnSelectNumListener, AlbumMediaAdapter.OnPhotoCapture {
    /**
     * These are the defaults when the fragment has no arguments. initData overwrites sourceType
     * with Bundle.getString, which yields null when the key is absent.
     */
    public String sourceType = "";
    public int sourcePage = 1;

    /**
     * This is the second step of the capture flow, reached from the storage request in onCapture.
     * Only a granted storage permission leads to the camera request. It returns null to satisfy
     * the Unit-returning Kotlin callback type.
     */
    private Unit requestCameraPermission(Boolean hasPermission) {
        AppMethodBeat.i(13430);
        if (hasPermission) {
            YppPermission.INSTANCE.requestCamera(getActivity(), "bxNormal", cameraGranted -> startCamera(cameraGranted));
        }
        AppMethodBeat.o(13430);
        return null;
    }

    /**
     * The capture intent is dispatched only when the camera was granted and a media store helper
     * exists. Otherwise nothing happens and no message is shown.
     */
    private Unit startCamera(Boolean hasPermission) {
        AppMethodBeat.i(13433);
        if (hasPermission && getMediaStoreCompat() != null) {
            getMediaStoreCompat().dispatchCaptureIntent(getActivity(), 24);
        }
        AppMethodBeat.o(13433);
        return null;
    }

    /**
     * Null or already-closed cursors are ignored, so swapCursor is never called with them and the
     * adapter keeps the data it had.
     */
    private final void bindCursor(Cursor cursor) {
        AppMethodBeat.i(13435);
        if (cursor == null) {
            AppMethodBeat.o(13435);
            return;
        }
        if (cursor.isClosed()) {
            AppMethodBeat.o(13435);
            return;
        }
        // For example, with capture on, a 1-row cursor gives 1 > 1 false, so visibility 0
        // (VISIBLE) shows the empty view, while 5 rows give 8 (GONE). With capture off, any row at
        // all hides it.
        if (getEmptyView() != null) {
            // The capture entry takes one cell, so only more rows than that count as content
            getEmptyView().setVisibility(cursor.getCount() > (SelectionSpec.getSharedInstance() != null && SelectionSpec.getSharedInstance().capture ? 1 : 0) ? 8 : 0);
        }
        if (getAlbumAdapter() != null) {
            getAlbumAdapter().swapCursor(cursor);
        }
        AppMethodBeat.o(13435);
    }

    public static AlbumFragment newInstance(Bundle args) {
        AppMethodBeat.i(13410);
        AlbumFragment albumFragment = new AlbumFragment();
        albumFragment.setArguments(args);
        AppMethodBeat.o(13410);
        return albumFragment;
    }

    @Override
    public void navigateToCreateTimeline(@Nullable String topicTitle) {
        AppMethodBeat.i(13427);
        super.navigateToCreateTimeline(this.sourceType);
        AppMethodBeat.o(13427);
    }

    @Override
    public void onMediaClick(Album album, AlbumItem item, int adapterPosition) {
        AppMethodBeat.i(13419);
        if (getViewModel() == null || getViewModel().selectedCollection.getValue() == null) {
            AppMethodBeat.o(13419);
            return;
        }
        if (getViewModel().selectedCollection.getValue().maxSelectableReached() && !getViewModel().selectedCollection.getValue().isSelected(item)) {
            // The tip is formatted with the maxSelectable value from the shared SelectionSpec.
            LuxToast.showPlainShort(LuxResourcesKt.getFormattedString(com.bx.imagepicker.R.string.max_select_count_tip, SelectionSpec.getSharedInstance().maxSelectable));
            AppMethodBeat.o(13419);
        } else {
            if (item == null) {
                AppMethodBeat.o(13419);
                return;
            }
            // The URI is checked again here, so a file removed after the cursor was loaded gives a
            // toast instead of a preview.
            if (!ImagePickerUtils.isUriExists(item.uri)) {
                LuxToast.showPlainShort("图片不存在");
                AppMethodBeat.o(13419);
            } else {
                PreviewActivity.start2(this, getViewModel().selectedCollection.getValue().toBundle(), item, 23, getViewModel().allAlbum.getValue(), this.sourceType, this.sourcePage);
                AppMethodBeat.o(13419);
            }
        }
    }

    @Override
    public void onSelectNumChanged(int selectedNum) {
        AppMethodBeat.i(13421);
        if (getParentFragment() instanceof BxMediaPickerFragment) {
            ((BxMediaPickerFragment) getParentFragment()).updateDoneButton(selectedNum);
        }
        AppMethodBeat.o(13421);
    }

    @Override
    public void onCapture() {
        AppMethodBeat.i(13424);
        if (getViewModel() == null || getViewModel().selectedCollection.getValue() == null) {
            AppMethodBeat.o(13424);
            return;
        }
        if (getViewModel().selectedCollection.getValue().maxSelectableReached()) {
            LuxToast.showPlainShort(LuxResourcesKt.getFormattedString(com.bx.imagepicker.R.string.max_select_count_tip, SelectionSpec.getSharedInstance().maxSelectable));
            AppMethodBeat.o(13424);
        } else {
            // Without an attached activity the permission request cannot start, so the tap is
            // ignored.
            if (getActivity() != null) {
                YppPermission.INSTANCE.requestStorage(getActivity(), "bxNormal", true, hasPermission -> requestCameraPermission(hasPermission));
            }
            AppMethodBeat.o(13424);
        }
    }

    @Override
    public void initData() {
        AppMethodBeat.i(13413);
        super.initData();
        if (getArguments() != null) {
            this.sourceType = getArguments().getString("sourceType");
            this.sourcePage = getArguments().getInt("source_page", 1);
        }
        AlbumMediaAdapter adapter = getAlbumAdapter();
        if (adapter != null) {
            adapter.setOnMediaClickListener(this);
            adapter.setOnSelectNumListener(this);
            adapter.setOnPhotoCaptureListener(this);
        }
        AppMethodBeat.o(13413);
    }

    @Override
    public void lazyLoad() {
        AppMethodBeat.i(13416);
        super.lazyLoad();
        if (getViewModel() != null) {
            getViewModel().imageCursor.observe(getActivity(), cursor -> bindCursor(cursor));
        }
        AppMethodBeat.o(13416);
    }
}
