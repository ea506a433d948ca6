/*
 * Full-screen image preview that lets the user page through an album, check or uncheck items, crop
 * one, and send the selection back to the caller. initView builds the views and restores
 * SelectedItemCollection from the intent bundle, then asks PreviewViewModel to load the album. The
 * cursor it posts reaches handleAlbumData, which builds AlbumItems and passes them to showItems
 * for the ViewPager2. The check, crop and next taps all act on the pager's current item, and
 * selection changes go through updateSelection, which keeps the thumbnail strip and next button in
 * step with the collection. returnResult builds the result from that collection.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.preview;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.bx.imagepicker.R;
import com.bx.imagepicker.R2;
import com.bx.imagepicker.imagepick.imagepicker.collection.SelectedItemCollection;
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.bx.imagepicker.imagepick.imagepicker.ui.crop.CropActivity;
import com.bx.imagepicker.imagepick.imagepicker.utils.IncapableCause;
import com.bx.imagepicker.imagepick.imagepicker.widget.CheckView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.ExpandViewTouchUtil;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Implements OnFragmentInteractionListener; its onClick slides both toolbars in or out.
 */
public class PreviewActivity extends BaseAppCompatActivity implements OnFragmentInteractionListener {
    @BindView(R2.id.tv_back)
    public TextView ivBack;
    @BindView(R2.id.iv_crop)
    public ImageView iv_crop;
    @BindView(R2.id.tv_crop)
    public TextView tv_crop;
    @BindView(R2.id.vp_main)
    public ViewPager2 viewPager;
    @BindView(R2.id.rv_select_list)
    public RecyclerView rVSelectList;
    @BindView(R2.id.top_toolbar)
    public FrameLayout mTopToolbar;
    @BindView(R2.id.bottom_toolbar)
    public ConstraintLayout mBottomToolbar;
    @BindView(R2.id.check_view)
    public CheckView mCheckView;
    @BindView(R2.id.tv_next)
    public LuxButton tvNextStep;

    /**
     * Strip of selected thumbnails. It is created only in setupSelectedList, and only when the
     * intent bundle has a state_selection list, so otherwise it stays null.
     */
    public PreViewSelectAdapter selectedAdapter;
    public PreviewContentAdapter contentAdapter;

    public PreviewViewModel viewModel;
    public SelectedItemCollection selectedCollection;
    public SelectionSpec selectionSpec;
    /**
     * Pager index last handled. It is -1 until showItems or a strip tap sets it, and while it is
     * -1 showPage skips its check view and strip refresh.
     */
    public int currentPosition = -1;

    public List<AlbumItem> albumItems;
    /**
     * Set by the first non-empty load, so later loads replace the items without jumping back to
     * the starting item.
     */
    public boolean initialDataLoaded;
    /**
     * Tells onClick which direction to slide the toolbars next.
     */
    public boolean toolbarsHidden = false;
    /**
     * True when nothing was selected on entry; onNextClicked then selects the current item before
     * it returns the result.
     */
    public boolean selectionEmpty = false;
    public String sourceType;
    /**
     * Read from source_page with a default of 1. Only the next button sends it back; back sends -1
     * instead.
     */
    public int sourcePage;

    /**
     * Starts the preview for a result from the fragment, so requestCode comes back to that
     * fragment. The bundle carries the selection state, defaultItem is the page to open on, and
     * album is the media to load. sourceType and sourcePage are echoed back in the result.
     */
    public static void start2(Fragment fragment, Bundle bundle, AlbumItem defaultItem, int requestCode, Album album, String sourceType, int sourcePage) {
        AppMethodBeat.i(15305);
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra("extra_default_bundle", bundle);
        intent.putExtra("extra_item", defaultItem);
        intent.putExtra("extra_album", album);
        intent.putExtra("sourceType", sourceType);
        intent.putExtra("source_page", sourcePage);
        fragment.startActivityForResult(intent, requestCode);
        AppMethodBeat.o(15305);
    }

    @Override
    public int getLayoutId() {
        AppMethodBeat.i(15307);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int onLayoutId = R.layout.activity_preview;
        AppMethodBeat.o(15307);
        return onLayoutId;
    }

