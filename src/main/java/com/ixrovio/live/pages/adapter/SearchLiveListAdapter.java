/*
 * Binds live-room search results to rows of live_bixin_search_item_layout through
 * BaseQuickAdapter, which calls convert for each item and hands off to a. Binding fills the
 * avatar, the anchor name, a compact hot value, the room title with search keywords highlighted,
 * the room label and an optional accompany-status line. It then wires the label to open the item's
 * scheme with ARouter. Rows are reused by the list, so views keep values from their previous item
 * unless a bind sets them again. Each method checks PatchDispatcher.dispatch first and returns
 * early when it reports isSupported.
 */
package com.ixrovio.live.pages.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.ixrovio.live.pages.api.bean.res.SearchLiveRoomItemInfo;
import com.ixrovio.live.utils.ListUtil;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.base.SpannableUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SearchLiveListAdapter extends BaseQuickAdapter<SearchLiveRoomItemInfo, BaseViewHolder> {


    public SearchLiveListAdapter(List<SearchLiveRoomItemInfo> data) {
        super(R.layout.live_bixin_search_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchLiveRoomItemInfo item) {
        AppMethodBeat.i(6241);
        a(helper, item);
        AppMethodBeat.o(6241);
    }

    public void a(BaseViewHolder helper, SearchLiveRoomItemInfo item) {
        if (PatchDispatcher.dispatch(new Object[]{helper, item}, this, false, 2595, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(6239);
        // A null item returns before touching any view, so the row keeps whatever its previous
        // item showed.
        if (item == null) {
            AppMethodBeat.o(6239);
            return;
        }
        YppImageView ivAvatar = helper.getView(R.id.ivAvatar);
        TextView tvUserName = helper.getView(R.id.tvUsername);
        TextView tvWatchCount = helper.getView(R.id.tvWatchCount);
        TextView tvRoomTitle = helper.getView(R.id.tvRoomTitle);
        TextView tvLabel = helper.getView(R.id.tvLabel);
        TextView tvAccompany = helper.getView(R.id.tvAccompanyInfo);
        ImageView ivAccompanyStatus = helper.getView(R.id.ivAccompanyStatus);

        tvLabel.setText(item.getLabel());

        // An empty or null hint hides both the hint text and the status dot; otherwise both are
        // shown and styled by status.
        if (TextUtils.isEmpty(item.getAccompanyHint())) {
            tvAccompany.setVisibility(View.GONE);
            ivAccompanyStatus.setVisibility(View.GONE);
        } else {
            tvAccompany.setVisibility(View.VISIBLE);
            ivAccompanyStatus.setVisibility(View.VISIBLE);
            tvAccompany.setText(item.getAccompanyHint());

            // QUEUING reuses the busy dot but keeps the free text color. Any other status leaves
            // the dot image and text color as the reused row last had them.
            switch (item.getAccompanyStatus()) {
                case "FREE":
                    ivAccompanyStatus.setImageDrawable(ResourceUtils.getDrawable(R.drawable.live_bg_dot_free_accompany));
                    tvAccompany.setTextColor(ResourceUtils.getColor(R.color.lux_c5));
                    break;
                case "BUSY":
                    ivAccompanyStatus.setImageDrawable(ResourceUtils.getDrawable(R.drawable.live_bg_dot_busy_accompany));
                    tvAccompany.setTextColor(ResourceUtils.getColor(R.color.live_ff9808));
                    break;
                case "QUEUING":
                    ivAccompanyStatus.setImageDrawable(ResourceUtils.getDrawable(R.drawable.live_bg_dot_busy_accompany));
                    tvAccompany.setTextColor(ResourceUtils.getColor(R.color.lux_c5));
                    break;
                default:
            }
        }


        // The avatar is cropped to a circle and sized at 200 by 200 before the small cover image
        // loads into it.
        ivAvatar.setCircle()
                .setOverrideSize(200, 200)
                .load(item.getCoverImgSmall());
        tvUserName.setText(item.getAnchorNickName());
        tvWatchCount.setText(formatHotValue(item.getHotValue()));
        // Keywords are copied without duplicates in first-seen order, e.g. [live, live, room]
        // becomes [live, room]; a null or empty list yields no highlights.
        List<String> highlight = new ArrayList<>();
        if (ListUtil.isNotEmpty(item.getHighlight())) {
            for (String originKey : item.getHighlight()) {
                if (!highlight.contains(originKey)) {
                    highlight.add(originKey);
                }
            }
        }
        tvRoomTitle.setText(SpannableUtil.highlightKeywords(item.getTitle(), highlight, ResourceUtils.getColor(R.color.blue_2399)));
        // The listener is replaced on every bind, so it captures the row's current item.
        tvLabel.setOnClickListener(v -> openLabelScheme(item, v));
        AppMethodBeat.o(6239);

    }

    private static void openLabelScheme(SearchLiveRoomItemInfo item, View v) {
        if (PatchDispatcher.dispatch(new Object[]{item, v}, null, true, 2595, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(6242);
        // A room without a label scheme makes the label click do nothing; otherwise the scheme is
        // built as an ARouter path and navigated to.
        if (TextUtils.isEmpty(item.getLabelScheme())) {
            AppMethodBeat.o(6242);
            return;
        }
        ARouter.getInstance().build(item.getLabelScheme()).navigation();
        AppMethodBeat.o(6242);
    }

    private String formatHotValue(Long hotValue) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{hotValue}, this, false, 2595, 1);
        if (result.isSupported) {
            return (String) result.result;
        }

        AppMethodBeat.i(6240);
        // A null hot value shows as 0.
        if (hotValue == null) {
            AppMethodBeat.o(6240);
            return "0";
        }
        // From 10000 up, the value is shown in units of ten thousand with one decimal and a W
        // suffix: 12345 gives 1.2345 and prints 1.2W, and 10000 prints 1.0W. Smaller values,
        // negatives included, print as plain integers, e.g. 9999.
        if (hotValue >= 10000) {
            String hot = new DecimalFormat("#.0").format((double) hotValue / 10000) + "W";
            AppMethodBeat.o(6240);
            return hot;
        } else {
            String hot = String.valueOf(hotValue);
            AppMethodBeat.o(6240);
            return hot;
        }
    }
}
