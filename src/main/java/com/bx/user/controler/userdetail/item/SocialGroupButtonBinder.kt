/*
 * Binds a social group's action button. The label comes from socialGroup.btnName, btnStatus sets
 * the button and text colours and whether the progress view shows, and a click goes through
 * SocialGroupItem.performClick and is then reported to the auto tracker. Assign item before
 * invoke, since reading the unset lateinit throws UninitializedPropertyAccessException.
 */
package com.bx.user.controler.userdetail.item

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.net.model.UserFlowBean
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.setVisible
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * 按钮绑定器，支持绑定点击事件
 */
class SocialGroupButtonBinder : (View) -> Unit {
    lateinit var item: SocialGroupItem
    var socialGroup: UserFlowBean.SocialGroupVO? = null

    override fun invoke(view: View) {
        AppMethodBeat.i(15602)
        bindButtonState(view)
        AppMethodBeat.o(15602)
    }

    private fun bindButtonState(view: View) {
        AppMethodBeat.i(15603)
        // mutate gives this view its own drawable, so setColor does not recolour other views that
        // share it; the cast throws ClassCastException if the background is not a
        // GradientDrawable.
        val drawable = view.background.mutate() as GradientDrawable
        val progressBar = item.helper.getView<View>(R.id.h4)
        val tvButtonTitle = item.helper.getView<TextView>(R.id.g4)
        tvButtonTitle?.let {
            it.text = socialGroup?.btnName
            // Status 4 gives colours o and n and hides the progress view, while any other value, a
            // null socialGroup included, gives n and b and shows it.
            if (socialGroup?.btnStatus == 4) {
                drawable.setColor(colorOf(R.color.o))
                progressBar?.setVisible(false)
                it.setTextColor(colorOf(R.color.n))
            } else {
                drawable.setColor(colorOf(R.color.n))
                progressBar?.setVisible(true)
                it.setTextColor(colorOf(R.color.b))
            }
        }
        view.setOnClickListener {
            SocialGroupItem.performClick(item, item.fragment, socialGroup)
            AutoTrackerHelper.onViewClick(it)
        }
        AppMethodBeat.o(15603)
    }
}
