/*
 * Overlays a decoration image on an avatar view by adding it as a sibling in the avatar's parent,
 * sized 1.59 times the avatar and centred over it. createDecoration builds the view and calls
 * attachToAvatar, which detaches the view from any previous parent, gets layout params from
 * alignToAvatar and adds the view to the avatar's parent. Only ConstraintLayout and RelativeLayout
 * parents are handled; for any other parent no params are set and the view is not added. Each
 * method returns early when PatchDispatcher reports isSupported.
 */
package com.ixrovio.lux.widget.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class XxqAvatarDecorationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : YppImageView(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Returns the dispatcher's result when it reports isSupported; otherwise the id is set
         * only after attachToAvatar has already placed the view in the avatar's parent.
         */
        fun createDecoration(ivAvatar: View): XxqAvatarDecorationView {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(ivAvatar), this, false, 6737, 0)
            if (result.isSupported) {
                return result.result as XxqAvatarDecorationView
            }
            AppMethodBeat.i(8994)
            return XxqAvatarDecorationView(ivAvatar.context).apply {
                attachToAvatar(ivAvatar)
                id = R.id.xxqLuxAvatarDecorationView
            }.also {
                AppMethodBeat.o(8994)
            }
        }
    }

    /**
     * Sizes the decoration to 1.59 times the avatar and places it over the avatar.
     * In a RelativeLayout, alignPosition picks the anchored corner:
     * 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
     */
    fun alignToAvatar(ivAvatar: View, alignPosition: Int = 0) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(ivAvatar, alignPosition), this, false, 6738, 0).isSupported) {
            return
        }
        AppMethodBeat.i(9060)
        when (ivAvatar.parent) {
            is ConstraintLayout -> {
                // Sizes come from the avatar's declared layout width and height, not its measured
                // size; an avatar of 100 by 100 pixels gives a 159 by 159 decoration.
                val layoutParams = ConstraintLayout.LayoutParams(
                    (ivAvatar.layoutParams.width * 1.59).toInt(),
                    (ivAvatar.layoutParams.height * 1.59).toInt()
                )
                // constraints anchored to the avatar view
                layoutParams.leftToLeft = ivAvatar.id
                // Pinning all four edges to the smaller avatar centres the larger decoration over
                // it, so this branch needs no margins and ignores alignPosition.
                layoutParams.rightToRight = ivAvatar.id
                layoutParams.topToTop = ivAvatar.id
                layoutParams.bottomToBottom = ivAvatar.id
                this.layoutParams = layoutParams
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            is RelativeLayout -> {
                val width = (ivAvatar.layoutParams.width * 1.59).toInt()
                val height = (ivAvatar.layoutParams.height * 1.59).toInt()
                val layoutParams = RelativeLayout.LayoutParams(width, height)
                // Any other alignPosition adds no rules, so the decoration keeps RelativeLayout's
                // default position at the parent's top-left.
                when (alignPosition) {
                    0 -> {
                        layoutParams.addRule(RelativeLayout.ALIGN_TOP, ivAvatar.id)
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ivAvatar.id)
                        // Margins are negative and push the box outward by half the size
                        // difference: for a 100-pixel avatar, (100 - 159) / 2 = -29, so the
                        // 159-pixel decoration overhangs the left edge by 29 pixels and the right
                        // by 30.
                        layoutParams.leftMargin = (ivAvatar.layoutParams.width - width) / 2
                        layoutParams.topMargin = (ivAvatar.layoutParams.height - height) / 2
                    }
                    1 -> {
                        layoutParams.addRule(RelativeLayout.ALIGN_TOP, ivAvatar.id)
                        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ivAvatar.id)
                        // Same centring as case 0, measured from the right and top edges instead.
                        layoutParams.rightMargin = (ivAvatar.layoutParams.width - width) / 2
                        layoutParams.topMargin = (ivAvatar.layoutParams.height - height) / 2
                    }
                    2 -> {
                        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, ivAvatar.id)
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ivAvatar.id)
                        layoutParams.leftMargin = (ivAvatar.layoutParams.width - width) / 2
                        layoutParams.bottomMargin = (ivAvatar.layoutParams.height - height) / 2
                    }
                    3 -> {
                        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, ivAvatar.id)
                        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ivAvatar.id)
                        layoutParams.rightMargin = (ivAvatar.layoutParams.width - width) / 2
                        layoutParams.bottomMargin = (ivAvatar.layoutParams.height - height) / 2
                    }
                }

                this.layoutParams = layoutParams
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }
        AppMethodBeat.o(9060)
    }

    /**
     * The view is removed from its current parent first, which lets it be moved to another avatar,
     * because a ViewGroup refuses to add a child that already has a parent.
     */
    fun attachToAvatar(ivAvatar: View) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(ivAvatar), this, false, 6738, 1).isSupported) {
            return
        }
        AppMethodBeat.i(9062)
        (parent as ViewGroup?)?.run {
            removeView(this@XxqAvatarDecorationView)
        }
        // Uses the default alignPosition 0, so inside a RelativeLayout the top-left case applies.
        alignToAvatar(ivAvatar)
        // For any other parent type the view stays detached after the removal above.
        if (ivAvatar.parent is ConstraintLayout || ivAvatar.parent is RelativeLayout) {
            (ivAvatar.parent as ViewGroup?)?.run {
                this.addView(this@XxqAvatarDecorationView)
            }
        }
        AppMethodBeat.o(9062)
    }
}
