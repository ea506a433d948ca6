/*
 * Shows album items as thumbnails in a list. Each row loads the item's crop image at a 64dp target
 * size over a light gray placeholder. A marker view is shown only on the row whose id matches the
 * stored selected item. The row background is one of two colors, chosen by the item's gray flag.
 * convert hands every row to bindItemView.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.base.ResourceUtils;

public class PreViewSelectAdapter extends BaseQuickAdapter<AlbumItem, BaseViewHolder> {


    /**
     * May be null, in which case no row shows the marker.
     */
    public AlbumItem selectedItem;

    public PreViewSelectAdapter() {
        super(R.layout.x, null);
    }

    public void bindItemView(BaseViewHolder holder, AlbumItem item) {
        AppMethodBeat.i(4084);
        ImageView selectImage = holder.getView(R.id.K);
        ColorDrawable placeholder = new ColorDrawable(Color.parseColor("#eeeeee"));
        SelectionSpec.getInstance().imageEngine.loadBitmapWithPlaceholder(selectImage.getContext(), LuxScreenUtil.dp2px(selectImage.getContext(), 64f), placeholder, selectImage, item.getCropUri());
        // Matches by id rather than by instance, so a separate copy of the selected item still
        // shows the marker.
        if (selectedItem != null && selectedItem.id == item.id) {
            holder.setVisible(R.id.O0, true);
        } else {
            holder.setVisible(R.id.O0, false);
        }
        // gray items get a different background color
        if (item.gray) {
            holder.setBackgroundColor(R.id.X0, ResourceUtils.getColor(R.color.b));
        } else {
            holder.setBackgroundColor(R.id.X0, ResourceUtils.getColor(R.color.o));
        }
        AppMethodBeat.o(4084);
    }

    /**
     * Only stores the item; rows already on screen keep their old marker until the caller
     * refreshes the list.
     */
    public void setSelectedItem(AlbumItem item) {
        this.selectedItem = item;
    }

    @Override
    public void convert(BaseViewHolder holder, AlbumItem item) {
        AppMethodBeat.i(4086);
        bindItemView(holder, item);
        AppMethodBeat.o(4086);
    }
}
