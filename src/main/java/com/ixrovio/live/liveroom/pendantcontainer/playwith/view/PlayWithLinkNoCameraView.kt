/*
 * Shows a participant without camera video: a nickname, a circular avatar, a ripple image and a
 * background that becomes a blurred copy of the avatar. The constructor inflates the layout, sets
 * the default no-camera background and sizes the ripple and avatar from a shared scale. setAvatar
 * starts two independent Glide loads, one for each image. The getters expose child views to
 * collaborators such as RipperAnimationCallback.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixrovio.live.R
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation

class PlayWithLinkNoCameraView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.live_view_playwith_nocamera, this)
        requireViewById<View>(R.id.viewBg).setBackgroundResource(R.drawable.live_accompany_no_camera_bg)
        // Sizes follow screen width. On a 1080 px screen the scale is about 2.888, so the ripple
        // is 254 px square and the avatar 184 px, since toInt truncates.
        requireViewById<ImageView>(R.id.ivRipple).layoutParams.width =
            (88 * scale).toInt()
        requireViewById<ImageView>(R.id.ivRipple).layoutParams.height =
            (88 * scale).toInt()
        requireViewById<ImageView>(R.id.ivAvatar).layoutParams.width =
            (64F.times(scale)).toInt()
        requireViewById<ImageView>(R.id.ivAvatar).layoutParams.height =
            (64F.times(scale)).toInt()
    }

    /**
     * 设置昵称
     */
    fun setNickName(nickName: String) {
        // The safe call makes this do nothing when the layout has no tvNickname.
        this.findViewById<TextView>(R.id.tvNickname)?.text = nickName
    }

    /**
     * 设置头像
     */
    fun setAvatar(avatarStr: String) {
        GlideApp.with(context).load(avatarStr)
            .transform(
                CropCircleWithBorderTransformation(
                    LuxScreenUtil.dp2px(
                        1f
                    ), resources.getColor(R.color.lux_c12)
                )
            )
            .into(requireViewById<ImageView>(R.id.ivAvatar))

        // The blurred background is requested at half the screen width by three quarters of it,
        // for example 540 by 810 on a 1080 px screen.
        GlideApp.with(context).load(avatarStr).apply(RequestOptions().transform(CenterCrop()))
            .transform(
                BlurTransformation(25, 8),
            ).into(object : SimpleTarget<Drawable>(
                LuxScreenUtil.getScreenWidth() / 2,
                LuxScreenUtil.getScreenWidth() * 3 / 4
            ) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    requireViewById<View>(R.id.viewBg).background = resource
                }

                // A failed load puts back the default background, replacing any earlier blurred
                // image.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    requireViewById<View>(R.id.viewBg).setBackgroundResource(R.drawable.live_accompany_no_camera_bg)
                }
            })

    }

    private var apngDrawable : APNGDrawable ?= null

    companion object{
        /**
         * This is computed once, when the companion is first used, from the screen width at that
         * moment.
         */
        private val scale = LuxScreenUtil.getScreenWidth() / 2f / 187
    }

    fun getRipperView(): View?{
        return findViewById<ImageView>(R.id.ivRipple)
    }

    fun getAvatarView(): View?{
        return findViewById<ImageView>(R.id.ivAvatar)
    }

    fun getBgView(): View?{
        return findViewById<View>(R.id.viewBg)
    }

    override fun onViewRemoved(view: View?) {
        super.onViewRemoved(view)
        apngDrawable?.stop()
    }
}
