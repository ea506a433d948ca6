/*
 * Shows a lazily inflated list of avatar choices and writes the tapped choice into the shared
 * CustomGiftInfo. The first onShow or onHide inflates the list, and each call then toggles its
 * visibility. A tap updates the items' select flags, refreshes the adapter and calls blockAvatar,
 * which copies price, type and icon into the gift info through its Observable. Tapping the
 * selected item clears it and resets those fields to blockAvatar's defaults.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab

import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.custommade.adapter.AvatarAdapter
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationTabInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.CustomGiftInfo
import com.velvatra.adapter.BaseQuickAdapter

/**
 * @desc: 头像自定义Tab
 */
class AvatarTab : BaseTab(), BaseQuickAdapter.OnItemClickListener {
    private val avatarAdapterLazy: Lazy<AvatarAdapter> = lazy { AvatarAdapter() }
    private var recyclerView: RecyclerView? = null
    private var tabInfo: CustomizationTabInfo? = null

    override fun getTabType(): TabType = TabType.AVATAR

    override fun onShow() {
        super.onShow()
        ensureRecyclerView()?.visibleOrGone(true)
    }

    override fun onHide() {
        super.onHide()
        ensureRecyclerView()?.visibleOrGone(false)
    }

    override fun release() {
        super.release()
        tabInfo = null
        recyclerView = null
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val list = avatarAdapter.data
        // A selected item toggles off, and blockAvatar() then resets sort, giftId and thumbUrl to
        // its defaults of 0, 0 and an empty icon.
        val current = list[position]
        if (current.select) {
            current.select = false
            avatarAdapter.notifyDataSetChanged()
            blockAvatar()
        } else {
            // Selection matches on name and icon together, so every item that shares both with the
            // tapped one is selected and all others are cleared. For example, tapping an item with
            // price 50 and type 3 sets sort to 50 and giftId to 3.
            list.forEach { item ->
                item.select = current.name == item.name && current.icon == item.icon
            }
            avatarAdapter.notifyDataSetChanged()
            blockAvatar(current.price, current.type, current.icon)
        }
    }

    private fun blockAvatar(price: Int = 0, type: Int = 0, icon: String = "") {
        // Falls back to a new CustomGiftInfo when none has been provided; the update block below
        // mutates this same instance.
        val giftInfo = getGiftInfo()
        // Skips the update if both the type already equals giftId and the icon already equals
        // thumbUrl.
        if (type == giftInfo.giftId && icon == giftInfo.thumbUrl) {
            return
        }
        observe(CustomGiftInfo::class.java)?.update {
            giftInfo.apply {
                sort = price
                giftId = type
                thumbUrl = icon
            }
        }
    }

    /**
     * 初始化并绑定RecyclerView
     */
    private fun ensureRecyclerView(): RecyclerView? {
        if (recyclerView == null) {
            // ViewStub.inflate works only once and replaces the stub, so the result is cached
            // here. If the container or stub is missing, the field stays null and the next call
            // tries again. tab must already be bound, or the adapter receives null data.
            recyclerView = findView<ViewStub>(R.id.avatarStub)?.inflate() as RecyclerView?
            recyclerView?.setHasFixedSize(true)
            avatarAdapter.setOnItemClickListener(this)
            recyclerView?.adapter = avatarAdapter
            avatarAdapter.setNewData(tab?.list)
        }
        return recyclerView
    }

    private val avatarAdapter: AvatarAdapter
        get() = avatarAdapterLazy.value
}
