/*
 * Binds a user-detail row that shows the user's skills as a horizontal list. On each bind it sets
 * the row title, installs a horizontal LinearLayoutManager and a new BXBaseAdapter, and fills each
 * child card with images, texts and a gradient subtitle. A tap on a card goes through
 * openSkillItem, which navigates by the card's scheme with ARouter and reports an event. An
 * exposure callback from HorizontalExposureSeedListener reports an event through the same
 * trackEvent helper. The exposure listener is the only state the delegate keeps between binds.
 */
package com.bx.user.controler.userdetail.item

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.OnItemClickListener
import com.bx.core.utils.FastClickLimitUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.net.model.UserSkillInfo
import com.bx.user.net.model.UserSkillInfoItem
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.bx.core.analytics.HorizontalExposureSeedListener
import com.velvatra.lux.utils.dpToPx
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.util.base.ListUtils
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * 主播的技能部分 item
 */
class UserSkillDelegate(uid: String?) : ItemViewDelegate<UserDetailItemInfo<*>> {
    private var exposureListener: HorizontalExposureSeedListener? = null

    /**
     * 绑定技能数据
     */
    override fun convert(holder: BaseViewHolder, item: UserDetailItemInfo<*>?, position: Int) {
        AppMethodBeat.i(15726)
        val viewRef = WeakReference(holder.itemView)
        // When the item or its data is not a UserSkillInfo, nothing is bound, so the row keeps
        // whatever its views showed before.
        val info = item?.data as? UserSkillInfo
        if (info != null) {
            val skillTitle = holder.getView<TextView>(R.id.titleTextView)
            // The title is only replaced when non-null; a null title leaves the previous text in
            // place.
            info.title?.let { skillTitle.text = it }
            val skillListView = holder.getView<RecyclerView>(R.id.recycleView)
            skillListView.layoutManager = LinearLayoutManager(skillListView.context, LinearLayoutManager.HORIZONTAL, false)
            // The binder runs once per skill with that skill's index; entries that are not
            // UserSkillInfoItem are left unbound.
            val adapter = BXBaseAdapter(R.layout.user_detail_skill_item, { holder, it, index -> with(holder) {
                AppMethodBeat.i(15720)
                val skillItem = it as? UserSkillInfoItem
                if (skillItem != null) {
                    val container = getView<YppImageView>(R.id.skillBackground)
                    container?.loadUrl(skillItem.backgroundPic)

                    val icon = getView<YppImageView>(R.id.categoryIcon)
                    icon?.loadUrl(skillItem.catIcon)

                    val esportIcon = getView<YppImageView>(R.id.esportsCertificate)
                    esportIcon?.loadUrl(skillItem.esportsCertificate)

                    val title = getView<TextView>(R.id.titleTextView)
                    title?.text = skillItem.title

                    val subTitle = getView<TextView>(R.id.subtitle)
                    subTitle?.apply {
                        // Text is set before the gradient because setGradientTextColor sizes the
                        // gradient from the current text length.
                        text = skillItem.subtitle
                        setGradientTextColor(0xFFFBF1E1.toInt(), 0xFFECCB89.toInt())
                    }

                    val content = getView<TextView>(R.id.content)
                    content?.text = skillItem.content

                    // Only the outer cards get extra margins, so the list is inset 16dp at both
                    // ends. With 3 skills, index 0 gets marginStart and index 2 gets marginEnd.
                    // With 1 skill, index 0 gets both.
                    if (index == 0) {
                        val layoutParams = itemView.layoutParams
                        if (layoutParams is ViewGroup.MarginLayoutParams) {
                            layoutParams.marginStart = 16.dpToPx()
                        }
                    }
                    if (info.skills != null && index == info.skills!!.size - 1) {
                        val layoutParams = itemView.layoutParams
                        if (layoutParams is ViewGroup.MarginLayoutParams) {
                            layoutParams.marginEnd = 16.dpToPx()
                        }
                    }
                }
                AppMethodBeat.o(15720)
            }})
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(holder: BaseHolder, data: Any) {
                    AppMethodBeat.i(15712)
                    if (data is UserSkillInfoItem) {
                        // The uid comes from the info captured at this bind, and the adapter
                        // position becomes the tracked index.
                        openSkillItem(data, info.uid, holder.adapterPosition)
                    }
                    AppMethodBeat.o(15712)
                }
            })
            adapter.setData(info.skills)

            skillListView.adapter = adapter

            // The previous exposure listener is released and a new one is created on every bind, so its
            // callback uses the list view and info of the current bind.
            exposureListener?.release()
            exposureListener = null
            if (exposureListener == null) {
                // At exposure time the callback reads whatever adapter the list view holds, not
                // the one created above. It checks the index with ListUtils.isValidIndex before
                // reading, so an out-of-range index reports nothing.
                exposureListener = HorizontalExposureSeedListener(skillListView, object : HorizontalExposureSeedListener.OnExposureSeedListener {
                    override fun onExposed(index: Int) {
                        AppMethodBeat.i(15715)
                        (skillListView.adapter as? BXBaseAdapter)?.let {
                            if (ListUtils.isValidIndex(it.getData(), index)) {
                                val targetItem = it.getData()?.get(index) as? UserSkillInfoItem
                                targetItem?.let {
                                    //埋点
                                    trackEvent(info.uid, it.catId, index.toString(), "ElementId-A6CE526E")
                                }
                            }
                        }
                        AppMethodBeat.o(15715)
                    }

                    override fun onBatchExposed(exposureList: MutableList<Int>?): Boolean {
                        return false
                    }
                })
            }
        }
        AppMethodBeat.o(15726)
    }

    /**
     * 技能跳转
     */
    fun openSkillItem(infoItem: UserSkillInfoItem, biggieId: String?, index: Int?) {
        AppMethodBeat.i(15729)
        if (FastClickLimitUtil.isFastClick() || TextUtils.isEmpty(infoItem.scheme)) {
            AppMethodBeat.o(15729)
            return
        }
        ARouter.getInstance().build(infoItem.scheme).navigation()
        trackEvent(biggieId, infoItem.catId, index?.toString(), "ElementId-3FB9CD26")
        AppMethodBeat.o(15729)
    }

    /**
     * 埋点
     */
    private fun trackEvent(biggieId: String?, categoryId: String?, index: String?, elementId: String?) {
        AppMethodBeat.i(15730)
        val hashMap = HashMap<String, String?>()
        hashMap.put("category_id", categoryId)
        hashMap.put("uid", biggieId)
        hashMap.put("index", index)
        AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", elementId, hashMap)
        AppMethodBeat.o(15730)
    }

    /**
     * This is the layout of the whole row; each card uses user_detail_skill_item through the
     * adapter.
     */
    override fun getLayoutId(): Int {
        return R.layout.user_detail_skill
    }

}
