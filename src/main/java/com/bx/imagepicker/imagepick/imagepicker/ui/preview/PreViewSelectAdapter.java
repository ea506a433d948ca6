/*
 * Adapter for the preview screen's horizontal strip of selected items. Each row loads the item's
 * uri as a Bitmap at a fixed 40dp size and shows a GIF marker for GIF items. It also shows a mask
 * on the one row equal to selectedItem. PreviewActivity sets selectedItem and then calls
 * notifyDataSetChanged, which moves that mask to the row it now matches.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.preview;

import android.graphics.Bitmap;
import android.view.View;

import androidx.constraintlayout.widget.Group;

import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.LuxScreenUtil;

public class PreViewSelectAdapter extends BaseQuickAdapter<AlbumItem, BaseViewHolder> {
    /**
     * Row to highlight, matched with equals in bindItemView; null means no row gets the mask.
     */
    public AlbumItem selectedItem;

    public PreViewSelectAdapter() {
        super(R.layout.item_preview_select, null);
    }

    public void bindItemView(BaseViewHolder holder, AlbumItem albumItem) {
        AppMethodBeat.i(15290);
        YppImageView iv = (YppImageView) holder.getView(R.id.iv_preview);
        Group gifGroup = (Group) holder.getView(R.id.group_gif);
        if (albumItem.isGif()) {
            gifGroup.setVisibility(View.VISIBLE);
        } else {
            gifGroup.setVisibility(View.GONE);
        }
        iv.setResourceClass(Bitmap.class);
        // A fixed 40dp by 40dp override keeps each decoded thumbnail small whatever the source
        // image size.
        iv.setOverrideSize(LuxScreenUtil.dp2px(40f), LuxScreenUtil.dp2px(40f));
        iv.loadUri(albumItem.uri);
        if (selectedItem != null && selectedItem.equals(albumItem)) {
            holder.setVisible(R.id.view_selected_mask, true);
        } else {
            holder.setVisible(R.id.view_selected_mask, false);
        }
        AppMethodBeat.o(15290);
    }

    /**
     * Only stores the item; nothing redraws until the caller refreshes the adapter.
     */
    public void setSelectedItem(AlbumItem item) {
        selectedItem = item;
    }

    @Override
    public void convert(BaseViewHolder helper, AlbumItem item) {
        AppMethodBeat.i(15291);
        bindItemView(helper, item);
        AppMethodBeat.o(15291);
    }
}
