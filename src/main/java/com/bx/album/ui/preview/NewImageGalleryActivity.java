/*
 * Full-screen pager for a list of pictures and videos passed in through the launching Intent. It
 * shows a position-of-count title, and a tap, the back key or a drag dismissal all close it
 * through closeGallery. readIntentExtras fills picUrlModels and photoPosition before initViewPager
 * builds the ImageGalleryAdapter, and this activity is that adapter's listener, so page changes,
 * taps, long presses and load results come back here. photoPosition is shared state:
 * onPageSelected keeps it on the current page, and the long-press save flow downloads that item.
 * Saving goes through storage permission, then image download, then insertion into the album, and
 * the download and album steps end in a success or failure toast. When has_more_album is set,
 * pulling past the right edge opens the user's album page.
 */
package com.bx.album.ui.preview;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.album.R;
import com.bx.album.R2;
import com.bx.bxui.common.BXDialogHelp;
import com.bx.bxui.horizontalrefresh.BxHorizontalMoreCallBack;
import com.bx.bxui.horizontalrefresh.BxHorizontalAboveMoreLayout;
import com.bx.bxui.horizontalrefresh.RightGotoAlbumHeader;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.core.base.BaseActivity;
import com.bx.core.common.YppImageLoader;
import com.bx.core.ui.DragViewPager;
import com.bx.core.utils.BottomDialogUtil;
import com.bx.media.AudioHelper;
import com.bx.repository.model.gaigai.entity.PicUrlModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.android.amumu.cache2.album.AlbumUtils;
import com.velvatra.android.amumu.cache2.album.Result;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.tracker.annotation.PageId;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.permission.Permissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@Route(path = "/bximage/preview")
@PageId(name = "PageId-6FFHHGCA")
public class NewImageGalleryActivity extends BaseActivity implements ImageGalleryAdapter.IPagerGalleryListener {

    /**
     * Items to page through, read from the key_picurl_model extra; null if the extra or the Intent
     * is absent, a case isVideoAt and updateTitle check for.
     */
    public ArrayList<PicUrlModel> picUrlModels;
    /**
     * Index of the current page: it starts from the intent extra or saved state, then
     * onPageSelected overwrites it on every page change.
     */
    public int photoPosition;

    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    @BindView(R2.id.view_pager)
    public DragViewPager mViewPager;
    @BindView(R2.id.horizontal_more_layout)
    public BxHorizontalAboveMoreLayout horizontalMoreLayout;

    public ImageGalleryAdapter galleryAdapter;
    public Dialog loadingDialog;

    /**
     * Pages whose image reported a successful load; only true is ever stored, so a failed load
     * leaves the position absent rather than false.
     */
    public final SparseBooleanArray loadedPositions = new SparseBooleanArray();

    @BindView(R2.id.title_container)
    public FrameLayout titleContainer;

    public String userId;
    /**
     * Enables the right-edge pull to the album page; stays false when the extra is missing.
     */
    public boolean hasMoreAlbum = false;
    public String pageFrom;

    public NewImageGalleryActivity() {
        AppMethodBeat.i(11225);
        AppMethodBeat.o(11225);
    }

