/*
 * Supplies a banner widget with views for BannerInfo items. createImageView builds a FrameLayout
 * sized from the screen width, and displayImage loads the item's image into its ivBanner with
 * rounded corners, then attaches a click listener that routes to the item's scheme and logs a
 * click event. Both size calculations start from the same value, screen width minus the dp_32
 * dimension, so the image box and the corner radius stay in proportion. The type flag is read only
 * when a banner is clicked, and it picks the currency value that is tracked.
 */
package com.ixrovio.wallet.recharge

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.wallet.R
import com.ixrovio.wallet.data.response.BannerInfo
import com.elralix.ui.widget.banner.loader.ImageLoaderInterface
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import java.util.HashMap

/**
 * type is read inside the click listener, not at bind time, so changing it also affects later
 * clicks on banners that are already displayed.
 */
class WalletBannerLoader(var type: Boolean) : ImageLoaderInterface<View> {

    override fun createImageView(context: Context?): View {
        AppMethodBeat.i(43168)
        // Throws on a null context; the FrameLayout returned here is what displayImage later casts
        // back.
        val view = createBannerLayout(context!!)
        AppMethodBeat.o(43168);
        return view
    }

    override fun displayImage(context: Context?, imagePath: Any?, imageView: View?) {
        AppMethodBeat.i(43163)
        // The cast throws ClassCastException for a non-null view that is not a FrameLayout; views
        // made by createImageView always pass it.
        displayImage(context!!, imagePath, imageView as FrameLayout?)
        AppMethodBeat.o(43163)

    }

    fun displayImage(context: Context,imagePath: Any?,imageView: FrameLayout?) {
        // When the dispatcher reports isSupported, the call is handled there and nothing below
        // runs.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, imagePath, imageView), this, false, 2421, 0).isSupported) {
            return
        }
        AppMethodBeat.i(43160)
        // A null path or data other than BannerInfo leaves the view untouched, including any click
        // listener set for an earlier item.
        imagePath?.let { data ->
            if (data is BannerInfo) {

                imageView?.findViewById<ImageView>(R.id.ivBanner)?.let {
                    // corner radius is a tenth of the banner height
                    val itemOffsetPix =
                        (LuxScreenUtil.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.dp_32)) / 5 / 2
                    GlideApp.with(context)
                        .load(data.imageUrl)
                        .transform(RoundedCorners(itemOffsetPix))
                        .placeholder(R.drawable.wallet_bg_banner)
                        .into(it)
                }

                // Setting a listener on each bind replaces the one from the view's previous item,
                // so a reused view routes to the banner it currently shows.
                imageView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 2420, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(43051)
                        ARouter.getInstance().build(data.scheme).navigation()
                        val extras: MutableMap<String, String> = HashMap()
                        extras["currency"] = if (type) "1" else "2"
                        YppTracker.trackClickWithMap("ElementId-23H8HCH9", extras)
                        AutoTrackerHelper.onViewClick(v)
                        AppMethodBeat.o(43051)
                    }
                })

            }
        }
        AppMethodBeat.o(43160)
    }

    fun createBannerLayout(context: Context) : FrameLayout {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 2421, 1)
        if (result.isSupported) {
            return result.result as FrameLayout
        }
        AppMethodBeat.i(43166)
        // Inflating with no parent leaves the root without layout params; the ImageView's params
        // come from its parent in the XML.
        val view = LayoutInflater.from(context).inflate(R.layout.wallet_item_recharge_banner, null)
        val ivLayoutParams =
            view.requireViewById<ImageView>(R.id.ivBanner).layoutParams as? FrameLayout.LayoutParams
        val itemOffsetPix =
            (LuxScreenUtil.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.dp_32))

        // The box is 5:1; with 984 px available, the width is 984 and the height is 196.
        ivLayoutParams?.height = itemOffsetPix / 5
        ivLayoutParams?.width = itemOffsetPix
        // Returns the flBannerLayout child rather than the inflated root; requireViewById throws
        // if that id is missing.
        val flLayout = view.requireViewById<FrameLayout>(R.id.flBannerLayout)
        AppMethodBeat.o(43166);
        return flLayout;
    }


}