    @Override
    public void initView() {
        AppMethodBeat.i(15311);
        super.initView();
        // Crop starts enabled; onCropClicked returns early unless iv_crop is selected.
        iv_crop.setSelected(true);
        tv_crop.setEnabled(true);
        ViewGroup.LayoutParams layoutParams = mTopToolbar.getLayoutParams();
        // The toolbar spans the status bar plus a 44dp bar. For example, a 72px status bar plus
        // 44dp at 3x density (132px) gives 204px.
        layoutParams.height = LuxStatusBarHelper.getStatusBarHeight(this) + LuxScreenUtil.dp2px(44f);
        mTopToolbar.setLayoutParams(layoutParams);
        // Widens the back button's touch target by 10dp.
        ExpandViewTouchUtil.expandTouchArea(ivBack, LuxScreenUtil.dp2px(10f));
        viewModel = ViewModelProviders.of(this).get(PreviewViewModel.class);
        albumItems = new ArrayList<>();
        selectedCollection = new SelectedItemCollection(this);
        selectionSpec = SelectionSpec.getSharedInstance();
        // When the spec is enabled, the check view is countable and is later fed checkedNumOf
        // numbers instead of a boolean.
        mCheckView.setCountable(selectionSpec.isEnabled());
        Bundle selectedState = getIntent().getBundleExtra("extra_default_bundle");
        // Selection state comes from the caller's bundle, or from the saved state that onCreate
        // puts in its place. selectionEmpty reflects only this initial state.
        selectedCollection.onCreate(selectedState);
        selectionEmpty = ListUtils.isEmpty(selectedCollection.asList());
        updateNextButton();
        contentAdapter = new PreviewContentAdapter(this);
        viewPager.setAdapter(contentAdapter);
        // Keeps one page alive on each side of the visible one.
        viewPager.setOffscreenPageLimit(1);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(15294);
                super.onPageSelected(position);
                // Every page change runs showPage, whether it came from a swipe or from
                // setCurrentItem.
                PreviewActivity.this.onPageChanged(position);
                AppMethodBeat.o(15294);
            }
        });
        // Must run before anything calls updateSelection or refreshSelectedList, because both read
        // selectedAdapter.
        setupSelectedList();
        Parcelable target = getIntent().getParcelableExtra("extra_album");
        // The album extra is used only when it is an Album; otherwise the shared spec's
        // selectedAlbum is used. With neither, nothing is loaded and the pager stays empty.
        Album album = target instanceof Album ? (Album) target : null;
        if (album == null) {
            album = SelectionSpec.getSharedInstance().selectedAlbum;
        }
        if (album != null) {
            viewModel.loadAlbumMedia(album);
        }
        viewModel.cursorData.observe(this, this::handleAlbumData);
        bindListeners();
        AppMethodBeat.o(15311);
    }

    /**
     * Turns the album cursor into AlbumItems, shows them, and closes the cursor. Before showing,
     * each selected item's file path, such as a crop output, is copied onto the album item with
     * the same id. A null cursor is ignored, and a closed cursor is logged and skipped.
     */
    public final void handleAlbumData(Cursor cursor) {
        AppMethodBeat.i(15313);
        if (cursor != null) {
            if (cursor.isClosed()) {
                LogUtil.log("PreviewActivity handleAlbumData cursor isClosed");
                AppMethodBeat.o(15313);
                return;
            }
            List<AlbumItem> data = new ArrayList<>();
            // Reads every row from a fresh cursor, which starts before its first row.
            while (cursor.moveToNext()) {
                data.add(AlbumItem.valueOf(cursor));
            }
            List<AlbumItem> allItems = selectedCollection.asList();
            if (!ListUtils.isEmpty(data) && !ListUtils.isEmpty(allItems)) {
                for (int i = 0; i < data.size(); i++) {
                    AlbumItem item = data.get(i);
                    for (AlbumItem allItem : allItems) {
                        // Matches by id rather than equals; if several selected items share an id,
                        // the last one's path wins.
                        if (item.id == allItem.id) {
                            item.setFilePath(allItem.getFilePath());
                        }
                    }
                }
            }
            showItems(data);
            cursor.close();
        }
        AppMethodBeat.o(15313);
    }

    /**
     * Empty data is ignored, so an empty load keeps whatever was shown before. On the first
     * non-empty load only, the pager jumps to the caller's extra_item, found with equals. If that
     * item is not in this album, indexOf gives -1 and the first item, index 0, is used instead.
     */
    public final void showItems(List<AlbumItem> data) {
        AppMethodBeat.i(15315);
        if (data.isEmpty()) {
            AppMethodBeat.o(15315);
            return;
        }
        albumItems.clear();
        albumItems.addAll(data);
        // albumItems keeps its own copy, which the strip's tap handler falls back to when the
        // adapter's list is empty.
        contentAdapter.setItems(data);
        if (!initialDataLoaded) {
            initialDataLoaded = true;
            // update state
            AlbumItem item = getIntent().getParcelableExtra("extra_item");
            int index = data.indexOf(item);
            if (index < 0) {
                LogUtil.log("发布动态，预览图片，不再该相册内：index is: " + index);
                index = 0;
                item = data.get(0);
            }
            // Jumps without animation. The check view and strip are refreshed directly below,
            // because showPage skips that step while currentPosition is still -1.
            viewPager.setCurrentItem(index, false);
            currentPosition = index;
            // update checked state
            updateCheckView(item);
            // update selected state
            refreshSelectedList(item);
        }
        AppMethodBeat.o(15315);
    }

    /**
     * Setting even a null listener makes the toolbars clickable, so taps on them are consumed
     * instead of reaching the pager behind them.
     */
    public final void bindListeners() {
        AppMethodBeat.i(15317);
        mCheckView.setOnClickListener(this::onCheckClicked);
        ivBack.setOnClickListener(this::onBackClicked);
        iv_crop.setOnClickListener(this::onCropClicked);
        tv_crop.setOnClickListener(this::onCropTextClicked);
        tvNextStep.setOnClickListener(this::onNextClicked);
        mTopToolbar.setOnClickListener(null);
        mBottomToolbar.setOnClickListener(null);
        AppMethodBeat.o(15317);
    }

    /**
     * Asks the collection whether the item may be added. A non-null IncapableCause is passed to
     * IncapableCause.handleCause and makes this return false, which also happens when it is called
     * from onCropClicked.
     */
    public final boolean isSelectable(AlbumItem item) {
        AppMethodBeat.i(15322);
        IncapableCause cause = selectedCollection.isAcceptable(item);
        IncapableCause.handleCause(cause);
        boolean selectable = cause == null;
        AppMethodBeat.o(15322);
        return selectable;
    }

    /**
     * Adds the item only if isSelectable allows it, then sets the check view to its number or a
     * tick, and calls updateSelection to add it to the strip. A refused item changes nothing here.
     */
    public final void selectItem(AlbumItem item) {
        AppMethodBeat.i(15319);
        if (isSelectable(item)) {
            selectedCollection.add(item);
            if (selectionSpec.isEnabled()) {
                mCheckView.setCheckedNum(selectedCollection.checkedNumOf(item));
            } else {
                mCheckView.setChecked(true);
            }
            updateSelection(item);
        }
        AppMethodBeat.o(15319);
    }

    /**
     * Toggles the item in the strip: it is removed if present and appended if absent. It must
     * therefore run exactly once per add to or remove from the collection, or the strip and
     * collection stop matching. It then hides an empty strip and refreshes the next button and the
     * highlight.
     */
    public final void updateSelection(AlbumItem item) {
        AppMethodBeat.i(15328);
        List<AlbumItem> selections = selectedAdapter.getData();
        if (selections != null) {
            int index = selections.indexOf(item);
            if (index > -1) {
                // removed
                selectedAdapter.remove(index);
            } else {
                selectedAdapter.addData(item);
            }
            setSelectedListVisible(selections.size() > 0);
        }
        updateNextButton();
        refreshSelectedList(item);
        AppMethodBeat.o(15328);
    }

    /**
     * Highlights currentItem in the strip and scrolls to it. An empty strip is left alone. An item
     * not in the strip still becomes selectedItem, so no thumbnail shows the mask.
     */
    public final void refreshSelectedList(AlbumItem currentItem) {
        AppMethodBeat.i(15332);
        List<AlbumItem> selections = selectedAdapter.getData();
        if (!ListUtils.isEmpty(selections)) {
            int index = selections.indexOf(currentItem);
            selectedAdapter.setSelectedItem(currentItem);
            selectedAdapter.notifyDataSetChanged();
            // ensure the current selected item is on the screen
            if (index > -1 && index < selections.size()) {
                rVSelectList.scrollToPosition(Math.max(index, 0));
            }
        }
        AppMethodBeat.o(15332);
    }

    public final void setSelectedListVisible(boolean show) {
        AppMethodBeat.i(15330);
        rVSelectList.setVisibility(show ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(15330);
    }

    private void onPageChanged(int position) {
        AppMethodBeat.i(15358);
        showPage(position);
        AppMethodBeat.o(15358);
    }

    /**
     * On a move to a different page, after the first load, it refreshes the check view and strip
     * for the item at position. It then stores position and hides both crop controls when the
     * pager's current item is a GIF.
     */
    public final void showPage(int position) {
        AppMethodBeat.i(15326);
        PreviewContentAdapter adapter = (PreviewContentAdapter) viewPager.getAdapter();
        if (adapter != null) {
            if (currentPosition != -1 && currentPosition != position) {
                AlbumItem oldItem = adapter.getItem(position);
                updateCheckView(oldItem);
                refreshSelectedList(oldItem);
            }
        }
        currentPosition = position;
        if (adapter != null) {
            AlbumItem newItem = adapter.getItem(viewPager.getCurrentItem());
            if (newItem != null) {
                if (newItem.isGif()) {
                    iv_crop.setVisibility(View.GONE);
                    tv_crop.setVisibility(View.GONE);
                } else {
                    iv_crop.setVisibility(View.VISIBLE);
                    tv_crop.setVisibility(View.VISIBLE);
                }
            }
        }
        AppMethodBeat.o(15326);
    }

    /**
     * In countable mode the check view shows the item's number; otherwise it shows a tick. Once
     * the collection's maximum is reached, an unchecked item's check view is disabled, while a
     * checked one stays enabled so it can still be unchecked.
     */
    public final void updateCheckView(AlbumItem item) {
        AppMethodBeat.i(15334);
        if (selectionSpec.isEnabled()) {
            int checkedNum = selectedCollection.checkedNumOf(item);
            mCheckView.setCheckedNum(checkedNum);
            if (checkedNum > 0) {
                mCheckView.setEnabled(true);
            } else {
                mCheckView.setEnabled(!selectedCollection.maxSelectableReached());
            }
        } else {
            boolean checked = selectedCollection.isSelected(item);
            mCheckView.setChecked(checked);
            if (checked) {
                mCheckView.setEnabled(true);
            } else {
                mCheckView.setEnabled(!selectedCollection.maxSelectableReached());
            }
        }
        AppMethodBeat.o(15334);
    }

    /**
     * The guard covers calls made before the view or the collection exist. With a selection, the
     * button widens from 48dp to 64dp to fit the count; for example, 3 items read 完成(3).
     */
    public final void updateNextButton() {
        AppMethodBeat.i(15321);
        if (tvNextStep == null || selectedCollection == null) {
            AppMethodBeat.o(15321);
            return;
        }
        if (selectedCollection.count() > 0) {
            ViewGroup.LayoutParams layoutParams = tvNextStep.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = LuxScreenUtil.dp2px(64f);
                tvNextStep.setLayoutParams(layoutParams);
            }
            tvNextStep.setText("完成(" + selectedCollection.count() + ")");
        } else {
            ViewGroup.LayoutParams layoutParams = tvNextStep.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = LuxScreenUtil.dp2px(48f);
                tvNextStep.setLayoutParams(layoutParams);
            }
            tvNextStep.setText("完成");
        }
        AppMethodBeat.o(15321);
    }

    /**
     * Builds the strip from the intent bundle's state_selection list rather than from
     * selectedCollection. It returns early, leaving selectedAdapter null, when either the bundle
     * or the list is missing. Tapping a thumbnail moves the pager to that item, or shows a toast
     * when the item is not in the current album.
     */
    public final void setupSelectedList() {
        AppMethodBeat.i(15324);
        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        if (bundle == null) {
            AppMethodBeat.o(15324);
            return;
        }
        ArrayList<AlbumItem> tempList = bundle.getParcelableArrayList("state_selection");
        if (tempList == null) {
            AppMethodBeat.o(15324);
            return;
        }
        selectedAdapter = new PreViewSelectAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rVSelectList.setLayoutManager(manager);
        rVSelectList.setAdapter(selectedAdapter);
        rVSelectList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                AppMethodBeat.i(15296);
                super.getItemOffsets(outRect, view, parent, state);
                // Left gap is 15dp for the first item of the strip, otherwise 10dp.
                outRect.left = LuxScreenUtil.dp2px(parent.getChildAdapterPosition(view) == 0 ? 15 : 10f);
                AppMethodBeat.o(15296);
            }
        });
        // The strip starts with the same entries as the bundle's selection list.
        selectedAdapter.setNewData(tempList);
        setSelectedListVisible(tempList.size() > 0);
        selectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view2, int position) {
                AppMethodBeat.i(15298);
                AlbumItem item = selectedAdapter.getItem(position);
                // Looks the item up with equals, falling back to albumItems when the adapter's
                // list is empty.
                List<AlbumItem> currentList = contentAdapter.getItems();
                if (ListUtils.isEmpty(currentList)) {
                    currentList = albumItems;
                }
                if (item != null && !ListUtils.isEmpty(currentList)) {
                    int index = currentList.indexOf(item);
                    if (index >= 0) {
                        viewPager.setCurrentItem(index, false);
                        currentPosition = index;
                    } else {
                        LuxToast.showShortWithoutIcon("不在当前相册");
                    }
                }
                AppMethodBeat.o(15298);
            }
        });
        AppMethodBeat.o(15324);
    }

    /**
     * Back still returns RESULT_OK with the current selection, but with source_page set to -1
     * instead of sourcePage.
     */
    @Override
    public void onBackPressed() {
        AppMethodBeat.i(15340);
        returnResult(-1);
        super.onBackPressed();
        AppMethodBeat.o(15340);
    }

    /**
     * Slides the top toolbar up and the bottom one down by their measured heights, or slides both
     * back. translationYBy is relative, so toolbarsHidden must match their actual position or they
     * drift further on each tap.
     */
    @Override
    public void onClick() {
        AppMethodBeat.i(15336);
        if (toolbarsHidden) {
            mTopToolbar.animate()
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .translationYBy(mTopToolbar.getMeasuredHeight())
                    .start();
            mBottomToolbar.animate()
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .translationYBy(-mBottomToolbar.getMeasuredHeight())
                    .start();
        } else {
            mTopToolbar.animate()
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .translationYBy(-mTopToolbar.getMeasuredHeight())
                    .start();
            mBottomToolbar.animate()
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .translationYBy(mBottomToolbar.getMeasuredHeight())
                    .start();
        }
        toolbarsHidden = !toolbarsHidden;
        AppMethodBeat.o(15336);
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        AppMethodBeat.i(15338);
        // onCreate later puts this saved bundle back as extra_default_bundle, so the restored
        // screen reads it in initView.
        selectedCollection.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
        AppMethodBeat.o(15338);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(15309);
        // A recreated screen starts from the selection it saved (crops included), not the
        // caller's bundle.
        if (savedInstanceState != null) {
            getIntent().putExtra("extra_default_bundle", savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        // Closes the screen when preview is disabled in the shared spec; the rest of onCreate
        // still runs.
        if (!SelectionSpec.getSharedInstance().enablePreview) {
            finish();
        }
        if (getIntent() != null) {
            sourceType = getIntent().getStringExtra("sourceType");
            sourcePage = getIntent().getIntExtra("source_page", 1);
        }
        AppMethodBeat.o(15309);
    }

    /**
     * Toggles the current page's item. Unchecking removes it from the collection, sets the check
     * view to Integer.MIN_VALUE in countable mode or unchecks it otherwise, and then lets
     * updateSelection drop it from the strip. Checking goes through selectItem and its limits.
     */
    private void onCheckClicked(View view) {
        AppMethodBeat.i(15356);
        AlbumItem item = contentAdapter.getItem(viewPager.getCurrentItem());
        if (item == null) {
            AppMethodBeat.o(15356);
            return;
        }
        if (selectedCollection.isSelected(item)) {
            selectedCollection.remove(item);
            if (selectionSpec.isEnabled()) {
                mCheckView.setCheckedNum(Integer.MIN_VALUE);
            } else {
                mCheckView.setChecked(false);
            }
            updateSelection(item);
        } else {
            selectItem(item);
        }
        AppMethodBeat.o(15356);
    }

    private void onBackClicked(View view) {
        AppMethodBeat.i(15354);
        onBackPressed();
        AppMethodBeat.o(15354);
    }

    /**
     * Opens CropActivity with request code 1 and the item's uri as input_uri. This happens only
     * when the item is already in the strip or can still be selected, so handleCropResult can add
     * it afterwards.
     */
    private void onCropClicked(View view) {
        AppMethodBeat.i(15352);
        if (!iv_crop.isSelected()) {
            AppMethodBeat.o(15352);
            return;
        }
        AlbumItem item = contentAdapter.getItem(viewPager.getCurrentItem());
        if (item == null) {
            AppMethodBeat.o(15352);
            return;
        }
        if (selectedAdapter.getData().contains(item) || isSelectable(item)) {
            Intent intent = new Intent(this, CropActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("input_uri", item.uri);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
        AppMethodBeat.o(15352);
    }

    /**
     * The text label forwards to the crop icon's click handler.
     */
    private void onCropTextClicked(View view) {
        AppMethodBeat.i(15350);
        iv_crop.performClick();
        AppMethodBeat.o(15350);
    }

    private void onNextClicked(View view) {
        AppMethodBeat.i(15348);
        // Only when nothing was selected on entry and nothing is selected now does the current
        // item get selected first. If selectItem refuses it, the result is returned empty.
        if (ListUtils.isEmpty(selectedCollection.asList()) && selectionEmpty) {
            AlbumItem item = contentAdapter.getItem(viewPager.getCurrentItem());
            if (item == null) {
                AppMethodBeat.o(15348);
                return;
            }
            selectItem(item);
        }
        returnResult(sourcePage);
        AppMethodBeat.o(15348);
    }

    /**
     * Always reports RESULT_OK with the collection's bundle and then finishes. The parameter
     * shadows the field, so back and next can send different pages.
     */
    public void returnResult(int sourcePage) {
        AppMethodBeat.i(15342);
        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", selectedCollection.getDataWithBundle());
        intent.putExtra("source_page", sourcePage);
        intent.putExtra("sourceType", sourceType);
        setResult(Activity.RESULT_OK, intent);
        finish();
        AppMethodBeat.o(15342);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        AppMethodBeat.i(15344);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            AppMethodBeat.o(15344);
            return;
        }
        // Request code 1 is the crop started in onCropClicked; results that are not RESULT_OK were
        // already dropped above.
        if (requestCode == 1 && data != null) {
            handleCropResult(data);
        }
        AppMethodBeat.o(15344);
    }

    /**
     * Applies the crop to the pager's current item, which must still be the item that was cropped.
     * It selects the item if needed and points both the strip entry and the pager item at the
     * output file as image/jpeg. It then writes the strip's list back into the collection.
     */
    public final void handleCropResult(Intent intent) {
        AppMethodBeat.i(15346);
        String outputPath = intent.getStringExtra("output_path");
        AlbumItem item = contentAdapter.getItem(viewPager.getCurrentItem());
        if (item == null) {
            AppMethodBeat.o(15346);
            return;
        }
        if (!selectedCollection.isSelected(item)) {
            selectItem(item);
        }
        List<AlbumItem> selections = selectedAdapter.getData();
        if (!ListUtils.isEmpty(selections)) {
            int index = selections.indexOf(item);
            if (index > -1) {
                // The strip entry is updated separately because it can be a different object that
                // is equal to the pager item, such as one restored from the bundle.
                AlbumItem tempItem = selectedAdapter.getItem(index);
                if (tempItem != null) {
                    tempItem.setFilePath(outputPath);
                    tempItem.uri = Uri.fromFile(new File(outputPath));
                    tempItem.mimeType = "image/jpeg";
                    selectedAdapter.setSelectedItem(tempItem);
                    selectedAdapter.notifyDataSetChanged();
                }
            }
        }
        item.setFilePath(outputPath);
        item.uri = Uri.fromFile(new File(outputPath));
        item.mimeType = "image/jpeg";
        contentAdapter.notifyItemChanged(viewPager.getCurrentItem());
        viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
        List<AlbumItem> selectedMedia = selectedAdapter.getData();
        if (!ListUtils.isEmpty(selectedMedia)) {
            // Passes the strip's list, now holding the cropped entry, to the collection's
            // overwrite, so the returned result carries the crop.
            selectedCollection.overwrite(selectedMedia, 1);
        }
        AppMethodBeat.o(15346);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }
}
