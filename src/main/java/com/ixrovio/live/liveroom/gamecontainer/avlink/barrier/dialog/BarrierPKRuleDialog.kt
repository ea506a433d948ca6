/*
 * Shows a centered dialog, 80% of the screen wide, that loads a rule page into a web view and
 * titles it over a nine-patch background. newInstance stores the page URL in the fragment
 * arguments, and initViews reads it back from there. The dismiss listener field is passed to the
 * underlying dialog in onStart and is also called directly when the confirm button is pressed. The
 * title background loads asynchronously, and its subscription is kept in the base fragment's
 * disposables.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.dialog

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.live.R
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.img.NinePatchBuilder
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.live_dialog_barrier_pk_rule.*

class BarrierPKRuleDialog : BaseDialogFragment() {

    companion object {
        /**
         * 创建闯关PK规则对话框
         */
        fun newInstance(ruleUrl: String): BarrierPKRuleDialog {
            val dialog = BarrierPKRuleDialog()
            val args = Bundle()
            // This key must match the one read back in initViews.
            args.putString("rule_url", ruleUrl)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * 对话框的关闭监听
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    override fun initViews() {
        val ruleUrl = this.arguments?.getString("rule_url")
        // A null or empty URL leaves the web view unloaded.
        if (!ruleUrl.isNullOrEmpty()) {
            h5View.loadUrl(ruleUrl)
        }
        btnRoger.setOnClickListener {
            dismiss()
            // The listener gets null rather than a DialogInterface, so implementations must not
            // rely on the argument.
            dismissListener?.onDismiss(null)
        }
        contentView.easyRoundView(R.dimen.qb_px_16, 0)
        // The title text is set only after the background arrives, so if the load fails the title
        // keeps whatever the layout gives it.
        loadTipBackground {
            tvDialogTitle.background = it
            tvDialogTitle.text = "闯关PK攻略"
        }
    }

    override fun onStart() {
        super.onStart()
        // A null listener here clears any dismiss listener already on the dialog.
        dialog?.setOnDismissListener(dismissListener)
    }

    /**
     * 获取view的宽度
     */
    override fun getDialogWidth(): Int {
        // For example, a 1080-pixel-wide screen gives 864.
        return (ScreenUtil.getScreenWidth() * 0.8).toInt()
    }

    override fun getDimAmount(): Float {
        return 0.4f
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_barrier_pk_rule
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    /**
     * 加载提醒的背景
     */
    private fun loadTipBackground(onLoad: (Drawable) -> Unit) {
        val loadImageDisposable = ImageLoaderNew.loadNinePatch(R.drawable.live_barrier_game_star_tip_bg, { _: Bitmap, builder: NinePatchBuilder ->
            builder.addStretchRegion(LuxScreenUtil.dpToPx(26f), 1)
        })
            .subscribeWith(object : SimpleSubscriber<Drawable>() {
                override fun onResult(success: Boolean, data: Drawable?) {
                    // Failed loads and null drawables are ignored without any fallback.
                    if (success && data != null) {
                        onLoad.invoke(data)
                    }
                }

            })

        disposables.add(loadImageDisposable)
    }
}
