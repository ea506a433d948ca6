/*
 * Shows the selected images full screen in a pager with a horizontal thumbnail strip, and lets the
 * user delete images from the selection before returning it. Both the selection and the image list
 * come from the "extra_default_bundle" extra, and an optional "extra_item" picks the starting
 * page. Page changes, strip taps and deletions keep the pager page, the strip highlight and the
 * "current / total" counter on the next-step button in step, with currentIndex holding the last
 * recorded page. Next returns the selection bundle with RESULT_OK, and the listener's onClick
 * slides both toolbars in or out.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.edit;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.bx.bxui.common.IconfontTextView;
import com.bx.imagepicker.R;
import com.bx.imagepicker.R2;
import com.bx.imagepicker.imagepick.imagepicker.collection.SelectedItemCollection;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.bx.imagepicker.imagepick.imagepicker.ui.preview.OnFragmentInteractionListener;
import com.bx.imagepicker.imagepick.imagepicker.ui.preview.PreViewSelectAdapter;
import com.bx.imagepicker.imagepick.imagepicker.ui.preview.PreviewContentAdapter;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.base.ResourceUtils;

import java.util.List;

public class EditImageActivity extends BaseAppCompatActivity implements OnFragmentInteractionListener {

    @BindView(R2.id.viewPager)
    public ViewPager2 viewPager;
    @BindView(R2.id.ivBack)
    public IconfontTextView ivBack;
    @BindView(R2.id.tvNextStep)
    public LuxButton tvNextStep;
    @BindView(R2.id.mTopToolbar)
    public FrameLayout mTopToolbar;
    @BindView(R2.id.rVList)
    public RecyclerView rVList;
    @BindView(R2.id.llDelete)
    public LinearLayout llDelete;
    @BindView(R2.id.mBottomToolbar)
    public ConstraintLayout mBottomToolbar;
    /**
     * -1 means no page has been recorded yet; onPageChanged uses this to skip the strip update on
     * the first selection.
     */
    public int currentIndex = -1;
    public SelectedItemCollection selectedItems;
    public PreViewSelectAdapter selectAdapter;
    public PreviewContentAdapter contentAdapter;
    /**
     * Tracks whether the toolbars are slid away, so onClick knows which direction to move them.
     */
    public boolean toolbarHidden = false;


    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        // Fullscreen is switched on as a side effect of reporting the layout id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_edit_image;
    }

    @Override
    public void initView() {
        super.initView();

        //设置状态栏高度
        ViewGroup.LayoutParams mTopToolbarLayoutParams = mTopToolbar.getLayoutParams();
        // Example: a 72px status bar plus 44dp at density 3 (132px) gives a 204px toolbar, so the
        // bar's content sits below the status bar.
        mTopToolbarLayoutParams.height = LuxStatusBarHelper.getStatusbarHeight(this) + LuxScreenUtil.dp2px(44);
        mTopToolbar.setLayoutParams(mTopToolbarLayoutParams);

        selectedItems = new SelectedItemCollection(this);

        // The same bundle is read again below for the list that the pager and strip display.
        selectedItems.restoreFromBundle(getIntent().getBundleExtra("extra_default_bundle"));

        contentAdapter = new PreviewContentAdapter(EditImageActivity.this);
        viewPager.setAdapter(contentAdapter);
        // One page is kept alive on each side of the visible one.
        viewPager.setOffscreenPageLimit(1);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                onPageChanged(position);
            }
        });

        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        if (bundle != null) {
            // The strip must be built before removeFromStripAndScroll runs, because that method
            // reads selectAdapter.
            List<AlbumItem> items = bundle.getParcelableArrayList("state_selection");
            if (items != null) {
                setupSelectStrip(items);
                contentAdapter.setItems(items);
                AlbumItem item = getIntent().getParcelableExtra("extra_item");
                if (item != null) {
                    int index = items.indexOf(item);
                    // The jump is made without animation. If a page callback fires here,
                    // currentIndex is still -1 and onPageChanged skips the strip, so the highlight
                    // is applied explicitly just below.
                    viewPager.setCurrentItem(index, false);
                    currentIndex = index;
                    removeFromStripAndScroll(item);
                }
            }
        }

        // Sets the first counter text, e.g. starting on index 2 of 5 items shows 3 and 5.
        updateCounter();
        llDelete.setOnClickListener(v -> onDeleteClick(v));
        tvNextStep.setOnClickListener(v -> onNextClick(v));
        ivBack.setOnClickListener(v -> onBackClick(v));
        //避免事件穿透
        mTopToolbar.setOnClickListener(null);
        // Setting even a null listener makes a view clickable, so both toolbars consume taps
        // instead of passing them to the views behind them.
        mBottomToolbar.setOnClickListener(null);
    }


    private void onBackClick(View view) {
        finish();
    }

    private void onNextClick(View view) {
        Intent intent = new Intent();
        // The caller reads the possibly reduced selection under "extra_result_bundle".
        intent.putExtra("extra_result_bundle", selectedItems.toBundle());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onDeleteClick(View view) {
        // Deleting the last remaining image empties the selection and goes straight through the
        // next-step handler, which returns that empty selection and finishes.
        if (contentAdapter.getItemCount() == 1) {
            selectedItems.clear();
            tvNextStep.performClick();
            return;
        }
        AlbumItem currentItem = contentAdapter.getItem(viewPager.getCurrentItem());
        if (currentItem == null) {
            return;
        }
        // Only a selected item is removed, otherwise the tap does nothing; it leaves the
        // selection, then the strip, then the pager list, and the counter is refreshed.
        if (selectedItems.isSelected(currentItem)) {
            selectedItems.remove(currentItem);
            unselectStripItem(currentItem);
            List<AlbumItem> items = contentAdapter.getItems();
            if (!ListUtils.isEmpty(items)) {
                int indexOf = items.indexOf(currentItem);
                if (indexOf >= 0) {
                    items.remove(indexOf);
                }
                contentAdapter.notifyItemRemoved(indexOf);
                updateCounter();
            }
        }
    }


    /**
     * Removes the item from the strip and moves the highlight to whatever now sits at its old
     * index, e.g. removing B from A, B, C highlights C.
     */
    public final void unselectStripItem(AlbumItem item) {
        List<AlbumItem> originList = selectAdapter.getData();
        if (originList != null) {
            int indexOf = originList.indexOf(item);
            if (indexOf > -1) {
                selectAdapter.remove(indexOf);
                AlbumItem stripItem = selectAdapter.getItem(indexOf);
                selectAdapter.setSelectedItem(stripItem);
                selectAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Builds the horizontal thumbnail strip over the given list; tapping a thumbnail jumps the
     * pager to the same item without animation.
     */
    public final void setupSelectStrip(List<AlbumItem> items) {
        selectAdapter = new PreViewSelectAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rVList.setLayoutManager(layoutManager);
        rVList.setAdapter(selectAdapter);
        rVList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The left inset is 15dp for the strip's first item, and 10dp otherwise.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = LuxScreenUtil.dp2px(15);
                } else {
                    outRect.left = LuxScreenUtil.dp2px(10);
                }
            }
        });
        selectAdapter.setNewData(items);
        selectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AlbumItem item = selectAdapter.getItem(position);
                List<AlbumItem> items = contentAdapter.getItems();
                if (item == null || ListUtils.isEmpty(items)) {
                    return;
                }
                int indexOf = items.indexOf(item);
                // A strip item missing from the pager list gets a toast instead of a jump.
                if (indexOf >= 0) {
                    viewPager.setCurrentItem(indexOf, false);
                    currentIndex = indexOf;
                } else {
                    LuxToast.showShortWithoutIcon("不在当前相册");
                }
            }
        });
    }

    /**
     * Called on each pager selection. The strip follows only when a page was already recorded and
     * the index changed, while currentIndex and the counter are updated whenever an adapter
     * exists.
     */
    public void onPageChanged(int selectIndex) {
        PreviewContentAdapter adapter = (PreviewContentAdapter) viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int preIndex = currentIndex;
        if (preIndex != -1 && preIndex != selectIndex) {
            removeFromStripAndScroll(adapter.getItem(selectIndex));
        }

        currentIndex = selectIndex;
        updateCounter();
    }

    public final void updateCounter() {
        PreviewContentAdapter adapter = (PreviewContentAdapter) viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int total = adapter.getItemCount();
        if (total == 0) {
            // An empty pager shows 0 and 0 rather than 1 and 0.
            tvNextStep.setText(ResourceUtils.getString(R.string.edit_next_step_format, 0, 0));
            return;
        }
        // The counter is 1-based: page index 0 of 4 items shows 1 and 4.
        int selectIndex = viewPager.getCurrentItem() + 1;
        tvNextStep.setText(ResourceUtils.getString(R.string.edit_next_step_format, selectIndex, total));
    }


    /**
     * Nothing is removed here: the item is highlighted in the strip and the strip scrolls to it.
     */
    public final void removeFromStripAndScroll(AlbumItem selectedItem) {
        List<AlbumItem> items = selectAdapter.getData();
        if (ListUtils.isEmpty(items)) {
            return;
        }
        int indexInSelection = items.indexOf(selectedItem);
        // The highlight is set even when the item is absent. The scroll is only made for an index found
        // in the strip.
        selectAdapter.setSelectedItem(selectedItem);
        selectAdapter.notifyDataSetChanged();
        // 滚动到选中项
        if (indexInSelection > -1 && indexInSelection < items.size()) {
            rVList.scrollToPosition(Math.max(indexInSelection, 0));
        }
    }

    @Override
    public void onClick() {
        // translationYBy moves each toolbar relative to its current offset by its measured height.
        // Hiding slides the top bar up and the bottom bar down, and showing reverses both.
        if (toolbarHidden) {
            mTopToolbar.animate().setInterpolator(new FastOutSlowInInterpolator())
                    .translationYBy(mTopToolbar.getMeasuredHeight()).start();
            mBottomToolbar
                    .animate()
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .translationYBy(-mBottomToolbar.getMeasuredHeight())
                    .start();
        } else {
            mTopToolbar.animate().setInterpolator(new FastOutSlowInInterpolator())
                    .translationYBy(-mTopToolbar.getMeasuredHeight()).start();
            mBottomToolbar
                    .animate()
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .translationYBy(mBottomToolbar.getMeasuredHeight())
                    .start();
        }
        // The flag flips as soon as the animations start, not when they finish.
        toolbarHidden = !toolbarHidden;
    }
}
