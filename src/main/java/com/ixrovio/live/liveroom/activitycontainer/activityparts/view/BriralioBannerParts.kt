/*
 * Builds each activity banner page for the banner widget: createImageView returns an empty
 * FrameLayout, and displayImage fills it with a child chosen by the item's bannerType. Chest items
 * get a Doric panel and rank, hourly-list and progress items get H5 views. First-recharge items
 * get their own view, and any other type is loaded as an image.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.LivePartsInfo
import com.elralix.ui.widget.banner.loader.ImageLoaderInterface
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class BriralioBannerParts : ImageLoaderInterface<FrameLayout> {
    companion object {
        const val BUNDLE_NAME = "LiveBannerPart"
        /**
         * Used both in the bundle path and as the Doric component name for chest banners.
         */
        const val CHEST_NAME = "TreasureBox"


        init {
            AppMethodBeat.i(10840)
            AppMethodBeat.o(10840)

        }
    }


    override fun createImageView(context: Context): FrameLayout {
        val patchResult = PatchDispatcher.dispatch(arrayOf(context), this, false, 2743, 0)
        return if (patchResult.isSupported) {
            patchResult.result as FrameLayout
        } else {
            AppMethodBeat.i(10835)
            val layout = FrameLayout(context)
            AppMethodBeat.o(10835)
            layout
        }
    }

    override fun displayImage(context: Context, path: Any, root: FrameLayout) {
        if (PatchDispatcher.dispatch(arrayOf(context, path, root), this, false, 2743, 1).isSupported) {
            return
        }

        AppMethodBeat.i(10837)
        // path must be a LivePartsInfo.PartInfo; any other type throws ClassCastException.
        val partInfo = path as LivePartsInfo.PartInfo
        when {
            partInfo.bannerType == "HOUR_CHEST" -> {
                val briralioPanel = BriralioActivityPanel(context)
                root.addView(briralioPanel)
                briralioPanel.bindConfig("bundle://Live_$CHEST_NAME", CHEST_NAME, partInfo.ext)
            }
            partInfo.bannerType == "RANK" -> {
                val view = H5RankWebView(context)
                view.setUrl(partInfo.bannerUrl)
                root.addView(view)
            }
            // Both types share H5ActivityWebView, which also receives the jump URL; RANK above
            // gets only its URL.
            partInfo.bannerType == "HOUR_LIST" || partInfo.bannerType == "PROGRESS" -> {
                val view = H5ActivityWebView(context)
                view.setUrl(partInfo.bannerUrl)
                view.setJumpUrl(partInfo.bannerJumpUrl)
                root.addView(view)
            }
            partInfo.bannerType == "FIRST_RECHARGE" -> {
                val firstRechargeView = FirstRechargeView(context)
                // A missing expirEndTime is passed as 0.
                firstRechargeView.setData(partInfo.expirEndTime ?: 0, partInfo.bannerUrl)
                root.addView(firstRechargeView)

            }
            else -> {
                // Any other bannerType, including null, falls back to an image fitted inside the
                // frame.
                val imageView = YppImageView(context)
                root.addView(imageView)
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                imageView.load(partInfo.bannerUrl)
            }
        }
        AppMethodBeat.o(10837)
    }

    fun hasTask(data: MutableList<LivePartsInfo.PartInfo>): LivePartsInfo.PartInfo? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(data), this, false, 2743, 2)
        if (patchResult.isSupported) {
            return patchResult.result as LivePartsInfo.PartInfo?
        } else {
            AppMethodBeat.i(10839)
            // Returns the first item whose ext is neither null nor empty, or null if none
            // qualifies. For example, ext values [null, "", "{...}"] give the third item.
            val find = data.find {
                !it.ext.isNullOrEmpty()
            }
            AppMethodBeat.o(10839)
            return find
        }

    }
}
