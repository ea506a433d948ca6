package com.ixrovio.live.liveroom.giftcontainer.custommade

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.ixrovio.baselive.base.Provider
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.giftcontainer.custommade.adapter.CustomizationTabAdapter
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationGiftInfo
import com.ixrovio.live.liveroom.giftcontainer.custommade.bottom.BottomLayout
import com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab.AvatarTab
import com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab.BaseTab
import com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab.SculptTab
import com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab.TabType
import com.ixrovio.live.liveroom.giftcontainer.gift.CustomGiftInfo
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.component.tab.LuxTabLayout

/**
 * The custom-made gift panel, written from its callers (the custom-made gift component opens it
 * with the gift, the gift panel's tab and the source; the dialog queue ranks it): it loads the
 * gift, shows a tab for each part the user makes it up from (sculpt, avatar) and keeps the chosen
 * parts in the shared [CustomGiftInfo] that the tabs update; the bottom bar prices and sends it.
 */
class CustomizationGiftPanel : ManagedDialogFragment() {
    companion object {
        private const val KEY_GIFT_ID = "giftId"
        private const val KEY_TAB_ID = "tabId"
        private const val KEY_SOURCE = "source"

        fun newInstance(giftId: Int, tabId: Int, source: String): CustomizationGiftPanel {
            return CustomizationGiftPanel().apply {
                arguments = Bundle().apply {
                    putInt(KEY_GIFT_ID, giftId)
                    putInt(KEY_TAB_ID, tabId)
                    putString(KEY_SOURCE, source)
                }
            }
        }
    }

    private var dismissListener: (() -> Unit)? = null
    private val tabs = ArrayList<BaseTab>()
    private var bottom: BottomLayout? = null

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun setOnDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    override fun getLayoutId(): Int = R.layout.live_customization_gift_panel

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun initView() {
        val giftId = arguments?.getInt(KEY_GIFT_ID) ?: 0
        disposables.add(
            LiveApiNew.getCustomizationGift(giftId)
                .subscribeWith(object : XxqResultSubscriber<CustomizationGiftInfo>() {
                    override fun onSuccesses(data: CustomizationGiftInfo?) {
                        data?.let { bindGift(it) }
                    }
                })
        )
    }

    /** Builds a tab for each part of the gift this panel knows, and shows the first. */
    fun bindGift(info: CustomizationGiftInfo) {
        val root = view as? ViewGroup ?: return
        root.requireViewById<TextView>(R.id.tvCustomizationTitle).text = info.giftName
        val parts = info.customList.orEmpty().filter {
            TabType.of(it.type) == TabType.SCULPT || TabType.of(it.type) == TabType.AVATAR
        }
        // Released tabs take the shared gift info with them: the new one comes after.
        releaseTabs()
        Provider.instance.provide(CustomGiftInfo())
        parts.forEach { part ->
            val tab = if (TabType.of(part.type) == TabType.SCULPT) SculptTab() else AvatarTab()
            tab.container = root
            tab.bindTab(part)
            tabs.add(tab)
        }
        bottom = BottomLayout().apply {
            container = root
            bindGiftInfo(info)
        }
        val tabLayout = root.requireViewById<LuxTabLayout>(R.id.tabCustomization)
        val adapter = CustomizationTabAdapter(parts.map { it.title })
        adapter.setOnTabClickListener { index ->
            showTab(index)
            tabLayout.onPageSelected(index)
        }
        tabLayout.setAdapter(adapter)
        if (tabs.isNotEmpty()) {
            showTab(0)
            tabLayout.onPageSelected(0)
        }
    }

    private fun showTab(index: Int) {
        tabs.forEachIndexed { i, tab -> if (i == index) tab.onShow() else tab.onHide() }
    }

    private fun releaseTabs() {
        tabs.forEach { it.release() }
        tabs.clear()
        bottom?.release()
        bottom = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        releaseTabs()
        dismissListener?.invoke()
    }
}
