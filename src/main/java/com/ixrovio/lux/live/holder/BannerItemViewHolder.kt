/*
 * Delegate for a live list's banner row. convert binds the item's banners and shows the first. A
 * main-thread handler then rotates through them every INTERVAL while started, and stopBanner
 * cancels the rotation.
 */
package com.ixrovio.lux.live.holder

import android.os.Handler
import android.os.Looper
import com.elralix.ui.base.BaseFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate

/**
 * The banner row of a live list: shows the item's banners one at a time, turning to the next every
 * few seconds between startBanner and stopBanner.
 */
class BannerItemViewHolder(val categoryId: Int, val fragment: BaseFragment) : ItemViewDelegate<HomeItemInfo> {

    private val handler = Handler(Looper.getMainLooper())
    private var banners: List<com.ixrovio.lux.live.data.LiveBannerInfo> = emptyList()
    private var bannerView: YppImageView? = null
    private var current = 0
    private var running = false

    /**
     * Each tick moves to the next banner modulo the count (with 3 banners: 0, 1, 2, 0) and reposts
     * itself. With no banners it still reposts until stopBanner.
     */
    private val turn = object : Runnable {
        override fun run() {
            if (banners.isNotEmpty()) {
                current = (current + 1) % banners.size
                bannerView?.load(banners[current].imgUrl)
            }
            handler.postDelayed(this, INTERVAL)
        }
    }

    override fun getLayoutId(): Int = R.layout.llux_banner_item

    override fun convert(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        banners = item?.bannerInfoList ?: emptyList()
        // Rebinding restarts at the first banner; the pending tick is not reset.
        current = 0
        bannerView = holder.getView(R.id.ivBanner)
        bannerView?.load(banners.firstOrNull()?.imgUrl)
    }

    fun startBanner() {
        // The guard keeps repeated starts from posting a second runnable, which would double the
        // rotation speed.
        if (!running) {
            running = true
            handler.postDelayed(turn, INTERVAL)
        }
    }

    fun stopBanner() {
        running = false
        // Removing the callback is what ends the self-reposting loop; clearing the flag alone
        // would not stop it.
        handler.removeCallbacks(turn)
    }

    companion object {
        private const val INTERVAL = 3000L

        fun create(categoryId: Int, fragment: BaseFragment): BannerItemViewHolder = BannerItemViewHolder(categoryId, fragment)
    }
}
