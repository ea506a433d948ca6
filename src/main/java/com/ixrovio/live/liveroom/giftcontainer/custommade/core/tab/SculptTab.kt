/*
 * Shows a lazily inflated list of sculpt options, keeps one of them selected by id and mirrors it
 * into the shared CustomGiftInfo. The first show or hide inflates the list, preselects the first
 * option and pushes it into the gift info. Later taps move the selection and push the new option.
 * Unlike the avatar tab, tapping the selected option does nothing, so the selection cannot be
 * cleared.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab

import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.custommade.adapter.SculptAdapter
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationTabInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.CustomGiftInfo
import com.velvatra.adapter.BaseQuickAdapter

/**
 * @desc: 捏脸Tab
 */
class SculptTab : BaseTab(), BaseQuickAdapter.OnItemClickListener {

    private val sculptAdapterLazy: Lazy<SculptAdapter> = lazy { SculptAdapter() }

    private var recyclerView: RecyclerView? = null
    override fun getTabType(): TabType = TabType.SCULPT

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
        recyclerView = null
    }

    /**
     * 初始化并绑定RecyclerView
     */
    private fun ensureRecyclerView(): RecyclerView? {
        if (recyclerView == null) {
            // This is inflated only once, because ViewStub.inflate replaces the stub. A missing
            // container or stub leaves the field null, so later calls retry.
            recyclerView = findView<ViewStub>(R.id.sculptStub)?.inflate() as RecyclerView?
            recyclerView?.setHasFixedSize(true)
            sculptAdapter.setOnItemClickListener(this)
            recyclerView?.adapter = sculptAdapter
            val data = tab?.list
            // A null or empty list leaves the adapter without data and publishes nothing.
            // Otherwise the first option is marked before setNewData, so it renders as selected.
            if (data != null && data.size > 0) {
                val first = data[0]
                first.select = true
                sculptAdapter.setNewData(data)
                blockSculpt(first)
            }
        }
        return recyclerView
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val info = sculptAdapter.data[position]
        // Re-tapping the selected option returns early, with no refresh and no update.
        if (info.select) {
            return
        }

        // Matches on id: with options A, B and C, tapping B leaves only B with select set to true,
        // even if A was selected before.
        sculptAdapter.data.forEach { data ->
            data.select = info.id == data.id
        }

        sculptAdapter.notifyDataSetChanged()
        blockSculpt(info)
    }

    private fun blockSculpt(tabInfo: CustomizationTabInfo) {
        val giftInfo = getGiftInfo()
        // The gift's name holds the chosen option id, so an option that is already applied is
        // skipped. Otherwise animUrl, name and expireTime take the option's preview, id and price.
        if (tabInfo.id == giftInfo.name) {
            return
        }
        observe(CustomGiftInfo::class.java)?.update {
            giftInfo.apply {
                animUrl = tabInfo.preview.orEmpty()
                name = tabInfo.id
                expireTime = tabInfo.price
            }
        }
    }

    private val sculptAdapter: SculptAdapter
        get() = sculptAdapterLazy.value
}
