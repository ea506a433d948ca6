/*
 * Shows the detail panel for a selected gift. The panel has a background image, a link button, the
 * gift icon, an animated graffiti icon, and either a text description or a horizontal list of box
 * contents. showGiftDetail fills every part, or hides the panel when there is no GiftDepict, and
 * sends a tracking event before it shows anything. A click on the link button or on the graffiti
 * icon leads to the same NavigationListener callback. One CompositeDisposable holds the click
 * streams and the pending link background load, and it is cleared when the view leaves the window.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.view.MarqueeRichView
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.ixrovio.live.liveroom.giftcontainer.gift.adapter.BoxImageAdapter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDepict
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class GiftDetailView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /** 链接点击监听器 */
    interface NavigationListener {
        /** 点击链接 */
        fun onNavigate()
    }

    /** 链接点击监听器  */
    private var navigationListener: NavigationListener? = null

    /**
     * Only one listener is kept, so a later call replaces the earlier one, and clicks before any
     * call do nothing.
     */
    fun setNavigationListener(listener: NavigationListener) {
        this.navigationListener = listener
    }

    /** 礼物盒的礼物图片列表 */
    private val boxAdapter: BoxImageAdapter by lazy { BoxImageAdapter() }

    /**
     * Holds both click subscriptions made in init and the current link background load.
     */
    private val disposables = CompositeDisposable()

    /** 当前链接按钮背景图的加载  */
    private var linkBgDisposable: Disposable? = null

    init {
        // Must run before any requireViewById call, because every child view comes from this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.live_gift_detail_layout, this)

        // 初始化礼物详情
        RxView.clicks(requireViewById(R.id.btnGiftLink))
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe { navigationListener?.onNavigate() }
                .addTo(disposables)
        // throttleFirst passes the first click and drops further clicks within one second, so a
        // double tap navigates only once.
        RxView.clicks(requireViewById(R.id.ivGraffitiIcon))
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe { navigationListener?.onNavigate() }
                .addTo(disposables)
        // Runs after inflation because it needs rvBoxImg.
        setupBoxList()
    }

    /** 展示礼物详情  */
    fun showGiftDetail(giftDetailInfo: GiftDetailInfo?) {
        val giftDepict = giftDetailInfo?.giftDepict
        val trickType = giftDetailInfo?.trickType.intOrZero()
        if (giftDepict == null) {
            hide()
            return
        }
        // The id goes through a string template, so a null id is sent as the text null.
        trackGiftClick(trickType, "${giftDetailInfo?.giftId}")
        show()
        ImageLoaderNew.loadWithPlaceHolder(giftDepict.bgImg,
                requireViewById(R.id.ivGiftActBg),
                R.drawable.live_black_trans_radius)
        linkButton(giftDepict)
        updateIcon(giftDepict.icon)
        updateGraffitiIcon(giftDepict.dynamicIcon)
        // For types 5 and 24 the box list is shown and the description is cleared. The icon that
        // updateIcon may have just made visible is hidden again. Any other type, for example 3,
        // hides the list and shows the description.
        when (trickType) {
            5, 24 -> {// 展示礼物盒
                requireViewById<TextView>(R.id.tvBox)
                        .visibleOrGone(true)
                requireViewById<RecyclerView>(R.id.rvBoxImg)
                        .visibleOrGone(true)
                boxAdapter.setNewData(giftDepict.boxGiftImgs)
                setDescription("")
                requireViewById<YppImageView>(R.id.ivIcon)
                        .visibleOrGone(false)
            }
            else -> {// 展示描述
                requireViewById<TextView>(R.id.tvBox)
                        .visibleOrGone(false)
                requireViewById<RecyclerView>(R.id.rvBoxImg)
                        .visibleOrGone(false)
                setDescription(giftDepict.depict)
                updateIcon(giftDepict.icon)
            }
        }
    }

    /** 更新涂鸦图标  */
    private fun updateGraffitiIcon(icon: String?) {
        requireViewById<YppImageView>(R.id.ivGraffitiIcon)
                .goneOrVisible(icon.isNullOrEmpty())
        // Loads even when the icon is null or empty, in which case goneOrVisible has already
        // hidden the view.
        requireViewById<YppImageView>(R.id.ivGraffitiIcon)
                .load(icon)
    }

    /** 更新礼物图标  */
    private fun updateIcon(giftIcon: String?) {
        requireViewById<YppImageView>(R.id.ivIcon)
                .goneOrVisible(giftIcon.isNullOrEmpty())
        requireViewById<YppImageView>(R.id.ivIcon)
                .load(giftIcon)
    }

    // 设置礼物盒的礼物列表
    private fun setupBoxList() {
        val manager = LinearLayoutManager(context)
        manager.orientation = RecyclerView.HORIZONTAL
        requireViewById<RecyclerView>(R.id.rvBoxImg).run {
            layoutManager = manager
            setHasFixedSize(true)
            adapter = boxAdapter
        }
    }

    private fun setDescription(depict: String?) {
        requireViewById<MarqueeRichView>(R.id.rcGiftDesc).text = depict ?: ""
    }

    /** 礼物点击埋点  */
    private fun trackGiftClick(trickType: Int, giftId: String) {
        // Type 60 goes to YppTracker. Every other type goes to LiveTraceUtil, where 3 maps to "2"
        // and any other value, such as 5, maps to "1".
        if (trickType == 60) {
            YppTracker.trackEvent("ElementId-D69D866A", "PageId-H89A69BG", mapOf("gift_id" to giftId))
        } else {
            val giftType = when (trickType) {
                3 -> "2"
                else -> "1"
            }
            LiveTraceUtil.trackGiftType(giftId, giftType)
        }
    }

    private fun linkButton(giftDepict: GiftDepict) {
        val linkBg = giftDepict.linkBgImg
        // 是否需要展示按钮
        val needShowLinkButton = !linkBg.isNullOrEmpty() || !giftDepict.linkTitle.isNullOrEmpty()
        // Example: linkBg "a" with an empty bgImg sets all three flags so the button shows and
        // loads its own image, while shouldReverse is false.
        val needShowSpecialLinkBackground = !linkBg.isNullOrEmpty() && giftDepict.bgImg.isNullOrEmpty()
        val needShowSpecialGiftDetailBackground = !linkBg.isNullOrEmpty() || !giftDepict.bgImg.isNullOrEmpty()
        val shouldReverse = linkBg.isNullOrEmpty()
        // 链接按钮
        val btnBackground = requireViewById<View>(R.id.btnGiftLink)
        btnBackground.visibleOrGone(needShowLinkButton)
        // Removing the previous load from the CompositeDisposable also disposes it, so an image
        // from an earlier gift cannot replace the new background.
        linkBgDisposable?.let { disposables.remove(it) }
        linkBgDisposable = null
        if (needShowSpecialLinkBackground) {
            linkBgDisposable = ImageLoaderNew.loadAsDrawable(linkBg, LuxScreenUtil.dp2px(80f), LuxScreenUtil.dp2px(36f), false)
                    .subscribe {
                        btnBackground.background = it
                    }
            linkBgDisposable?.addTo(disposables)
        }
        // 没有任何背景图时用橙色背景，否则不设背景
        btnBackground.background = (!needShowSpecialGiftDetailBackground)
                .select(ResourceUtil.getDrawable(R.drawable.live_orange_radius), null)
        requireViewById<TextView>(R.id.tvLinkText)
                .apply {
                    visibleOrGone(needShowLinkButton)
                    // A resource id of 0 means no drawable, so the arrow appears only when there
                    // is no link background image.
                    val arrow = shouldReverse.select(R.drawable.live_white_goin, 0)
                    text = giftDepict.linkTitle
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, arrow, 0)
                }
    }

    fun hide() {
        // Returning early means clearGraffitiIcon runs only when the panel actually changes from
        // shown to gone.
        if (visibility == View.GONE) return
        visibleOrGone(false)
        clearGraffitiIcon()
    }

    /** 清理礼物涂鸦的动画资源  */
    private fun clearGraffitiIcon() {
        val drawable = requireViewById<YppImageView>(R.id.ivGraffitiIcon).drawable
        if (drawable is APNGDrawable) {
            // The APNG animation is stopped before the drawable is dropped from the view.
            drawable.stop()
        }
        requireViewById<YppImageView>(R.id.ivGraffitiIcon).setImageDrawable(null)
    }

    fun show() {
        if (visibility == View.VISIBLE) return
        visibleOrGone(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes every subscription and leaves the composite usable.
        disposables.clear()
    }
}
