/*
 * Copies socialGroup.groupDesc into the TextView, and when socialGroup or its description is null
 * the view shows empty text. Assign socialGroup before invoke.
 */
package com.bx.user.controler.userdetail.item

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.net.model.UserFlowBean

/**
 * 群描述绑定器
 */
class SocialGroupDescBinder : (TextView) -> Unit {
    var socialGroup: UserFlowBean.SocialGroupVO? = null

    override fun invoke(view: TextView) {
        AppMethodBeat.i(15597)
        bindGroupDesc(view)
        AppMethodBeat.o(15597)
    }

    private fun bindGroupDesc(view: TextView) {
        AppMethodBeat.i(15598)
        view.text = socialGroup?.groupDesc
        AppMethodBeat.o(15598)
    }
}