    /**
     * readIntentExtras must run before initViewPager and updateTitle, since both read picUrlModels
     * and photoPosition.
     */
    @Override
    public void initView() {
        AppMethodBeat.i(11231);
        super.initView();
        readIntentExtras();
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.gallery_title_text));
        titleContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.gallery_title_background));
        initViewPager();
        updateTitle(photoPosition);
        AppMethodBeat.o(11231);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_new_image_gallery;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(11229);
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // After recreation, restores the page that onSaveInstanceState stored under
        // STATE_POSITION, defaulting to 0.
        if (savedInstanceState != null) {
            photoPosition = savedInstanceState.getInt("STATE_POSITION", 0);
        }
        // Pushes the title below the status bar by its height; titleContainer is used here, so it
        // must already be bound once super.onCreate returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleContainer.setPadding(0, LuxStatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
        // Created once and reused: downloadImage shows it and showSaveToast dismisses it.
        loadingDialog = BXDialogHelp.createTipDialog(this);
        //音频管理
        AudioHelper.initialize(this);
        AppMethodBeat.o(11229);
    }

    public void readIntentExtras() {
        AppMethodBeat.i(11232);
        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast: the extra must hold an ArrayList of PicUrlModel; a missing extra
            // gives null.
            picUrlModels = (ArrayList<PicUrlModel>) intent.getSerializableExtra("key_picurl_model");
            photoPosition = intent.getIntExtra("key_photo_position", 0);
            hasMoreAlbum = intent.getBooleanExtra("has_more_album", false);
            userId = intent.getStringExtra("uid");
            pageFrom = intent.getStringExtra("page_from");
        }
        AppMethodBeat.o(11232);
    }

    public final void initViewPager() {
        AppMethodBeat.i(11234);
        // Both drag-close callbacks end in closeGallery, so a drag dismissal gets the same exit
        // animation as a tap or the back key.
        mViewPager.setIAnimClose(new DragViewPager.IAnimClose() {
            @Override
            public void onAnimCloseView(View view) {
                AppMethodBeat.i(11202);
                finishActivity(NewImageGalleryActivity.this);
                AppMethodBeat.o(11202);
            }

            @Override
            public void onAnimClose() {
                AppMethodBeat.i(11200);
                finishActivity(NewImageGalleryActivity.this);
                AppMethodBeat.o(11200);
            }
        });
        // Keeps every page alive offscreen, e.g. 5 items gives a limit of 5; skipped for a null or
        // empty list.
        if (!ListUtils.isEmpty(picUrlModels)) {
            mViewPager.setOffscreenPageLimit(picUrlModels.size());
        }
        // The adapter also receives the pager and the start position; setListener routes its
        // callbacks to this activity.
        galleryAdapter = new ImageGalleryAdapter(this, picUrlModels, mViewPager, photoPosition);
        galleryAdapter.setListener(this);
        mViewPager.setAdapter(galleryAdapter);
        mViewPager.setCurrentItem(photoPosition);
        if (hasMoreAlbum) {
            horizontalMoreLayout.setEnablePull(true);
            horizontalMoreLayout.setRefreshHeader(new RightGotoAlbumHeader(this, R.drawable.album_header_icon,
                    getResources().getColor(R.color.album_header_color), Color.BLACK), 1);
            horizontalMoreLayout.setRefreshCallback(new BxHorizontalMoreCallBack() {
                @Override
                public void onLeftOpened() {

                }

                // Does nothing without a user id; otherwise it logs the analytics event only when
                // opened from user/detail, then routes to /user/album with the uid.
                @Override
                public void onRightOpened() {
                    AppMethodBeat.i(11209);
                    if (TextUtils.isEmpty(userId)) {
                        AppMethodBeat.o(11209);
                        return;
                    }
                    //埋点-照片-点击全部照片
                    if (TextUtils.equals(pageFrom, "user/detail")) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("uid", userId);
                        AliyunAnalyticUtils.trackEventLegacyWithProps("page_GodProfile", "event_clickFullPhotoToPhotoList", "ElementId-CG55BC27", map);
                    }
                    ARouter.getInstance().build("/user/album")
                            .withString("uid", userId)
                            .navigation();
                    AppMethodBeat.o(11209);
                }

            });
        } else {
            // Without more albums the edge pull is switched off, so no header or callback is set.
            horizontalMoreLayout.setEnablePull(false);
        }
        AppMethodBeat.o(11234);
    }

    /**
     * Builds a 1-based title, e.g. position 2 with an adapter count of 7 formats
     * gallery_position_format with 3 and 7. A null list, an out-of-range position or a pager with
     * no adapter leaves the text unchanged.
     */
    public final void updateTitle(int position) {
        AppMethodBeat.i(11236);
        if (picUrlModels != null && position >= 0 && position < picUrlModels.size()) {
            if (mViewPager.getAdapter() == null) {
                AppMethodBeat.o(11236);
                return;
            }
            String title = getString(R.string.gallery_position_format, (position + 1), mViewPager.getAdapter().getCount());
            tvTitle.setText(title);
        }
        AppMethodBeat.o(11236);
    }


    /**
     * Offers the single save option only for a picture page and only while the activity is not
     * finishing; picking it leads to onSaveMenuItemClick.
     */
    public void showSaveDialog() {
        AppMethodBeat.i(11239);
        if (isVideoAt(photoPosition)) {
            AppMethodBeat.o(11239);
            return;
        }
        if (isFinishing()) {
            AppMethodBeat.o(11239);
            return;
        }
        BottomDialogUtil.createStringDialog(this, (adapter, view, position) -> onSaveMenuItemClick(adapter, view, position), "保存到手机").show();
        AppMethodBeat.o(11239);
    }

    @Override
    public void onLongClick() {
        AppMethodBeat.i(11257);
        showSaveDialog();
        AppMethodBeat.o(11257);
    }


    /**
     * Downloads the current item, preferring downloadUrl and falling back to picUrl when that is
     * empty, then logs an analytics event with the URL used; the result arrives in onDownloadFile
     * or onDownloadError.
     */
    private void downloadImage() {
        AppMethodBeat.i(11266);
        loadingDialog.show();
        // do download
        if (photoPosition < 0 || photoPosition >= picUrlModels.size()) {
            AppMethodBeat.o(11266);
            return;
        }
        PicUrlModel urlModel = picUrlModels.get(photoPosition);
        String originFileUrl = urlModel.downloadUrl;
        if (TextUtils.isEmpty(originFileUrl)) {
            originFileUrl = urlModel.picUrl;
        }
        YppImageLoader.getInstance().downloadImageFile(originFileUrl, file -> onDownloadFile(file), e -> onDownloadError(e));
        //埋点-照片详情-照片下载
        HashMap<String, String> paramsActionLog = new HashMap<>(1);
        paramsActionLog.put("photo_url", originFileUrl);
        AliyunAnalyticUtils.trackEventWithProps("PageId-6FFHHGCA", "ElementId-G28GD79G", paramsActionLog);
        AppMethodBeat.o(11266);
    }

    private void onDownloadError(Throwable e) throws Exception {
        AppMethodBeat.i(11268);
        showSaveToast(false);
        AppMethodBeat.o(11268);
    }

    /**
     * A null or missing file counts as a failure; only an existing file is passed to saveToAlbum.
     */
    private void onDownloadFile(File file) throws Exception {
        AppMethodBeat.i(11270);
        if (file != null && file.exists()) {
            saveToAlbum(file);
        } else {
            showSaveToast(false);
        }
        AppMethodBeat.o(11270);
    }

    /**
     * Copies the downloaded file into the device album. Success and error both end in
     * showSaveResult, which dismisses the loading dialog and shows the toast; onFinish adds
     * nothing.
     */
    public final void saveToAlbum(File file) {
        AppMethodBeat.i(11240);
        //save to album
        Result<String> saver = AlbumUtils.saveImageFromActivity(this, file);
        saver.subscribe(new Result.Callback<String>() {
            @Override
            public void onResult(String imagePath) {
                AppMethodBeat.i(11215);
                showSaveResult(NewImageGalleryActivity.this, true);
                AppMethodBeat.o(11215);
            }

            @Override
            public void onError(Throwable throwable) {
                AppMethodBeat.i(11218);
                showSaveResult(NewImageGalleryActivity.this, false);
                AppMethodBeat.o(11218);
            }

            @Override
            public void onFinish() {

            }
        });
        AppMethodBeat.o(11240);
    }


    /**
     * Null-checks the dialog, which is only created in onCreate.
     */
    public final void showSaveToast(boolean success) {
        AppMethodBeat.i(11241);
        if (loadingDialog != null) loadingDialog.dismiss();
        LuxToast.showPlainShort(getString(success ? R.string.save_success : R.string.save_failed));
        AppMethodBeat.o(11241);
    }

    /**
     * Every exit path ends here, so the gallery_exit animation replaces the default close; 0 means
     * no enter animation for the screen underneath.
     */
    public final void closeGallery() {
        AppMethodBeat.i(11244);
        finish();
        overridePendingTransition(0, R.anim.gallery_exit);
        AppMethodBeat.o(11244);
    }

    /**
     * The adapter, view and position of the tap are ignored because the dialog has one option; the
     * download only starts once write-storage permission is granted.
     */
    private void onSaveMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(11263);
        Permissions.INSTANCE.requestWriteStorageOnGrant(this, () -> downloadImage());
        AppMethodBeat.o(11263);
    }

    @Override
    public void onTap() {
        AppMethodBeat.i(11247);
        closeGallery();
        AppMethodBeat.o(11247);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        AppMethodBeat.i(11251);
        closeGallery();
        AppMethodBeat.o(11251);
    }

    @Override
    public void onLoadResult(boolean success, int position) {
        AppMethodBeat.i(11249);
        if (success) {
            loadedPositions.put(position, true);
        }
        AppMethodBeat.o(11249);
    }

    /**
     * Back is consumed so it closes with the gallery's own animation; other keys fall through to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(11246);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeGallery();
            AppMethodBeat.o(11246);
            return true;
        }
        boolean superResult = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(11246);
        return superResult;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppMethodBeat.i(11243);
        super.onSaveInstanceState(outState);
        // Stores the pager's current item rather than photoPosition; onCreate reads it back.
        outState.putInt("STATE_POSITION", mViewPager.getCurrentItem());
        AppMethodBeat.o(11243);
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    /**
     * Pauses a video on either neighbouring page and gives up audio focus, then takes focus and
     * plays if the new page is a video. E.g. moving to page 3 checks pages 2 and 4; on page 0 only
     * page 1 is checked, and on the last page only the one before it.
     */
    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(11252);
        updateTitle(position);
        photoPosition = position;
        if (position > 0) {
            if (isVideoAt(position - 1)) {
                galleryAdapter.pauseVideoAt(position - 1);
                AudioHelper.abandonAudioFocus();
            }
        }
        if (position < galleryAdapter.getCount() - 1) {
            if (isVideoAt(position + 1)) {
                galleryAdapter.pauseVideoAt(position + 1);
                AudioHelper.abandonAudioFocus();
            }
        }
        if (isVideoAt(position)) {
            AudioHelper.requestAudioFocusDefault();
            galleryAdapter.playVideoAt(position);
        }
        AppMethodBeat.o(11252);
    }

    /**
     * Returns false for a null list or an index outside it, so callers can pass position - 1 or
     * position + 1 without their own bounds checks.
     */
    public final boolean isVideoAt(int position) {
        AppMethodBeat.i(11255);
        if (picUrlModels == null) {
            AppMethodBeat.o(11255);
            return false;
        }
        if (position >= 0 && position < picUrlModels.size()) {
            boolean isVideo = picUrlModels.get(position).isVideo();
            AppMethodBeat.o(11255);
            return isVideo;
        }
        AppMethodBeat.o(11255);
        return false;
    }


    @Override
    public void onPause() {
        AppMethodBeat.i(11261);
        super.onPause();
        // Audio focus is released on every pause, not only when a video is playing.
        AudioHelper.abandonAudioFocus();
        AppMethodBeat.o(11261);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(NewImageGalleryActivity.this, hasFocus);
    }

    /**
     * Static helpers let the anonymous callbacks reach the activity through an explicit instance.
     */
    public static void finishActivity(NewImageGalleryActivity galleryActivity) {
        AppMethodBeat.i(11272);
        galleryActivity.closeGallery();
        AppMethodBeat.o(11272);
    }

    public static String getUserId(NewImageGalleryActivity activity) {
        return activity.userId;
    }

    public static String getPageFrom(NewImageGalleryActivity activity) {
        return activity.pageFrom;
    }

    public static void showSaveResult(NewImageGalleryActivity activity, boolean success) {
        AppMethodBeat.i(11274);
        activity.showSaveToast(success);
        AppMethodBeat.o(11274);
    }
}
