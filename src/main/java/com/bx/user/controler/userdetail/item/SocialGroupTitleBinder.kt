/*
 * Copies socialGroup.groupTitle into the TextView, and when socialGroup or its title is null the
 * view shows empty text. Assign socialGroup before invoke.
 */
package com.bx.user.controler.userdetail.item

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.net.model.UserFlowBean

/**
 * 群标题绑定器
 */
class SocialGroupTitleBinder : (TextView) -> Unit {
    var socialGroup: UserFlowBean.SocialGroupVO? = null


    override fun invoke(view: TextView) {
        AppMethodBeat.i(15594)
        bindGroupTitle(view)
        AppMethodBeat.o(15594)
    }

    private fun bindGroupTitle(view: TextView) {
        AppMethodBeat.i(15595)
        view.text = socialGroup?.groupTitle
        AppMethodBeat.o(15595)
    }
}
