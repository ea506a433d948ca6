/*
 * Registers one item type, 0, in this adapter: String items shown with item_pattern22_rich_text
 * through a JRichHolder that shares the given UIPattern22Model.
 */
package com.bx.im.ui.viewholder

import com.bx.baseim.model.UIPattern22Model
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat

class Pattern22JRichItemAdapter(patternModel: UIPattern22Model) : BXBaseAdapter() {
    init {
        AppMethodBeat.i(50039)
        registerItemType(0, BaseItemDelegate<String>(R.layout.item_pattern22_rich_text, JRichHolder(patternModel)))
        AppMethodBeat.o(50039)
    }
}
