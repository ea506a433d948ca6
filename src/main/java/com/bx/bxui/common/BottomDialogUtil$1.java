/*
 * Binds BottomDialogUtil.DialogItem rows into a list. Each row's TextView gets a background chosen
 * by its position, a text colour and its text, and clicks on R.id.h0 are reported as child clicks.
 */
package com.bx.bxui.common;

import android.widget.TextView;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.velvatra.util.base.ResourceUtils;

public final class BottomDialogUtil$1 extends BaseQuickAdapter {
    protected BottomDialogUtil$1() {
        super((int) 0);
    }

    public void convertItem(BaseViewHolder holder, BottomDialogUtil.DialogItem item) {
        AppMethodBeat.i(32761);
        TextView textView = (TextView) holder.getView(R.id.h0);
        holder.addOnClickListener(R.id.h0);
        int count = getItemCount();
        int position = holder.getAdapterPosition();
        // The background depends on the row's place in the list: a single row uses R.drawable.D,
        // the first row R.drawable.F, the last R.drawable.E and any middle row R.drawable.G. With
        // three rows, positions 0, 1 and 2 get F, G and E.
        if (count == 1) {
            textView.setBackgroundResource(R.drawable.D);
        } else if (position == 0) {
            textView.setBackgroundResource(R.drawable.F);
        } else if (position == count - 1) {
            textView.setBackgroundResource(R.drawable.E);
        } else {
            textView.setBackgroundResource(R.drawable.G);
        }
        int textColor = item.textColor;
        int i;
        // A colour of zero falls back to R.color.d; any other value is used as the colour itself.
        if (textColor != 0) {
            i = textColor;
        } else {
            i = ResourceUtils.getColor(R.color.d);
        }
        textView.setTextColor(i);
        textView.setText(item.text);
        AppMethodBeat.o(32761);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        AppMethodBeat.i(32762);
        convertItem(holder, (BottomDialogUtil.DialogItem) item);
        AppMethodBeat.o(32762);
    }
}
