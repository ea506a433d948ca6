/*
 * Shows the video grid of the picker and routes taps to editing, cropping or recording screens.
 * initData reads sourceType and registers this fragment on the adapter, and lazyLoad observes the
 * view model's videoCursor to feed bindCursor. A tapped video is checked against duration limits,
 * then opened in VideoEditActivity or VideoCropActivity. The capture cell asks for storage, then
 * camera and audio permission, before opening the record route. Edit, crop and record all use
 * request code 8193, so onActivityResult handles the returned item in one place and writes it into
 * the selection.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.imagepicker.imagepick.ImagePicker;
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.bx.imagepicker.imagepick.imagepicker.listener.OnSelectNumListener;
import com.velvatra.android.luxalbum.model.Album;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.bx.imagepicker.imagepick.imagepicker.ui.adapter.AlbumMediaAdapter;
import com.bx.imagepicker.imagepick.imagepicker.ui.adapter.RecyclerViewCursorAdapter;
import com.bx.imagepicker.imagepick.imagepicker.ui.imgpicker.BxMediaPickerFragment;
import com.bx.imagepicker.imagepick.video.VideoCropActivity;
import com.bx.imagepicker.imagepick.video.VideoEditActivity;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.permission.YppPermission;
import com.velvatra.util.log.LogUtil;

import java.util.Arrays;

import kotlin.Unit;

public class VideoFragment extends MediaBaseFragment implements AlbumMediaAdapter.OnMediaClickListener, AlbumMediaAdapter.OnPhotoCapture, OnSelectNumListener {
    /**
     * This defaults to an empty string but becomes null if the arguments lack sourceType. It is
     * passed on to the record route and to navigateToCreateTimeline.
     */
    public String sourceType = "";

    /**
     * This runs after the storage request in onCapture. Only a grant there leads to the combined
     * camera-and-audio request.
     */
    private Unit requestRecordPermission(Boolean hasPermission) {
        AppMethodBeat.i(14976);
        if (hasPermission) {
            YppPermission.INSTANCE.requestCameraAndAudio(getActivity(), "bxNormal", recordGranted -> startRecord(recordGranted));
        }
        AppMethodBeat.o(14976);
        return null;
    }

    /**
     * The record route is opened for a result, with sourceType and isFromPublish set. A denied
     * camera or audio request does nothing.
     */
    private Unit startRecord(Boolean hasPermission) {
        AppMethodBeat.i(14978);
        if (hasPermission) {
            ARouter.getInstance().build("/album/record").withString("sourceType", this.sourceType).withBoolean("isFromPublish", true).navigation(getActivity(), 8193);
        }
        AppMethodBeat.o(14978);
        return null;
    }

    /**
     * This follows the same rules as the image tab's binding, except that a closed cursor is
     * logged before being ignored.
     */
    private final void bindCursor(Cursor cursor) {
        AppMethodBeat.i(14980);
        if (cursor == null) {
            AppMethodBeat.o(14980);
            return;
        }
        if (cursor.isClosed()) {
            LogUtil.log("VideoFragment observe.cursor closed");
            AppMethodBeat.o(14980);
            return;
        }
        if (getEmptyView() != null) {
            // The capture entry takes one cell, so only more rows than that count as content
            getEmptyView().setVisibility(cursor.getCount() > (SelectionSpec.getSharedInstance() != null && SelectionSpec.getSharedInstance().capture ? 1 : 0) ? 8 : 0);
            // The empty text is set on every bind, whether the empty view ends up shown or hidden.
            getEmptyView().setText("该相册中没有视频");
        }
        RecyclerViewCursorAdapter adapter = getAlbumAdapter();
        if (adapter != null) {
            adapter.swapCursor(cursor);
        }
        AppMethodBeat.o(14980);
    }

    public static VideoFragment newInstance(Bundle args) {
        AppMethodBeat.i(14959);
        VideoFragment mediaFragment = new VideoFragment();
        mediaFragment.setArguments(args);
        AppMethodBeat.o(14959);
        return mediaFragment;
    }

    @Override
    public void navigateToCreateTimeline(String sourceType) {
        AppMethodBeat.i(14972);
        super.navigateToCreateTimeline(this.sourceType);
        AppMethodBeat.o(14972);
    }

    @Override
    public void onMediaClick(Album album, AlbumItem item, int adapterPosition) {
        AppMethodBeat.i(14966);
        if (getViewModel() == null) {
            AppMethodBeat.o(14966);
            return;
        }
        if (getViewModel().selectedCollection.getValue() == null) {
            AppMethodBeat.o(14966);
            return;
        }
        // When videos are not selectable, the tap is ignored without a message, unlike onCapture,
        // which shows a toast.
        if (!getViewModel().selectedCollection.getValue().isVideoSelectable()) {
            AppMethodBeat.o(14966);
            return;
        }
        if (item != null && item.isVideo() && item.duration <= 3000L) {
            LuxToast.showPlainShort(LuxResourcesKt.getFormattedString(com.bx.imagepicker.R.string.video_too_short_tip, 3));
            AppMethodBeat.o(14966);
            return;
        }
        if (item != null && item.isVideo() && item.duration >= 600000L) {
            LuxToast.showPlainShort(LuxResourcesKt.getString(com.bx.imagepicker.R.string.video_too_long_tip));
            AppMethodBeat.o(14966);
            return;
        }
        if (item == null || !item.isVideo() || item.duration < ImagePicker.getInstance().getMaxVideoDuration() * 1000L) {
            Intent intent = new Intent(getActivity(), VideoEditActivity.class);
            // The item is stored in the fragment's own arguments bundle under DATA, and that
            // bundle becomes the intent extras. The editor therefore also receives everything the
            // fragment was created with.
            Bundle arguments = getArguments();
            if (arguments != null) {
                arguments.putParcelable("DATA", item);
            }
            intent.putExtras(arguments);
            startActivityForResult(intent, 8193);
            AppMethodBeat.o(14966);
            return;
        }
        // The crop screen receives only the item, not the fragment arguments.
        Intent intent2 = new Intent(getActivity(), VideoCropActivity.class);
        intent2.putExtra("DATA", item);
        startActivityForResult(intent2, 8193);
        AppMethodBeat.o(14966);
    }

    @Override
    public void onSelectNumChanged(int selectedNum) {
        AppMethodBeat.i(14974);
        if (getParentFragment() instanceof BxMediaPickerFragment) {
            ((BxMediaPickerFragment) getParentFragment()).updateDoneButton(selectedNum);
        }
        AppMethodBeat.o(14974);
    }

    @Override
    public void onCapture() {
        AppMethodBeat.i(14970);
        if (getViewModel() == null) {
            AppMethodBeat.o(14970);
            return;
        }
        if (getViewModel().selectedCollection.getValue() != null && !getViewModel().selectedCollection.getValue().isVideoSelectable()) {
            LuxToast.showPlainShort("图片和视频不能同时选择");
            AppMethodBeat.o(14970);
        } else {
            if (getActivity() != null) {
                YppPermission.INSTANCE.requestStorage(getActivity(), "bxNormal", true, hasPermission -> requestRecordPermission(hasPermission));
            }
            AppMethodBeat.o(14970);
        }
    }

    @Override
    public void initData() {
        AppMethodBeat.i(14961);
        super.initData();
        if (getArguments() != null) {
            this.sourceType = getArguments().getString("sourceType");
        }
        AlbumMediaAdapter adapter = getAlbumAdapter();
        if (adapter != null) {
            adapter.setOnMediaClickListener(this);
            adapter.setOnPhotoCaptureListener(this);
            adapter.setOnSelectNumListener(this);
        }
        AppMethodBeat.o(14961);
    }

    @Override
    public void lazyLoad() {
        AppMethodBeat.i(14963);
        super.lazyLoad();
        if (getActivity() != null && getViewModel() != null) {
            getViewModel().videoCursor.observe(getActivity(), cursor -> bindCursor(cursor));
        }
        AppMethodBeat.o(14963);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        AppMethodBeat.i(14968);
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for 8193 with RESULT_OK (-1), data and a view model are accepted. This
        // covers the edit, crop and record screens alike.
        if (requestCode == 8193 && resultCode == -1 && data != null && getViewModel() != null) {
            AlbumItem item = (AlbumItem) data.getParcelableExtra("DATA");
            if (item != null) {
                // The returned item goes to selectItems as a one-element list with collection type
                // 2. There it overwrites the shared selection in place and re-sets it, which
                // notifies observers.
                getViewModel().selectItems(Arrays.asList(item), 2);
            }
        }
        AppMethodBeat.o(14968);
    }
}
