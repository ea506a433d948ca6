/*
 * Lays out medal cells three across, with sizes worked out from the screen width on every bind. It
 * then loads the icon with rounded corners and shows the name when the layout has a text view for
 * it. The caller chooses the layout id.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.MedalResponseDo;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.util.List;

public class MedalListAdapter extends BaseQuickAdapter<MedalResponseDo, BaseViewHolder> {

    public MedalListAdapter(@LayoutRes int layoutResId, @Nullable List<MedalResponseDo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MedalResponseDo medalResponseDo) {
        if (PatchDispatcher.dispatch(new Object[]{baseViewHolder, medalResponseDo}, this, false, 694, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(47620);
        // 三列等宽，先减去 60dp 边距
        int screenWidth = QMUIDisplayHelper.getScreenWidth(mContext) - QMUIDisplayHelper.dpToPx(60);
        int width = screenWidth / 3;

        View medalBgView = baseViewHolder.getView(R.id.medalBgView);
        // Both casts need the views' parent to be a ConstraintLayout; any other parent makes them
        // throw ClassCastException.
        ConstraintLayout.LayoutParams bgParams = (ConstraintLayout.LayoutParams) medalBgView.getLayoutParams();
        bgParams.width = width;
        bgParams.height = width;
        medalBgView.setLayoutParams(bgParams);

        YppImageView medalIv = baseViewHolder.getView(R.id.medalIv);
        // Dividing by 1.5 keeps the icon at two thirds of the cell width, and the int cast drops
        // any fraction.
        int ivSize = (int) (width / 1.5f);
        ConstraintLayout.LayoutParams ivParams = (ConstraintLayout.LayoutParams) medalIv.getLayoutParams();
        ivParams.width = ivSize;
        ivParams.height = ivSize;
        medalIv.setLayoutParams(ivParams);
        medalIv.setCornerRadius(LuxScreenUtil.dpToPx(7)).load(medalResponseDo.getMedalIcon());
        TextView medalTv = baseViewHolder.getView(R.id.medalTv);
        if (null != medalTv) {
            medalTv.setVisibility(View.VISIBLE);
            medalTv.setText(medalResponseDo.getMedalName());
        }
        AppMethodBeat.o(47620);
    }

}
