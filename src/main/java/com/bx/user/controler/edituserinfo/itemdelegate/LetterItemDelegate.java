/*
 * Shows a string list item as a letter label. The delegate inflates one fixed layout, and binding
 * goes through bindLetter, which runs the base binding first and then writes the upper-cased
 * string into the label view.
 */
package com.bx.user.controler.edituserinfo.itemdelegate;

import android.text.TextUtils;
import android.widget.TextView;

import com.bx.core.base.list.adapter.BaseHolder;
import com.bx.core.base.list.adapter.BaseItemDelegate;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;

import org.jetbrains.annotations.NotNull;

public class LetterItemDelegate extends BaseItemDelegate<String> {

    public LetterItemDelegate() {
        super(R.layout.x0);
    }

    @Override
    public void bindViewHolder(@NotNull BaseHolder holder, String item, int position) {
        AppMethodBeat.i(8210);
        bindLetter(holder, item, position);
        AppMethodBeat.o(8210);
    }

    public void bindLetter(@NotNull BaseHolder holder, String item, int position) {
        AppMethodBeat.i(8208);
        super.bindViewHolder(holder, item, position);
        TextView tvLetter = (TextView) holder.getView(R.id.f2);
        // An empty or null item skips setText, so the label keeps whatever text the view already
        // holds.
        if (!TextUtils.isEmpty(item)) {
            tvLetter.setText(item.toUpperCase());
        }
        AppMethodBeat.o(8208);
    }
}
