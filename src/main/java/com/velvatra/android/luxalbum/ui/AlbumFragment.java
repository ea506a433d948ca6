/*
 * Shows the picker's media grid and routes taps, camera captures, crops and previews toward one
 * result for the host activity. initData builds the selection collection, grid and adapter.
 * initViews obtains the view model, and lazyLoad observes its cursor, passing each non-null open
 * cursor to the adapter through updateCursor. onMediaClick either returns a single item at once or
 * hands off to the video editor, the cropper (request 25) or the preview (request 23), and
 * onActivityResult merges what those screens send back into selectedItems. setResultAndFinish sets
 * result code 121 and finishes the host, packing the selection in one of three shapes chosen from
 * SelectionSpec.
 */
package com.velvatra.android.luxalbum.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseFragment;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.collection.SelectedItemCollection;
import com.velvatra.android.luxalbum.helper.CaptureStrategy;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.helper.dispatcher.PageDispatcher;
import com.velvatra.android.luxalbum.helper.dispatcher.PageEnum;
import com.velvatra.android.luxalbum.helper.dispatcher.PageWrapper;
import com.velvatra.android.luxalbum.listener.OnSelectNumListener;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.adapter.AlbumMediaAdapter;
import com.velvatra.android.luxalbum.ui.crop.CropActivity;
import com.velvatra.android.luxalbum.ui.preview.PreviewActivity;
import com.velvatra.android.luxalbum.utils.FixedGridLayoutManager;
import com.velvatra.android.luxalbum.utils.MediaStoreCompat;
import com.velvatra.android.luxalbum.video.VideoEditActivity;
import com.velvatra.hermes.comm.utils.PathUtils;
import com.bx.imagepicker.imagepick.imagepicker.widget.MediaGridInset;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.permission.YppPermission;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseFragment implements AlbumMediaAdapter.OnMediaClickListener, OnSelectNumListener, AlbumMediaAdapter.OnPhotoCapture {

    public TextView emptyView;

    /**
     * Scoped to the host activity when one is attached, so its cursorData is the instance shared
     * by everything asking that activity for ImagePickerViewModel.
     */
    public ImagePickerViewModel viewModel;
    /**
     * Handed to ImagePickerActivity in initData; every result path writes the final selection here
     * through overwrite before setResultAndFinish reads it.
     */
    public SelectedItemCollection selectedItems;
    public AlbumMediaAdapter adapter;
    /**
     * Created only when SelectionSpec.showCamera is set and stays null otherwise, which is why the
     * permission callback checks it.
     */
    public MediaStoreCompat mediaStoreCompat;
    public SelectionSpec selectionSpec;


    /**
     * The arguments are read later in initData, where SelectedItemCollection.onCreate receives
     * them.
     */
    public static AlbumFragment newInstance(Bundle args) {
        AppMethodBeat.i(3549);
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        AppMethodBeat.o(3549);
        return fragment;
    }

    @Override
    public void initData() {
        AppMethodBeat.i(3559);
        super.initData();

        selectionSpec =  SelectionSpec.getInstance();
        if (selectionSpec.showCamera) {
            mediaStoreCompat = new MediaStoreCompat(getActivity(), this);
            CaptureStrategy strategy = selectionSpec.captureStrategy;
            if (strategy == null) {
                Log.e(tag, "Don't forget to set CaptureStrategy.");
                AppMethodBeat.o(3559);
                return;
            }
            mediaStoreCompat.setCaptureStrategy(strategy);
        }

        selectedItems = new SelectedItemCollection(getActivity());
        // The collection is set up before the adapter is built at the end of this method, since
        // the adapter is constructed with it.
        selectedItems.onCreate(getArguments());

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof ImagePickerActivity) {
            ((ImagePickerActivity) activity).setSelectedItems(selectedItems);
        }

        RecyclerView mRecyclerView = rootView.findViewById(R.id.j0);
        emptyView = rootView.findViewById(R.id.G0);

        // A spanCount of 0 or less becomes 1, so the layout manager always gets at least one
        // column.
        int spanCount = Math.max(SelectionSpec.getInstance().spanCount, 1);
        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager(getActivity(), spanCount);
        mRecyclerView.setLayoutManager(layoutManager);
        int dimensionSpacing = getResources().getDimensionPixelSize(R.dimen.b);
        dimensionSpacing = Math.max(SelectionSpec.getInstance().currentPosition, dimensionSpacing);
        // The count check keeps the inset from being added a second time if initData runs again on
        // the same RecyclerView.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new MediaGridInset(spanCount, dimensionSpacing, true, LuxScreenUtil.dp2px(2)));
        }

        adapter = new AlbumMediaAdapter(getActivity(), selectedItems, mRecyclerView, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        adapter.registerOnMediaClickListener(this);
        adapter.registerOnSelectNumListener(this);
        adapter.registerOnPhotoCapture(this);
        AppMethodBeat.o(3559);


    }

    @Override
    public int getLayoutId() {
        return R.layout.p;
    }

    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onPhotoCapture() {
        AppMethodBeat.i(3597);
        // At the limit the camera is never opened; the toast formats R.string.i with
        // maxSelectable.
        if (selectedItems.maxSelectableReached()) {
            String toast = ResourceUtils.getString(R.string.i, selectionSpec.maxSelectable);
            LuxToast.show(toast);
            AppMethodBeat.o(3597);
            return;
        }
        if (getActivity() != null) {
            // The callback runs after the permission answer, so the activity and camera helper are
            // checked again there; it returns null as the callback's required return value.
            YppPermission.INSTANCE.requestCamera(getActivity(), "unknown", aBoolean -> {
                if (aBoolean && mediaStoreCompat != null && getActivity() != null) {
                    // This flag marks the capture path: when the crop result returns, the item's
                    // id is parsed from its URI and the flag is cleared.
                    selectionSpec.hideToolbar = true;
                    mediaStoreCompat.dispatchCaptureIntent(getActivity(), 24);
                }
                return null;
            });
        }
        AppMethodBeat.o(3597);
    }

    @Override
    public void onSelectNumChanged(int selectNum) {
        AppMethodBeat.i(3594);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            AppMethodBeat.o(3594);
            return;
        }
        if (activity instanceof ImagePickerActivity) {
            ((ImagePickerActivity) activity).updateConfirmButton(selectNum);
        }
        AppMethodBeat.o(3594);
    }

    @Override
    public void initViews() {
        AppMethodBeat.i(3552);
        super.initViews();
        if (getActivity() != null) {
            // Without an activity the view model falls back to this fragment's own scope and is
            // not shared.
            viewModel = ViewModelProviders.of(getActivity()).get(ImagePickerViewModel.class);
        } else {
            viewModel = ViewModelProviders.of(this).get(ImagePickerViewModel.class);
        }
        AppMethodBeat.o(3552);
    }

    @Override
    public void lazyLoad() {
        AppMethodBeat.i(3564);
        super.lazyLoad();
        if (viewModel != null) {
            // No observer is registered if initViews has not set viewModel yet; the activity is
            // the lifecycle owner, so the observer follows the activity rather than the fragment.
            viewModel.cursorData.observe(getActivity(), cursor -> updateCursor(cursor));
        }
        AppMethodBeat.o(3564);
    }

    private void updateCursor(Cursor cursor) {
        AppMethodBeat.i(3604);
        // Null and closed cursors are ignored, leaving the adapter on its previous data.
        if (cursor == null) {
            AppMethodBeat.o(3604);
            return;
        }
        if (cursor.isClosed()) {
            LogUtil.log("AlbumFragment observe.cursor closed");
            AppMethodBeat.o(3604);
            return;
        }
        if (emptyView != null) {
            int count = cursor.getCount();
            // The threshold is one row with showCamera and zero without: with the camera on, a
            // cursor of 1 row keeps the empty view visible and 2 rows hide it.
            emptyView.setVisibility(count > (selectionSpec != null && selectionSpec.showCamera ? 1 : 0) ? View.GONE : View.VISIBLE);
        }

        if (adapter != null) {
            adapter.swapCursor(cursor);
        }
        AppMethodBeat.o(3604);
    }

    @Override
    public void onMediaClick(Album album, AlbumItem item, int adapterPosition) {
        AppMethodBeat.i(3571);
        // A video of a video picker goes to the album's video editor, whose result the picker
        // hands straight back (request 8193).
        if (item.isVideo() && selectionSpec.isVideoOnly() && getActivity() != null) {
            getActivity().startActivityForResult(new Intent(getActivity(), VideoEditActivity.class).putExtra("DATA", item), 8193);
            AppMethodBeat.o(3571);
            return;
        }
        // Single selection: a page dispatcher gets the first choice, then startIndex decides
        // between returning the item at once and cropping it.
        if (selectionSpec.maxSelectable == 1) {
            PageDispatcher pageDispatcher = selectionSpec.pageDispatcher;
            if (pageDispatcher != null) {
                PageWrapper pageWrapper = pageDispatcher.dispatch(item);
                // Only an ALBUM_IMAGE source with a CROP_IMAGE or PREVIEW_IMAGE target ends here;
                // any other wrapper falls through to the startIndex rules below.
                if (pageWrapper.from == PageEnum.ALBUM_IMAGE) {
                    switch (pageWrapper.to) {
                        case CROP_IMAGE:
                            startCrop(item.uri);
                            AppMethodBeat.o(3571);
                            return;
                        case PREVIEW_IMAGE:
                            PreviewActivity.start(this, selectedItems.getDataWithBundle(), item, 23);
                            AppMethodBeat.o(3571);
                            return;
                    }
                }
            }

            // MODE_TWO returns the item's file path as a string, MODE_THREE returns the AlbumItem
            // itself, and any other mode sends the item to the cropper.
            if (selectionSpec.startIndex == SelectionSpec.MODE_TWO) {
                Intent result = new Intent();
                ArrayList<String> selectedUris = new ArrayList<>();
                selectedUris.add(PathUtils.INSTANCE.getFilePath(getContext(), item.uri));
                result.putStringArrayListExtra("extra_result_bundle", selectedUris);
                if (getActivity() != null) {
                    getActivity().setResult(121, result);
                    getActivity().finish();
                }
            } else if (selectionSpec.startIndex == SelectionSpec.MODE_THREE) {
                Intent result = new Intent();
                ArrayList<AlbumItem> albumItems = new ArrayList<>();
                albumItems.add(item);
                result.putParcelableArrayListExtra("extra_result_bundle", albumItems);
                if (getActivity() != null) {
                    getActivity().setResult(121, result);
                    getActivity().finish();
                }
            } else {
                startCrop(item.uri);
            }
        } else {
            // 裁剪不支持多选
            if (selectedItems.maxSelectableReached() && !selectedItems.isSelected(item)) {
                // The toast only shows for an item not yet selected; an already selected item
                // passes the check and still opens the preview.
                String toast = ResourceUtils.getString(R.string.i, SelectionSpec.getInstance().maxSelectable);
                LuxToast.show(toast);
                AppMethodBeat.o(3571);
                return;
            }
            PreviewActivity.start(this, selectedItems.getDataWithBundle(), item, 23);
        }
        AppMethodBeat.o(3571);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(3576);
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK and the picker's own 121 are handled; every other result code, such as a
        // cancel, is dropped.
        if (resultCode != Activity.RESULT_OK && resultCode != 121) {
            AppMethodBeat.o(3576);
            return;
        }
        // These requests return a bundle holding the selection list and its collection type, which
        // replace the current selection.
        if (requestCode == 23 || requestCode == 26 || requestCode == 27) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("extra_result_bundle");
                if (bundle != null) {
                    ArrayList<AlbumItem> selected = bundle.getParcelableArrayList("state_selection");
                    int collectionType = bundle.getInt("state_collection_type", 0);
                    if (selected != null) {
                        selectedItems.overwrite(selected, collectionType);
                    }

                    int from = data.getIntExtra("source_page", -1);
                    // Without a source_page the screen stays open and the confirm count and grid
                    // are refreshed; any other value finishes with the merged selection.
                    if (from == -1) {
                        onSelectNumChanged(selectedItems.count());
                        adapter.notifyDataSetChanged();
                    } else {
                        setResultAndFinish();
                    }
                }
            }
        } else if (requestCode == 24) {
            // Request 24 is the camera capture from onPhotoCapture; the new photo goes straight to
            // the cropper, whose answer comes back as request 25.
            startCrop(mediaStoreCompat.getCurrentPhotoUri());
        } else if (requestCode == 25) {
            handleCropResult(data);
        } else if (requestCode == 30 && data != null) {
            // Unlike request 25, this replaces the whole selection with this one item, under
            // collection type 0.
            Uri uri = data.getParcelableExtra("output_uri");
            ArrayList<AlbumItem> items = new ArrayList<>();
            AlbumItem item = new AlbumItem();
            item.cropUri = uri;
            if (SelectionSpec.getInstance().hideToolbar) {
                long id;
                try {
                    // For example a URI ending in /media/42 gives id 42; when the last segment is
                    // not a number parseId throws and the current time in milliseconds is used
                    // instead.
                    id = ContentUris.parseId(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    id = System.currentTimeMillis();
                }
                item.id = id;
                item.setFilePath(PathUtils.INSTANCE.getFilePath(getContext(), uri));
                item.uri = uri;

                SelectionSpec.getInstance().hideToolbar = false;
            }
            items.add(item);
            selectedItems.overwrite(items, 0);
            setResultAndFinish();
        }
        AppMethodBeat.o(3576);
    }

    /**
     * Started from the fragment so the crop result (request 25) arrives in this fragment's
     * onActivityResult and reaches handleCropResult.
     */
    public final void startCrop(Uri uri) {
        AppMethodBeat.i(3580);
        Intent intent = new Intent(getActivity(), CropActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("input_uri", uri);
        intent.putExtras(bundle);
        startActivityForResult(intent, 25);
        AppMethodBeat.o(3580);
    }

    public final void setResultAndFinish() {
        AppMethodBeat.i(3591);
        Intent intent = new Intent();
        // With one selectable item, MODE_THREE and MODE_FOUR return AlbumItems as parcelables and
        // every other mode returns their strings.
        if (selectionSpec.maxSelectable == 1) {
             if (selectionSpec.startIndex == SelectionSpec.MODE_THREE || selectionSpec.startIndex == SelectionSpec.MODE_FOUR) {
                intent.putParcelableArrayListExtra("extra_result_bundle", (ArrayList<? extends Parcelable>) selectedItems.asList());
            } else {
                intent.putStringArrayListExtra("extra_result_bundle", (ArrayList<String>) selectedItems.asListOfString());
            }
        } else {
            // With several selectable items the caller gets the full bundle plus a separate string
            // list under its own key.
            intent.putExtra("extra_result_bundle", selectedItems.getDataWithBundle());
            intent.putExtra("extra_result_bundle_list", (ArrayList<String>) selectedItems.asListOfString());
        }
        if (getActivity() != null) {
            getActivity().setResult(121, intent);
            getActivity().finish();
        }
        AppMethodBeat.o(3591);
    }

    /**
     * Appends the cropped image to the current selection rather than replacing it: with two items
     * already selected, the result holds three.
     */
    public final void handleCropResult(Intent data) {
        AppMethodBeat.i(3588);
        if (selectedItems == null || data == null) {
            AppMethodBeat.o(3588);
            return;
        }
        Uri uri = data.getParcelableExtra("output_uri");
        String outPutFile = data.getStringExtra("output_path");
        String inPutFile = data.getStringExtra("input_path");
        // A missing scale extra defaults to 1.
        float cropScale = data.getFloatExtra("image_crop_scale", 1);

        List<AlbumItem> items = new ArrayList<>();

        AlbumItem item = new AlbumItem();
        item.cropUri = uri;
        if (SelectionSpec.getInstance().hideToolbar) {
            long id;
            try {
                id = ContentUris.parseId(uri);
            } catch (Exception e) {
                e.printStackTrace();
                id = System.currentTimeMillis();
            }
            item.id = id;
            SelectionSpec.getInstance().hideToolbar = false;
        }
        item.uri = uri;
        // An empty or missing output_path falls back to resolving a path from the output URI.
        item.setFilePath(TextUtils.isEmpty(outPutFile) ? PathUtils.INSTANCE.getFilePath(getContext(), uri) : outPutFile);
        item.orgImagePath = inPutFile;
        item.imageCropScale = cropScale;
        items.add(item);

        List<AlbumItem> selectedUris = selectedItems.asList();
        selectedUris.addAll(items);

        // The merged list is written back with collection type 0 whatever type it had before.
        selectedItems.overwrite((ArrayList)selectedUris, 0);
        setResultAndFinish();
        AppMethodBeat.o(3588);
    }
}
