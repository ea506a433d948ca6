/*
 * Shows a full-height, undimmed guide dialog that fades in and out and closes on a tap of its
 * content view; its layout, animation style and dim level come from the BaseDialogFragment hooks
 * it overrides.
 */
package com.ixrovio.live.liveroom.giftcontainer.highlight

import android.view.View
import com.ixrovio.live.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.util.base.ScreenUtil

/**
 * @function: 首次操作提示弹框
 */
class GiftHighLightGuideDialog : BaseDialogFragment() {

    private var enabled = true


    companion object {
        fun getInstance(): GiftHighLightGuideDialog {
            val instance = GiftHighLightGuideDialog()
            return instance
        }
    }


    override fun onStart() {
        super.onStart()

        // Null-safe calls leave the height unchanged when there is no dialog or window.
        val window = dialog?.window
        val params = window?.attributes
        params?.height = getScreenHeight()
        window?.attributes = params
    }


    /**
     * 获取屏幕高度
     *
     * @return 屏幕高度
     */
    fun getScreenHeight(): Int {
        return if (isLandscape()) ScreenUtil.getScreenWidth() else ScreenUtil.getScreenHeight()
    }

    override fun initViews() {
        contentView?.setOnClickListener(View.OnClickListener { v ->
            dismiss()
        })
    }

    override fun getAnimationStyle(): Int {
        return R.style.LiveAlphaAnimation
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_guide_gift_high_light
    }


    /**
     * Zero dim keeps the content behind the dialog fully visible.
     */
    override fun getDimAmount(): Float {
        return 0.0f
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
