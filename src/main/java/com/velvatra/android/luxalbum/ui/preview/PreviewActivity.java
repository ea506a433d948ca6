/*
 * Restores the picker's selection from the launching bundle into a SelectedItemCollection. It then
 * fills a ViewPager2 either with the current album's items, loaded as a cursor through
 * PreviewViewModel, or with the selection itself. Items are added only once, after which the pager
 * jumps to the tapped item, and each page change refreshes the check mark, the crop button and the
 * highlighted thumbnail. Toggling, cropping and the done button all change that one collection,
 * which is turned back into a bundle when the screen closes; back and done both set RESULT_OK, so
 * callers tell them apart by source_page.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bx.imagepicker.imagepick.imagepicker.ui.preview.OnFragmentInteractionListener;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.collection.SelectedItemCollection;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.crop.CropActivity;
import com.velvatra.android.luxalbum.widget.CheckView;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's full-screen preview: pages through the album shown in the picker (or, without
 * one, through the chosen items), chooses or drops the page's item within the picker's limit,
 * crops it, and hands the choice back under "extra_result_bundle" with "source_page": -1 when
 * the user goes back to the grid, 1 when done.
 */
public class PreviewActivity extends BaseAppCompatActivity implements OnFragmentInteractionListener {

    /**
     * None of these views is assigned in this class, but initView uses them at once, so they must
     * be bound before it runs.
     */
    public ViewPager2 viewPager;
    public FrameLayout mTopToolbar;
    public ConstraintLayout mBottomToolbar;
    public RecyclerView rVSelectList;
    public CheckView mCheckView;
    public FrameLayout flBack;
    public TextView tv_crop;
    public TextView tv_check;
    public LinearLayout frCheckedView;
    public View viewCheckIcon;
    public TextView tvNextStep;

    /**
     * The working selection: it starts from extra_default_bundle, and returnResult sends it back.
     */
    public SelectedItemCollection selectedCollection;
    public PreviewContentAdapter contentAdapter;
    public PreViewSelectAdapter selectedAdapter;
    /**
     * Set by the first non-empty showItems, so that a second delivery does not append the same
     * items again.
     */
    public boolean itemsShown;
    public boolean toolbarsHidden;

