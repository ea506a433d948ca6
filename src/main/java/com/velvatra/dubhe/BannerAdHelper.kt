/*
 * Builds and wires the banner view. inflateBannerView creates the layout sized by the slot's view
 * dimensions, and bindBannerItems then feeds image URLs to the banner and hooks its page and click
 * events. Both events notify the listener of the shared bannerAd and call AdManager tracking, and
 * clicks also navigate with ARouter to the item's scheme.
 */
package com.velvatra.dubhe

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.component.banner.LuxBanner

class BannerAdHelper {

    val bannerAd = BannerAd()

    /**
     * The view must contain a LuxBanner with id banner, or the !! throws.
     */
    fun bindBannerItems(view: View, items: List<BannerAdItemModel>) {
        val banner = view.findViewById<LuxBanner>(R.id.banner)!!
        val urls = mutableListOf<String>()
        val shownItems = mutableListOf<BannerAdItemModel>()
        // Only items that have a URL and the image type are kept. urls and shownItems stay
        // index-aligned, so a banner position maps back to its item: for example, [video, image A,
        // image B] gives position 0 as A and position 1 as B.
        items.forEach { itemModel ->
            if (itemModel.materialUrl != null && (itemModel.materialType == imageType)) {
                itemModel.materialUrl?.let {
                    urls.add(it)
                    shownItems.add(itemModel)
                }
            }
        }
        banner.setData(urls)
        bannerAd.attachBanner(banner)
        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Every page selection counts as an exposure, so swiping back to a page tracks it
                // again.
                bannerAd.listener?.onAdShow(banner)
                // getOrNull returns null for a position past the end of shownItems, so tracking is
                // skipped instead of throwing.
                shownItems.getOrNull(position)?.ubt?.also {
                    AdManager.trackAdExposure(it)
                }
            }
        })
        banner.setOnBannerClickListener(object : LuxBanner.OnBannerClickListener {
            override fun onBannerClick(position: Int) {
                bannerAd.listener?.onAdClick(banner)
                shownItems.getOrNull(position)?.ubt?.also {
                    AdManager.trackAdClick(it)
                }
                shownItems.getOrNull(position)?.let {
                    // greenChannel makes this navigation skip ARouter interceptors.
                    ARouter.getInstance().build(it.scheme).greenChannel().navigation()
                }
            }

        })
    }

    fun inflateBannerView(adSlot: AdSlot): View {
        val context = EnvironmentService.getInstance().context
        // The layout is inflated with a null root, so its params are set by hand from the slot's
        // viewWidth and viewHeight, where -1 and -2 are the ViewGroup MATCH_PARENT and
        // WRAP_CONTENT constants.
        val view = LayoutInflater.from(context).inflate(R.layout.banner_ad_view, null)
        view.layoutParams = ViewGroup.LayoutParams(adSlot.viewWidth, adSlot.viewHeight)
        return view

    }

}
