/*
 * Lists albums in a chooser, one row per Album, each showing its display name, item count in
 * parentheses and a rounded cover image. BaseQuickAdapter calls convert for each row, which casts
 * the item to Album and binds it. A row is highlighted only when it is not the all-items album and
 * its id matches SelectionSpec's selectedAlbum.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;

public class AlbumsAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public AlbumsAdapter() {
        // Starts with no data. Rows come from the base adapter's data list, and each entry must be
        // an Album because convert casts it.
        super(R.layout.bxuser_picker_album_row, null);
    }

    public void bindAlbum(BaseViewHolder holder, Album item) {
        AppMethodBeat.i(15023);
        // 当前选中的相册显示高亮背景
        if (!item.isAll() && SelectionSpec.getSharedInstance().selectedAlbum != null) {
            if (TextUtils.equals(SelectionSpec.getSharedInstance().selectedAlbum.getId(), item.getId())) {
                holder.itemView.setBackgroundColor(Color.parseColor("#f3faff"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        holder.setText(R.id.n0, item.getDisplayName(holder.getContext()));
        // For example, a count of 42 is shown as (42).
        holder.setText(R.id.m0, "(" + item.count + ")");
        ImageView iv = (ImageView) holder.getView(R.id.u);
        Drawable r = holder.getContext().getResources().getDrawable(R.drawable.b);
        int radius = holder.getContext().getResources().getDimensionPixelSize(R.dimen.a);
        SelectionSpec.getSharedInstance().imageEngine.loadImageWithPlaceholder(holder.getContext(), radius, r, iv, item.coverUri);
        AppMethodBeat.o(15023);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        AppMethodBeat.i(15024);
        bindAlbum(holder, (Album) item);
        AppMethodBeat.o(15024);
    }
}
