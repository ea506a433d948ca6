/*
 * Shows the currently selected album items one per page in a ViewPager2, opening at the item that
 * was tapped, with an i/n counter in the toolbar. The selection is restored into a
 * SelectedItemCollection from the bundle passed to startForResult, and the state_selection list in
 * that same bundle feeds the adapter. Both the back path and the complete button finish with
 * RESULT_OK and the collection's data bundle; only source_page tells them apart, with -1 for back
 * and 1 for complete. currentPosition tracks the shown page, so the adapter hears only of real
 * page changes.
 */
package com.velvatra.android.luxalbum.ui.croppreview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.android.luxalbum.collection.SelectedItemCollection;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.preview.PreviewContentAdapter;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import java.util.List;

/**
 * 图片编辑选中预览页
 */
public class CropPreViewImageActivity extends BaseAppCompatActivity {

    @BindView(R2.id.view_pager)
    public ViewPager2 viewPager;
    @BindView(R2.id.tv_complete)
    public TextView tvComplete;
    private PreviewContentAdapter previewAdapter;
    private SelectedItemCollection selectedCollection;
    /**
     * -1 means no page has been recorded yet, so the first selection does not notify the adapter.
     */
    private int currentPosition = -1;
    private TextView pageCountView;


    private void onBackClicked(View view) {
        AppMethodBeat.i(4014);
        onBackPressed();
        AppMethodBeat.o(4014);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_crop_preview;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(4008);
        Intent dataIntent = new Intent();
        // Back does not cancel: it returns the selection just as completion does, marked with
        // source_page -1.
        dataIntent.putExtra("extra_result_bundle", selectedCollection.getDataBundle());
        dataIntent.putExtra("source_page", -1);
        setResult(Activity.RESULT_OK, dataIntent);
        finish();
        AppMethodBeat.o(4008);
    }

    /**
     * 带选中数据返回
     */
    private void finishWithSelection() {
        AppMethodBeat.i(4010);
        Intent dataIntent = new Intent();
        dataIntent.putExtra("extra_result_bundle", selectedCollection.getDataBundle());
        dataIntent.putExtra("source_page", 1);
        setResult(Activity.RESULT_OK, dataIntent);
        finish();
        AppMethodBeat.o(4010);
    }

    /**
     * 更新页面指示器
     */
    private void updatePageIndicator() {
        AppMethodBeat.i(4013);
        // Shows the 1-based page over the item count, e.g. current item 2 of 5 gives 3/5; an empty
        // adapter shows 0/0 instead of 1/0.
        int size = ((PreviewContentAdapter) viewPager.getAdapter()).getItemCount();
        if (size == 0) {
            pageCountView.setText("0/0");
            AppMethodBeat.o(4013);
            return;
        }
        int index = viewPager.getCurrentItem() + 1;
        pageCountView.setText(index + "/" + size);
        AppMethodBeat.o(4013);
    }

    /**
     * 启动预览页面
     *
     * @param activity   启动页面
     * @param bundle     上页页面含有的选中数据
     * @param item       预览的条目
     * @param rc_preview 请求码
     */
    public static void startForResult(Activity activity, Bundle bundle, AlbumItem item, int rc_preview) {
        AppMethodBeat.i(4000);
        Intent intent = new Intent(activity, CropPreViewImageActivity.class);
        // The bundle is read twice in initView: once to restore the collection, and once for the
        // state_selection list shown in the pager.
        intent.putExtra("extra_default_bundle", bundle);
        intent.putExtra("extra_item", item);
        activity.startActivityForResult(intent, rc_preview);
        AppMethodBeat.o(4000);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(4006);
        LuxToolbar toolbar = findViewById(R.id.toolbar);
        ToolbarItem activityIconItem = new ToolbarItem(1, R.string.back_icon);
        activityIconItem.setOnClickListener(this::onBackClicked);
        toolbar.addLeftItem(activityIconItem);

        // The counter view must exist before any page callback or updatePageIndicator call, so it
        // is set up ahead of the adapter.
        pageCountView = (TextView) toolbar.setCustomView(R.layout.toolbar_page_count);
        toolbar.setImmersionType(1);
        selectedCollection = new SelectedItemCollection(this);
        selectedCollection.restore(getIntent().getBundleExtra("extra_default_bundle"));
        previewAdapter = new PreviewContentAdapter(this);
        viewPager.setAdapter(previewAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(3985);
                PreviewContentAdapter adapter = (PreviewContentAdapter) viewPager.getAdapter();
                // The adapter is told of a page change only once a first position is known and
                // only when the page actually differs.
                if (currentPosition != -1 && currentPosition != position) {
                    adapter.onPageChanged(position);
                }
                currentPosition = position;
                updatePageIndicator();
                AppMethodBeat.o(3985);
            }
        });
        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        if (bundle != null) {
            List<AlbumItem> albumItemList = bundle.getParcelableArrayList("state_selection");
            if (albumItemList != null) {
                previewAdapter.addItems(albumItemList);
                previewAdapter.notifyDataSetChanged();
                AlbumItem selectedItem = getIntent().getParcelableExtra("extra_item");
                if (selectedItem != null) {
                    // The start page is found with indexOf, which relies on AlbumItem equality
                    // against the list items.
                    int selectedIndex = albumItemList.indexOf(selectedItem);
                    viewPager.setCurrentItem(selectedIndex, false);
                    // Recording the start index here means the next swipe counts as a change and
                    // notifies the adapter.
                    currentPosition = selectedIndex;
                }
            }
        }
        // Runs even when there is no bundle or list, which leaves the counter at 0/0.
        updatePageIndicator();
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View view) {
                AppMethodBeat.i(3990);
                finishWithSelection();
                AutoTrackerHelper.onViewClick(view);
                AppMethodBeat.o(3990);
            }
        });
        AppMethodBeat.o(4006);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
