/*
 * Shows a SchoolMo list item as a single text row. bindViewHolder sends each bind to bindSchool,
 * which runs the base binding and then puts the item's school name into the name view.
 */
package com.bx.user.controler.edituserinfo.itemdelegate;

import android.widget.TextView;

import com.bx.core.base.list.adapter.BaseHolder;
import com.bx.core.base.list.adapter.BaseItemDelegate;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;
import com.bx.user.net.model.SchoolMo;

import org.jetbrains.annotations.NotNull;

public class SchoolItemDelegate extends BaseItemDelegate<SchoolMo> {

    public SchoolItemDelegate() {
        super(R.layout.y0);
    }

    @Override
    public void bindViewHolder(@NotNull BaseHolder holder, SchoolMo item, int position) {
        AppMethodBeat.i(8215);
        bindSchool(holder, item, position);
        AppMethodBeat.o(8215);
    }

    public void bindSchool(@NotNull BaseHolder holder, SchoolMo item, int position) {
        AppMethodBeat.i(8214);
        super.bindViewHolder(holder, item, position);
        TextView tvSchoolName = (TextView) holder.getView(R.id.I2);
        // item must be non-null here, because getSchoolName is called on it with no check; a null
        // name is passed to setText as is.
        tvSchoolName.setText(item.getSchoolName());
        AppMethodBeat.o(8214);
    }
}
