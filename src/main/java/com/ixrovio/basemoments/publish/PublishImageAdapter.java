/*
 * Binds each MediaItem to a square grid cell of imageSize pixels. An item whose file path is
 * "add_img" shows the add icon. Any other path hides the icon and loads that path into the image
 * view with 4 dp rounded corners.
 */
package com.ixrovio.basemoments.publish;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.response.MediaItem;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxScreenUtil;

/**
 * 选择动态图片
 */
public class PublishImageAdapter extends BaseQuickAdapter<MediaItem, BaseViewHolder> {


    private int imageSize;

    /** Cells of the grid, square, imageSize pixels a side. */
    PublishImageAdapter(int imageSize) {
        super(R.layout.moments_item_publish_image);
        this.imageSize = imageSize;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MediaItem item) {
        if (PatchDispatcher.dispatch(new Object[]{helper, item}, this, false, 1769, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(31333);
        RelativeLayout rlPublish = helper.getView(R.id.rlPublish);
        YppImageView ivUploadImage = helper.getView(R.id.ivUploadImage);
        IconFontUtils.applyIconFont(helper.getView(R.id.tvSelectImg));
        // Mutates the inflated layout's existing params in place, so rlPublish must already have
        // params; both sides get imageSize, so 200 gives a 200 by 200 cell.
        ViewGroup.LayoutParams layoutParams = rlPublish.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        // Both visibilities are set on every bind because holders are reused, so a cell that last
        // showed an image must hide it when it becomes the add tile.
        helper.setVisible(R.id.tvSelectImg, "add_img".equals(item.getFilePath()));
        helper.setVisible(R.id.ivUploadImage, !"add_img".equals(item.getFilePath()));
        // Only real paths are loaded; the add tile skips the image request.
        if (!TextUtils.equals("add_img", item.getFilePath())) {
            ivUploadImage.setCornerRadius(LuxScreenUtil.dpToPx(4.0F)).load(item.getFilePath());
        }
        AppMethodBeat.o(31333);
    }
}
