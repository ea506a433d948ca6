/*
 * Shows the items of the static mediaItems list in a swipeable pager, starting at the "currentid"
 * index, and returns a result when the done text is tapped. When BitmapUtil.enabled is false and
 * BitmapUtil.paused is true, it works as a multi-select preview. A check button on each page then
 * adds or removes that item in the shared BitmapUtil.selectedItems, capped at BitmapUtil.maxCount,
 * and the done text and original-size box follow the count. Otherwise the title reads 预览 and the
 * original-size box is hidden. currentPosition, kept by the page listener, decides which item the
 * done and check taps act on.
 */
package com.bx.album.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.album.R;
import com.bx.album.ui.CheckableImageView;
import com.bx.album.ui.adapter.PhotoViewPagerAdapter;
import com.bx.core.base.BaseActivity;
import com.bx.core.common.MediaItem;
import com.bx.core.utils.BitmapUtil;
import com.bx.core.utils.FileUtils;
import com.elralix.ui.widget.viewpager.ViewPagerFixed;
import com.velvatra.lux.widget.toast.LuxToast;

import java.util.ArrayList;
import java.util.Iterator;

public class PhotoViewPagerActivity extends BaseActivity {


    @BindView(5733)
    public CheckableImageView right_title_Button;

    @BindView(6005)
    public TextView tvTitleSendPhoto;

    @BindView(5737)
    public RelativeLayout rlBottomContainer;

    @BindView(5123)
    public CheckBox cbOriginal;

    @BindView(6076)
    public ViewPagerFixed viewPhotoPager;

    /**
     * Static, and must be assigned before launch. onDestroy of a finishing page clears this list
     * object, which also empties it for any other holder of the same reference; a page the system
     * takes down to make again keeps it for the new page.
     */
    public static ArrayList<MediaItem> mediaItems;

    /**
     * Starting page index, read from the "currentid" extra.
     */
    public int currentId;

