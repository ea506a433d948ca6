/*
 * Loading dialog that shows an APNG animation, with no background dim, and stays open when the
 * user taps outside it.
 */
package com.velvatra.android.luxalbum.ui

import android.annotation.SuppressLint
import android.widget.ImageView
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.velvatra.android.luxalbum.R
import com.velvatra.animation.apng.APNGDrawable

class LoadingDialogFragment : BaseDialogFragment() {

    companion object {

        fun newInstance(): LoadingDialogFragment {
            return LoadingDialogFragment()
        }
    }

    override fun getLayoutId() = R.layout.q

    @SuppressLint("SetTextI18n")
    override fun initData() {
        val animationDrawable = APNGDrawable.fromResource(context, R.raw.a)
        // Throws a NullPointerException if fromResource returns null, and sets a loop count of 0
        // before the drawable is shown.
        animationDrawable!!.setLoopCount(0)
        rootView.requireViewById<ImageView>(R.id.L).setImageDrawable(animationDrawable)
    }

    override fun isCanceledOnTouchOutside() = false

    override fun getDimAmount() = 0f

}
