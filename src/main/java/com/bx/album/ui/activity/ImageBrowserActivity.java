/*
 * Full-screen image browser routed at /album/browse, showing a list of image paths in a
 * ScrollViewPager with a "current/total" counter. initView calls initializeData, which reads the
 * intent, picks the album or single-photo branch by "image_type" and attaches an
 * ImageBrowserAdapter. After that, onPageSelected keeps the counter in step. Saving follows a
 * fixed chain: showSaveOptions records selectedPosition and opens a bottom sheet, the sheet item
 * opens a confirm dialog, and confirming runs downloadCurrentImage. That method downloads the file
 * through YppImageLoader and hands it to saveImageWithPermission, which calls saveImage once write
 * permission is granted. selectedPosition and photoPaths are the state read along that chain, and
 * a tap on an image closes the screen.
 */
package com.bx.album.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.album.R;
import com.bx.album.R2;
import com.bx.album.ui.PhotoTextView;
import com.bx.album.ui.ScrollViewPager;
import com.bx.album.ui.adapter.ImageBrowserAdapter;
import com.bx.core.base.BaseActivity;
import com.bx.core.common.YppImageLoader;
import com.bx.core.utils.BXDialogUtil;
import com.bx.core.utils.BottomDialogUtil;
import com.bx.core.utils.StringUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.android.amumu.cache2.album.AlbumUtils;
import com.velvatra.android.amumu.cache2.album.Result;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.permission.Permissions;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片浏览界面
 */
@Route(path = "/album/browse")
public class ImageBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ImageBrowserAdapter.OnImageTouchListener {

    /**
     * Set by ImageBrowserActivity_ViewBinding from the views with ids p, o and n. initView and
     * initializeData dereference these fields, so the binding must run before them.
     */
    @BindView(R2.id.p)
    public ScrollViewPager mSvpPager;   // 图片ViewPager
    @BindView(R2.id.o)
    public PhotoTextView mPtvPage;      // 当前页/总数
    @BindView(R2.id.n)
    public ImageView mIvDownload;

    /**
     * Zero-based, while the counter text shows pageIndex % pageCount + 1.
     */
    public int pageIndex;                   // 当前页
    /**
     * Set only in the image_album branch, from photoPaths.size(). The image_photo branch leaves it
     * untouched.
     */
    public int pageCount;                   // 总页数
    /**
     * "image_album" and "image_photo" choose the branch in initializeData. Any other value leaves
     * the pager without an adapter.
     */
    public String imageType;                // 图片类型
    public ArrayList<String> photoPaths;    // 图片路径
    public ImageBrowserAdapter imageAdapter;
    /**
     * -1 means no image is chosen. showSaveOptions writes this field, and downloadCurrentImage and
     * saveImageWithPermission index photoPaths with it.
     */
    public int selectedPosition = -1;
    /**
     * Built once in initView. Its presence gates showSaveOptions, and downloadCurrentImage cancels
     * it before downloading.
     */
    public Dialog saveDialog;

    @Override
    public void initView() {
        AppMethodBeat.i(8019);
        // The pager must have its adapter and starting item before the listener is added. Because
        // of this order, the initial setCurrentItem does not reach onPageSelected, and
        // initializeData writes the first counter text itself.
        initializeData();
        mSvpPager.addOnPageChangeListener(this);
        View view = LayoutInflater.from(this).inflate(R.layout.j, null);
        TextView textView = view.findViewById(R.id.i);
        textView.setText("保存图片");
        // The null check keeps a single dialog instance if initView runs again.
        if (this.saveDialog == null) {
            this.saveDialog = createCenteredDialog(this, view);
            this.saveDialog.setCanceledOnTouchOutside(true);
        }
        AppMethodBeat.o(8019);
    }

    /**
     * 初始化图片资源
     */
    public void initializeData() {
        AppMethodBeat.i(8020);
        imageType = getIntent().getStringExtra("image_type");
        // Here the "photos" extra must be an ArrayList<String> and must be non-empty, because
        // size() is called on it directly and the counter divides by pageCount. "position"
        // defaults to 0 and is clamped to the last page. For example, position 7 with 5 photos
        // becomes pageIndex 4 and the counter reads "5/5".
        if ("image_album".equals(imageType)) {
            mIvDownload.setVisibility(View.GONE);
            pageIndex = getIntent().getIntExtra("position", 0);
            photoPaths = (ArrayList<String>) getIntent().getSerializableExtra("photos");
            pageCount = photoPaths.size();
            if (pageIndex >= pageCount) {
                pageIndex = pageCount - 1;
            }
            mPtvPage.setText((pageIndex % pageCount + 1) + "/" + pageCount);
            imageAdapter = new ImageBrowserAdapter(this, photoPaths, imageType, this);
            mSvpPager.setAdapter(imageAdapter);
            // This runs before addOnPageChangeListener in initView, so it does not trigger
            // onPageSelected.
            mSvpPager.setCurrentItem(pageIndex);
        } else if ("image_photo".equals(imageType)) {
            mIvDownload.setVisibility(View.GONE);
            String photo = getIntent().getStringExtra("photo");
            photoPaths = new ArrayList<>();
            photoPaths.add(photo);
            mPtvPage.setText("1/1");
            imageAdapter = new ImageBrowserAdapter(this, photoPaths, imageType, this);
            mSvpPager.setAdapter(imageAdapter);
        }
        AppMethodBeat.o(8020);
    }