    /**
     * Fragment variant, so the result arrives in the fragment's onActivityResult rather than the
     * activity's.
     */
    public static void start(Fragment fragment, Bundle bundle, AlbumItem item, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity(), bundle, item), requestCode);
    }

    public static void startForResult(Activity activity, Bundle bundle, AlbumItem item, int requestCode) {
        activity.startActivityForResult(intent(activity, bundle, item), requestCode);
    }

    private static Intent intent(Activity activity, Bundle bundle, AlbumItem item) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("extra_default_bundle", bundle);
        intent.putExtra("extra_item", item);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_preview;
    }

    @Override
    public void initView() {
        super.initView();
        selectedCollection = new SelectedItemCollection(this);
        // Must run before anything reads the collection, including the updateSelection call at the
        // end of initView.
        selectedCollection.onCreate(getIntent().getBundleExtra("extra_default_bundle"));
        contentAdapter = new PreviewContentAdapter(this);
        viewPager.setAdapter(contentAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateCheck();
            }
        });
        selectedAdapter = new PreViewSelectAdapter();
        rVSelectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rVSelectList.setAdapter(selectedAdapter);
        // A tapped thumbnail moves the pager only if that item is among the pager's items;
        // showItem ignores any other item.
        selectedAdapter.setOnItemClickListener((adapter, view, position) -> showItem(selectedAdapter.getItem(position)));
        flBack.setOnClickListener(view -> onBackPressed());
        frCheckedView.setOnClickListener(view -> toggleCurrent());
        tv_crop.setOnClickListener(view -> cropCurrent());
        tvNextStep.setOnClickListener(view -> returnResult(1));

        // With a current album, the pager pages through all of that album's items; with none, it
        // pages through only the chosen items.
        Album album = SelectionSpec.getInstance().currentAlbum;
        if (album != null) {
            PreviewViewModel viewModel = ViewModelProviders.of(this).get(PreviewViewModel.class);
            viewModel.cursorData.observe(this, this::showCursor);
            viewModel.loadCursor(album);
        } else {
            showItems(selectedCollection.asList());
        }
        // Fills the thumbnail row and the button label right away, even while the pager is still
        // empty and the cursor is loading.
        updateSelection();
    }

    /**
     * Reads each remaining row into an AlbumItem and then closes the cursor; a null or already
     * closed cursor, such as one delivered a second time, is ignored.
     */
    private void showCursor(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        List<AlbumItem> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            items.add(AlbumItem.valueOf(cursor));
        }
        cursor.close();
        showItems(items);
    }

    private void showItems(List<AlbumItem> items) {
        // An empty list leaves itemsShown false, so a later non-empty list can still fill the
        // pager.
        if (itemsShown || items.isEmpty()) {
            return;
        }
        itemsShown = true;
        contentAdapter.addItems(items);
        contentAdapter.notifyDataSetChanged();
        // The tapped item is found in the loaded list by equals; if it is absent, the pager stays
        // on its first page.
        AlbumItem item = getIntent().getParcelableExtra("extra_item");
        showItem(item);
        updateCheck();
    }

    private void showItem(AlbumItem item) {
        int index = contentAdapter.getItems().indexOf(item);
        if (index >= 0) {
            viewPager.setCurrentItem(index, false);
        }
    }

    /**
     * Returns null only while the pager has no items, which callers check before acting.
     */
    private AlbumItem currentItem() {
        if (contentAdapter.getItemCount() == 0) {
            return null;
        }
        return contentAdapter.getItem(viewPager.getCurrentItem());
    }

    private void toggleCurrent() {
        AlbumItem item = currentItem();
        if (item == null) {
            return;
        }
        // Removing is always allowed. Adding stops at the spec's maxSelectable, showing a toast
        // with that limit and leaving the views unchanged.
        if (selectedCollection.isSelected(item)) {
            selectedCollection.remove(item);
        } else if (selectedCollection.maxSelectableReached()) {
            LuxToast.show(ResourceUtils.getString(R.string.i, SelectionSpec.getInstance().maxSelectable));
            return;
        } else {
            selectedCollection.add(item);
        }
        updateCheck();
        updateSelection();
    }

    private void updateCheck() {
        AlbumItem item = currentItem();
        // checkedNumOf gives 0 for an unchosen item; the second item chosen shows 2 when the spec
        // is countable, and otherwise only the checked state.
        int number = item == null ? 0 : selectedCollection.checkedNumOf(item);
        viewCheckIcon.setSelected(number > 0);
        mCheckView.setSelected(number > 0);
        mCheckView.setText(number > 0 && SelectionSpec.getInstance().isCountable() ? String.valueOf(number) : "");
        // Cropping is offered only for a real item that is not a GIF.
        tv_crop.setVisibility(item == null || item.isGif() ? View.GONE : View.VISIBLE);
        selectedAdapter.setSelectedItem(item);
        selectedAdapter.notifyDataSetChanged();
    }

    private void updateSelection() {
        selectedAdapter.setNewData(selectedCollection.asList());
        // The thumbnail row is hidden while nothing is chosen; with three items chosen, the done
        // label ends in "(3)".
        rVSelectList.setVisibility(selectedCollection.count() > 0 ? View.VISIBLE : View.GONE);
        int count = selectedCollection.count();
        tvNextStep.setText(count > 0 ? "完成(" + count + ")" : "完成");
    }

    private void cropCurrent() {
        AlbumItem item = currentItem();
        if (item == null) {
            return;
        }
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("input_uri", item.getCropUri());
        // Request code 25 is the one onActivityResult waits for.
        startActivityForResult(intent, 25);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page showing now is taken as the cropped item, so this relies on the pager staying
        // on the same page while CropActivity is open.
        AlbumItem item = currentItem();
        if (requestCode != 25 || resultCode != RESULT_OK || data == null || item == null) {
            return;
        }
        Uri uri = data.getParcelableExtra("output_uri");
        if (uri == null) {
            return;
        }
        // The item is removed before its crop fields change and added afterwards, so the
        // collection holds it with the new uri, path and scale.
        boolean selected = selectedCollection.isSelected(item);
        if (selected) {
            selectedCollection.remove(item);
        }
        item.cropUri = uri;
        item.setFilePath(data.getStringExtra("output_path"));
        item.imageCropScale = data.getFloatExtra("image_crop_scale", 1);
        // An item that was already chosen goes back in regardless of the limit; an unchosen one
        // becomes chosen by cropping only if there is still room.
        if (selected || !selectedCollection.maxSelectableReached()) {
            selectedCollection.add(item);
        }
        // Redraws only the current page so that it shows the cropped image.
        contentAdapter.notifyItemChanged(viewPager.getCurrentItem());
        updateCheck();
        updateSelection();
    }

    /** A tap on the photo shows or hides both bars. */
    @Override
    public void onClick() {
        toolbarsHidden = !toolbarsHidden;
        int visibility = toolbarsHidden ? View.GONE : View.VISIBLE;
        mTopToolbar.setVisibility(visibility);
        mBottomToolbar.setVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        returnResult(-1);
    }

    /**
     * sourcePage is -1 for back and 1 for done; both send RESULT_OK together with the whole
     * current selection.
     */
    private void returnResult(int sourcePage) {
        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", selectedCollection.getDataWithBundle());
        intent.putExtra("source_page", sourcePage);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
