/*
 * Renders each VideoAutoInfo row of the video auto-play list: the item text goes into tvAddress,
 * and the tvSelected icon view is shown only for the selected row. convert casts the holder and
 * the item and forwards them to convertItem, which returns early when PatchDispatcher.dispatch
 * reports isSupported.
 */
package com.ixrovio.usercenter.setting.videosetting;

import android.view.View;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.ixrovio.usercenter.R;
import com.ixrovio.userinfo.bean.VideoAutoInfo;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

/**
 * description ：视频播放设置adapter
 */
public class VideoSettingAdapter extends BaseQuickAdapter {

    public VideoSettingAdapter(List<VideoAutoInfo> data) {
        super(R.layout.uc_item_video_setting, data);
    }

    @Override
    public void convert(com.velvatra.adapter.BaseViewHolder helper, Object item) {
        AppMethodBeat.i(49731);
        convertItem((BaseViewHolder) helper, (VideoAutoInfo) item);
        AppMethodBeat.o(49731);
    }

    public void convertItem(BaseViewHolder helper, VideoAutoInfo item) {
        if (PatchDispatcher.dispatch(new Object[]{helper, item}, this, false, 798, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(49730);
        TextView textView = (TextView) helper.getView(R.id.tvSelected);
        // The icon font is applied on every bind, because RecyclerView can hand back a reused
        // view.
        IconFontUtils.applyIconFont(textView);
        helper.setText(R.id.tvAddress, item.getContent());
        // INVISIBLE rather than GONE keeps the icon's space, so marked and unmarked rows lay out
        // the same.
        textView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        AppMethodBeat.o(49730);
    }
}