    /**
     * 获取布局，由子类实现根据ID获取布局
     *
     * @return 布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.c;
    }

    /**
     * Only reacts to request code 1000 returning RESULT_OK with non-null data. It passes the
     * result on to this screen's caller and finishes. Any other result leaves the screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(8022);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                // A "cancel" marker takes precedence, and in that case no "path" is copied.
                if ("cancel".equals(data.getStringExtra("page_from"))) {
                    intent.putExtra("page_from", "cancel");
                } else {
                    intent.putExtra("path", data.getStringExtra("path"));
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
        AppMethodBeat.o(8022);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(8025);
        finish();
        super.onBackPressed();
        AppMethodBeat.o(8025);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Example: position 3 with pageCount 6 gives the text "4/6".
     */
    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(8021);
        pageIndex = position;
        mPtvPage.setText(StringUtil.concat(pageIndex % pageCount + 1 + "/" + pageCount));
        AppMethodBeat.o(8021);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //记录窗口的焦点
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Closes the screen by the same route as the back key.
     */
    @Override
    public void onImageTap() {
        AppMethodBeat.i(8024);
        onBackPressed();
        AppMethodBeat.o(8024);
    }

    /**
     * The position is stored even when the method returns early. It returns when the position is
     * negative or saveDialog was never built.
     */
    public void showSaveOptions(int position) {
        AppMethodBeat.i(8023);
        this.selectedPosition = position;
        if (this.selectedPosition <= -1 || this.saveDialog == null) {
            AppMethodBeat.o(8023);
            return;
        }
        // The listener's own position is the sheet item's index, not the image's. The image index
        // travels through selectedPosition instead.
        BottomDialogUtil.createStringDialog(this, new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showSaveConfirmDialog(adapter, view, position);
            }
        }, "保存图片").show();
        AppMethodBeat.o(8023);
    }


    /**
     * 创建居中显示的dialog
     */
    public Dialog createCenteredDialog(Activity activity, View view) {
        // The width is the screen width minus 80dp, converted to pixels. For example, a
        // 1080px-wide screen at density 3 gives 1080 - 240 = 840px.
        AppMethodBeat.i(8030);
        Dialog dialog = new Dialog(activity, R.style.a);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = BXDialogUtil.getScreenWidth(activity);
        int margin = LuxScreenUtil.dp2px(activity, 80.0F);
        params.width = screenWidth - margin;
        // 17 is Android's Gravity.CENTER value.
        window.setGravity(17);
        window.setWindowAnimations(com.bx.core.R.style.b);
        AppMethodBeat.o(8030);
        return dialog;
    }

    /**
     * The adapter, view and position arguments are not read here. Cancel only closes the dialog,
     * and confirm calls downloadCurrentImage.
     */
    private void showSaveConfirmDialog(BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(8031);
        LuxAlertDialog.Builder builder = new LuxAlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("保存图片");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", (dialog, which) -> downloadCurrentImage(dialog, which));
        builder.show();
        AppMethodBeat.o(8031);
    }

    /**
     * Checks that 0 <= selectedPosition < photoPaths.size() before fetching. For example, a
     * selectedPosition of 3 with 3 paths returns without downloading. The URL comes from the
     * adapter, not from photoPaths. A download error shows "保存失败"; a successful download continues
     * in saveImageWithPermission.
     */
    private void downloadCurrentImage(DialogInterface dialog, int which) {
        AppMethodBeat.i(8032);
        if (saveDialog != null) {
            saveDialog.cancel();
        }
        if (photoPaths == null) {
            AppMethodBeat.o(8032);
            return;
        }
        if (selectedPosition <= -1 || selectedPosition >= photoPaths.size()) {
            AppMethodBeat.o(8032);
            return;
        }
        String imagePath = imageAdapter.getImageUrl(selectedPosition);
        YppImageLoader.getInstance().downloadImageFile(imagePath, this::saveImageWithPermission, e -> LuxToast.showPlainShort("保存失败"));
        AppMethodBeat.o(8032);
    }

    /**
     * A null file falls back to the local path stored in photoPaths at selectedPosition. If the
     * resulting file does not exist, a toast with string i is shown and no permission is
     * requested.
     */
    private void saveImageWithPermission(File file) throws Exception {
        AppMethodBeat.i(8033);
        if (file == null) {
            file = new File(photoPaths.get(selectedPosition));
        }
        if (file.exists()) {
            // file may be reassigned above, so the lambda needs this effectively final copy.
            File finalFile = file;
            Permissions.INSTANCE.requestWriteStorageOnGrant(this, () -> saveImage(finalFile));
        } else {
            LuxToast.showPlainShort(getString(R.string.i));
        }
        AppMethodBeat.o(8033);
    }

    /**
     * AlbumUtils reports through the Result.Callback. onResult forwards to onSaved, and each
     * outcome shows a success or failure toast.
     */
    private void saveImage(File file) {
        AppMethodBeat.i(8034);
        AlbumUtils.saveImageFromActivity(this, file).subscribe(new Result.Callback() {
            public void onSaved(String result) {
                AppMethodBeat.i(8016);
                LuxToast.showPlainShort("保存成功");
                AppMethodBeat.o(8016);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(8017);
                LuxToast.showPlainShort("保存失败");
                AppMethodBeat.o(8017);
            }

            @Override
            public void onResult(Object result) {
                AppMethodBeat.i(8018);
                onSaved((String) result);
                AppMethodBeat.o(8018);
            }

            @Override
            public void onFinish() {
            }
        });
        AppMethodBeat.o(8034);
    }

}
