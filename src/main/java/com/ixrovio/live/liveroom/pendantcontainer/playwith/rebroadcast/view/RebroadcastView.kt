/*
 * A ConstraintLayout banner that shows a rebroadcast: a game title, the broadcaster's name and
 * avatar, an animated icon, a cropped and faded game icon, and a background scaled to 44dp high.
 * Callers pass a ReBroadcastInfo to bind each time the data changes. bind fills text and images at
 * once and starts two async bitmap loads, whose subscriptions share one CompositeDisposable that
 * is cleared on every rebind and on detach. hide stops and drops the APNG icon before hiding,
 * while setVisible only toggles visibility. Clicks either post a bus event or navigate to the
 * broadcaster's live room.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.rebroadcast.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.model.ReBroadcastInfo
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.utils.BitmapTools
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.img.NinePatchBuilder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

/**
 * 重播View
 */
class RebroadcastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the subscriptions from the latest bind; clear() disposes them but leaves the container
     * usable for the next bind's adds.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        AppMethodBeat.i(58233)
        // Inflates into this view itself, so the findViewById and requireViewById lookups below
        // resolve children of this layout.
        LayoutInflater.from(context).inflate(R.layout.live_view_rebroadcast, this)
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.tvArrowRight))
        AppMethodBeat.o(58233)
    }

    fun bind(info: ReBroadcastInfo) {
        AppMethodBeat.i(58225)
        this.visibleOrGone(true)

        requireViewById<TextView>(R.id.tvRebroadcastName).text =
            resources.getString(R.string.live_rebroadcast_game_ing, info.game?.gameName)
        requireViewById<TextView>(R.id.tvRebroadcastUserName).text = info.broadcastUsername
        requireViewById<YppImageView>(R.id.ivRebroadcastIcon).setLoopCount(0).loadResource(R.raw.live_rebroadcast_icon)
        requireViewById<YppImageView>(R.id.ivRebroadcastAvatar).loadUrl(info.broadcastAvatar)
        requireViewById<LinearLayout>(R.id.llRebroadcastBtn).setBackgroundResource(R.drawable.live_rebroadcast_btn_icon)

        // Drops loads still pending from an earlier bind before starting new ones, so a slow
        // earlier callback cannot overwrite images meant for the new info.
        compositeDisposable.clear()
        loadRelayBackground(info)
        loadGameIcon(info)
        registerClick(info)

        AppMethodBeat.o(58225)
    }

    fun setVisible(visible: Boolean) {
        AppMethodBeat.i(58226)
        this.visibleOrGone(visible)
        AppMethodBeat.o(58226)
    }

    fun hide() {
        AppMethodBeat.i(58227)
        releaseIcon()
        this.visibleOrGone(false)
        AppMethodBeat.o(58227)
    }

    private fun releaseIcon() {
        AppMethodBeat.i(58228)
        (findViewById<YppImageView>(R.id.ivRebroadcastIcon)?.drawable as? APNGDrawable)?.let {
            it.stop()
            requireViewById<YppImageView>(R.id.ivRebroadcastIcon).setImageDrawable(null)
        }

        AppMethodBeat.o(58228)
    }

    private fun registerClick(info: ReBroadcastInfo) {
        AppMethodBeat.i(58229)

        requireViewById<LinearLayout>(R.id.llRebroadcast).setOnClickListener {
            AppMethodBeat.i(58223)
            val json = JSONObject()
            // org.json drops a key whose value is null, so when info.game is null the posted
            // payload is just {}.
            json.put("title", info.game?.gameName)
            LiveHelper.postEvent(LiveEvent.BriralioEvent(
                "show_briralio_noncontractual_recommend_half_container",
                json.toString()))
            AppMethodBeat.o(58223)
        }

        requireViewById<ConstraintLayout>(R.id.clAnchor).setOnClickListener {
            AppMethodBeat.i(58224)
            // The room id is placed into the query string as is, with no encoding.
            val uri = Uri.parse("xiaoxingqiu://plugin/LivePlugin?liveRoomId=${info.broadcastLiveRoomId}")
            RouterUtils.navigateToUri(uri)
            AppMethodBeat.o(58224)
        }

        AppMethodBeat.o(58229)
    }

    private fun loadGameIcon(info: ReBroadcastInfo) {
        AppMethodBeat.i(58230)
        compositeDisposable.add(ImageLoaderNew.loadBitmap(info.game?.appIcon, false).subscribe { bitmap ->
            AppMethodBeat.i(58222)
            //先进行缩小缩放
            val newImageWidth = (bitmap.width * 0.85f).toInt()
            val newImageHeight = (bitmap.height * 0.85f).toInt()
            val left = bitmap.width - newImageWidth
            val top = bitmap.height - newImageHeight
            val cropImage = BitmapTools.cropBitmap(
                bitmap,
                left,
                top,
                newImageWidth,
                newImageHeight
            )
            // If the crop or the fade returns null, the game icon keeps whatever image it showed
            // before.
            cropImage?.let {
                //进行矩阵渐变
                val fadeImage = BitmapTools.applyFadeGradient(cropImage)
                fadeImage?.let { requireViewById<YppImageView>(R.id.ivRebroadcastGameIcon).setImageBitmap(it) }
            }

            AppMethodBeat.o(58222)
        })

        AppMethodBeat.o(58230)
    }

    private fun loadRelayBackground(info: ReBroadcastInfo) {
        AppMethodBeat.i(58231)

        compositeDisposable.add(ImageLoaderNew.loadBitmap(info.game?.appRelayBackground, false).subscribe { bmp ->
            AppMethodBeat.i(58220)
            val standardHeight = LuxScreenUtil.dp2pxFloat(44f)
            // This gives one factor from the height alone. At 3x density 44dp is 132px, so a
            // 66px-tall bitmap gets a factor of 2.0.
            val scaleHeight = standardHeight / bmp.height

            val imgBitmap = BitmapTools.scaleBitmap(bmp, scaleHeight)
            imgBitmap?.let {
                //拉伸策略：1、资源比满格宽；2、资源比满格窄；
                if (imgBitmap.width >= LuxScreenUtil.getScreenWidth()) {
                    requireViewById<YppImageView>(R.id.ivRebroadcastBg).scaleType =
                        ImageView.ScaleType.CENTER_CROP
                    requireViewById<YppImageView>(R.id.ivRebroadcastBg).setImageBitmap(it)
                } else {
                    val resources = EnvironmentService.getInstance().context.resources
                    val builder = NinePatchBuilder(resources, it)
                    builder.addXStretch(1)
                    requireViewById<YppImageView>(R.id.ivRebroadcastBg).background =
                        builder.toDrawable() as Drawable?
                }
            }

            AppMethodBeat.o(58220)
        })

        AppMethodBeat.o(58231)
    }

    /**
     * Stops the icon animation and disposes pending loads, so no callback updates the view after
     * it leaves the window; a later bind starts them again.
     */
    override fun onDetachedFromWindow() {
        AppMethodBeat.i(58232)
        super.onDetachedFromWindow()
        releaseIcon()
        compositeDisposable.clear()
        AppMethodBeat.o(58232)
    }

}
