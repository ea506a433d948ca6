/*
 * Holds the switch and name views of one panel row, looked up once when the holder is built so
 * binding code can reach them through the getters without repeated view searches.
 */
package com.ixrovio.beauty.dialog.panel

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.R
import com.velvatra.lux.widget.button.LuxSwitch

class SwitchHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val switchView: LuxSwitch
    private val nameView: TextView

    init {
        AppMethodBeat.i(29324);
        // The !! makes construction throw if the inflated row layout lacks either id.
        switchView = itemView.findViewById(R.id.beauty_recycler_panel_switch)!!;
        nameView = itemView.findViewById(R.id.tv_beauty_node_name)!!;
        AppMethodBeat.o(29324);
    }

    fun getSwitchView(): LuxSwitch {
        return switchView
    }

    fun getNameView(): TextView {
        return nameView
    }
}
