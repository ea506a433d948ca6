/*
 * Binds photo-wall cells as squares that are a quarter of the screen width minus margins. Each
 * photo is loaded with rounded corners, and an audit label is shown or hidden by status.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.PhotoWallResponse;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.base.ScreenUtil;

/**
 * 相册列表适配器
 */

public class PhotoListAdapter extends BaseQuickAdapter<PhotoWallResponse, BaseViewHolder> {

    /**
     * Protected, so only this package or a subclass can create it; the superclass is given 0.
     */
    protected PhotoListAdapter() {
        super(0);
    }

    @Override
    public void a(BaseViewHolder baseViewHolder, PhotoWallResponse photoWallResponse) {
        if (PatchDispatcher.dispatch(new Object[]{baseViewHolder, photoWallResponse}, this, false, 695, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(47626);
        RelativeLayout rlPhotoImage = baseViewHolder.d(R.id.rlPhotoImage);
        YppImageView ivPhoto = baseViewHolder.d(R.id.ivPhotoImage);
        TextView tvAudit = baseViewHolder.d(R.id.tvAudit);
        // 四列正方形，先减去边距
        int itemSpace = ScreenUtil.getScreenWidth() - QMUIDisplayHelper.dpToPx(32) - QMUIDisplayHelper.dpToPx(24);
        ViewGroup.LayoutParams layoutParams = rlPhotoImage.getLayoutParams();
        layoutParams.height = layoutParams.width = itemSpace / 4;
        ivPhoto.roundCorner(LuxScreenUtil.dpToPx(8)).load(photoWallResponse.getPhoto());
        // Only a status of exactly 0 shows the audit label; any other value hides it.
        if (photoWallResponse.getStatus() == 0) {
            tvAudit.setVisibility(View.VISIBLE);
        } else {
            tvAudit.setVisibility(View.GONE);
        }
        AppMethodBeat.o(47626);
    }

}