    @Override
    public void initView() {

        // getIntExtra falls back to 0, so a missing index starts at the first page.
        if (getIntent() != null && getIntent().getExtras() != null)
            currentId = getIntent().getIntExtra("currentid", 0);

        // This test is the exact negation of the one guarding updateSendButton in initializeData,
        // so the count label is set up only in the multi-select branch.
        if (BitmapUtil.enabled || !BitmapUtil.paused) {

            setTitle2("预览");
            tvTitleSendPhoto.setTextColor(getResources().getColor(R.color.send_text_enabled));
            tvTitleSendPhoto.setText(getResources().getString(R.string.done));
            cbOriginal.setVisibility(View.GONE);
        } else {

            setTitle2("");
            right_title_Button.setImageResource(R.drawable.photo_check_selector);
            right_title_Button.setVisibility(View.VISIBLE);

            // The listener is attached only in the multi-select branch, so elsewhere toggling the
            // box never changes BitmapUtil.multiSelect.
            cbOriginal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    BitmapUtil.multiSelect = isChecked;
                    updateOriginalText(isChecked);
                }
            });

        }
        initializeData();
    }

    public void initializeData() {

        // If no list was assigned before launch, the pager is left without an adapter.
        if (mediaItems == null) {

            return;
        }

        // The counter is resynced from the selection list, so the max check in onClickEvent starts
        // from the real number of selected items.
        BitmapUtil.selectedCount = BitmapUtil.selectedItems.size();

        // The adapter gets its own copy, so clearing mediaItems in onDestroy does not empty the
        // list the pager is showing.
        ArrayList<MediaItem> cacheMediaItems = new ArrayList<MediaItem>(mediaItems);
        PhotoViewPagerAdapter adapter = new PhotoViewPagerAdapter(this, cacheMediaItems);
        // The listener is added before setCurrentItem, so a jump to a non-zero index updates
        // currentPosition and the check mark.
        viewPhotoPager.addOnPageChangeListener(pageChangeListener);
        viewPhotoPager.setAdapter(adapter);
        viewPhotoPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.photo_pager_margin));
        viewPhotoPager.setCurrentItem(currentId);

        // ViewPager reports a page change only when the index differs from the current one. For
        // index 0, onPageSelected does not run, so the check mark is set here instead.
        if (currentId == 0 && mediaItems.size() > currentId) {

            MediaItem item = mediaItems.get(currentId);
            if (item != null) {

                right_title_Button.setChecked(item.isSelected());
            }
        }

        if (!BitmapUtil.enabled && BitmapUtil.paused) {

            updateSendButton();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_view_pager;
    }

    @OnClick({6005, 5733})
    public void onClickEvent(View view) {

        int id = view.getId();

        if (id == R.id.tv_title_send_photo) { //发送照片

            // With paused set, the caller gets only RESULT_OK with no data. Otherwise the file
            // path of the page on screen goes back under "imagepath".
            if (BitmapUtil.paused) {

                setResult(Activity.RESULT_OK);
                finish();
            } else {

                // Nothing happens if currentPosition is outside the list, for example after the
                // list was cleared.
                if (mediaItems != null && mediaItems.size() > currentPosition) {

                    MediaItem mediaItem = mediaItems.get(currentPosition);
                    Intent intent = new Intent();
                    intent.putExtra("imagepath", mediaItem.filePath);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            }

        } else if (id == R.id.right_title_button) { //选择按钮

            if (mediaItems != null && mediaItems.size() > currentPosition) {

                // The button is toggled first, and its new state decides whether the item is added
                // or removed.
                right_title_Button.toggle();
                MediaItem mediaItem = mediaItems.get(currentPosition);

                // Example: with maxCount 9 and 9 items selected, checking a tenth item flips the
                // button on, so it is switched back off and a toast is shown. Unchecking still
                // works at the limit.
                if (BitmapUtil.selectedCount >= BitmapUtil.maxCount && right_title_Button.isChecked()) {

                    right_title_Button.setChecked(false);
                    LuxToast.showShortWithoutIcon(getString(R.string.max_select_reached));
                    return;
                }

                if (right_title_Button.isChecked()) {

                    BitmapUtil.selectedCount += 1;
                    mediaItem.setSelected(true);
                    right_title_Button.setChecked(true);
                    BitmapUtil.selectedItems.add(mediaItem);
                } else {

                    BitmapUtil.selectedCount -= 1;
                    mediaItem.setSelected(false);
                    right_title_Button.setChecked(false);
                    // Entries are matched by id rather than by object, and every entry with that
                    // id is removed. A duplicate, or a different MediaItem instance for the same
                    // media, is dropped as well.
                    Iterator<MediaItem> iterator = BitmapUtil.selectedItems.iterator();
                    while (iterator.hasNext()) {
                        MediaItem Item = iterator.next();
                        if (Item != null && Item.id.equals(mediaItem.id)) {
                            iterator.remove();
                        }
                    }
                }

                updateSendButton();
            }
        }
    }

    public final void updateOriginalText(boolean isChecked) {

        // The label is computed by FileUtils from the current selection and whether the box is
        // checked.
        cbOriginal.setText(FileUtils.getOriginalSizeText(this, BitmapUtil.selectedItems, isChecked));
    }

    public final void updateSendButton() {

        int count = BitmapUtil.selectedCount;
        // With nothing selected, the done text takes the disabled color and is made unclickable.
        // With, say, 3 selected, it shows the done_with_count text filled with "3".
        if (count > 0) {

            tvTitleSendPhoto.setText(String.format(getResources().getString(R.string.done_with_count), String.valueOf(count)));
            tvTitleSendPhoto.setTextColor(getResources().getColor(R.color.send_text_enabled));
            tvTitleSendPhoto.setClickable(true);
        } else {

            tvTitleSendPhoto.setText(getResources().getString(R.string.done));
            tvTitleSendPhoto.setTextColor(getResources().getColor(R.color.send_text_disabled));
            tvTitleSendPhoto.setClickable(false);
        }

        // The original-size text depends on the selection, so it is refreshed here as well.
        updateOriginalText(cbOriginal.isChecked());
    }

    /**
     * Index of the page on screen, kept by pageChangeListener; it starts at 0 to match the pager's
     * first page.
     */
    public int currentPosition = 0;

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            currentPosition = position;

            if (mediaItems != null && mediaItems.size() > currentPosition) {

                MediaItem item = mediaItems.get(currentPosition);
                if (item != null) {

                    // The check mark reflects the newly shown item's own selected flag.
                    right_title_Button.setChecked(item.isSelected());
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Restores the original-size box from the shared flag each time the page returns. In the
        // multi-select branch, a change of state runs the listener, which writes the same value
        // back and refreshes the text.
        if (!BitmapUtil.enabled) {
            cbOriginal.setChecked(BitmapUtil.multiSelect);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (isFinishing() && mediaItems != null) {
            mediaItems.clear();
            mediaItems = null;
        }
    }
}
