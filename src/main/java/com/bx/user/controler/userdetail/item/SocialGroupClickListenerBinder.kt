/*
 * Sets a click listener on the view that calls SocialGroupItem.performClick with item,
 * item.fragment and socialGroup, then reports the click to the auto tracker. socialGroup is read
 * when the click happens, so an assignment made after binding still takes effect.
 */
package com.bx.user.controler.userdetail.item

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.net.model.UserFlowBean
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * 点击事件的通用绑定器
 */
class SocialGroupClickListenerBinder : (View) -> Unit {
    lateinit var item: SocialGroupItem
    var socialGroup: UserFlowBean.SocialGroupVO? = null

    override fun invoke(view: View) {
        AppMethodBeat.i(15591)
        bindClickListener(view)
        AppMethodBeat.o(15591)
    }

    private fun bindClickListener(view: View) {
        AppMethodBeat.i(15592)
        view.setOnClickListener {
            SocialGroupItem.performClick(item, item.fragment, socialGroup)
            AutoTrackerHelper.onViewClick(it)
        }
        AppMethodBeat.o(15592)
    }
}
