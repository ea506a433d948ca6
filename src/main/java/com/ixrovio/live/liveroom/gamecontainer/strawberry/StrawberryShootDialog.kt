/*
 * Hosts the FaceKiniPanel shooting game in a bottom dialog that starts non-cancelable. initViews
 * loads the background with rounded top corners, gives the panel its bomb and strawberry drawables
 * and the guide flag, and forwards the panel's shoot, settle and replay events. The launch
 * arguments go through bindData, which either starts a round or shows the game-over state and
 * makes the dialog cancelable. bindData is public, so a caller can push a new round into a dialog
 * that is already open, and panel events reach the caller through the OnShootListener given to
 * setShootListener.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.util.base.ScreenUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class StrawberryShootDialog : ManagedDialogFragment() {

    companion object {
        /**
         * data may be null; disableGuide is stored under "data_landscape", which initViews reads
         * back as the guide flag.
         */
        fun newInstance(data: ArrayList<Int>?, order: Int, gameStarted: Boolean, disableGuide: Boolean): StrawberryShootDialog {
            val bundle = Bundle()
            bundle.putIntegerArrayList("data_prop", data)
            bundle.putInt("data_order", order)
            bundle.putBoolean("data_game_status", gameStarted)
            bundle.putBoolean("data_landscape", disableGuide)
            val dialog = StrawberryShootDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_strawberry_shoot
    }

    override fun initViews() {
        // Stays non-cancelable until bindData sees a game that is not started, so outside taps and
        // back presses do nothing during play.
        isCancelable = false
        // Rounds only the top corners by 16dp with no margin; CenterCrop runs first so the
        // rounding applies to the cropped image.
        val corner = RoundedCornersTransformation(ScreenUtil.dp2px(16f), 0, RoundedCornersTransformation.CornerType.TOP)
        GlideApp.with(requireView().requireViewById<ImageView>(R.id.ivBackground))
                .load(R.drawable.live_strawberry_shoot_bg)
                .apply(
                        RequestOptions().transform(
                                CenterCrop(),
                                corner
                        )
                )
                .into(requireView().requireViewById<ImageView>(R.id.ivBackground))
        requireView().requireViewById<View>(R.id.touch_outside).setOnClickListener {
            // Closes only when isCancelable has been set, which in this class happens only after
            // game over.
            if (isCancelable) dismiss()
        }

        requireView().requireViewById<FaceKiniPanel>(R.id.facekini).setDrawables(
                resources.getDrawable(R.drawable.live_icon_bomb),
                resources.getDrawable(R.drawable.live_icon_strawberry)
        )
        val disableGuide = arguments?.getBoolean("data_landscape", false) ?: false
        requireView().requireViewById<FaceKiniPanel>(R.id.facekini).setDisableGuide(disableGuide)
        requireView().requireViewById<FaceKiniPanel>(R.id.facekini).setOnShootListener(object : FaceKiniPanel.OnShootListener {
            override fun onShoot(order: Int, dropArea: Int) {
                // The field is read when the event fires, so a listener set after initViews still
                // receives it; events are dropped while it is null.
                shootListener?.onShoot(order, dropArea)
            }

            override fun onSettle() {
                // When the guide is disabled, settling leaves the dialog open.
                if (!disableGuide) {
                    dismiss()
                }
            }

            override fun onReplay() {
                // Dismisses before asking the listener to reapply.
                dismiss()
                shootListener?.onReapply()
            }
        })
        val data = arguments?.getIntegerArrayList("data_prop")
        // The elvis covers null arguments; getInt already gives 0 when the key is missing.
        val order = arguments?.getInt("data_order") ?: 0
        val gameStarted = arguments?.getBoolean("data_game_status") ?: false
        bindData(data, order, gameStarted)
    }

    /**
     * With gameStarted true, the list and order go to setRound; otherwise the dialog becomes
     * cancelable and the panel shows game over. Panel calls do nothing while the view is null, but
     * the cancelable flag is still set.
     */
    fun bindData(data: ArrayList<Int>?, order: Int, gameStarted: Boolean) {
        if (gameStarted) {
            view?.findViewById<FaceKiniPanel>(R.id.facekini)?.setRound(data, order)
        } else {
            isCancelable = true
            view?.findViewById<FaceKiniPanel>(R.id.facekini)?.showGameOver()
        }
    }

    /**
     * Not kept in the arguments, so it must be set on each instance through setShootListener.
     */
    private var shootListener: OnShootListener? = null
    fun setShootListener(shootListener: OnShootListener) {
        this.shootListener = shootListener
    }

    interface OnShootListener {
        fun onShoot(order: Int, dropArea: Int)
        fun onReapply()
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getDimAmount(): Float = 0f

}
