/*
 * Binds a compact user-detail row that summarizes skills: a title, a "共N个" count, and up to three
 * overlapping circular category icons. Tapping the row reports an event and opens
 * UserSkillListFragment with the full data. A weak reference to the last bound item view lets
 * applyTopMargin set its top margin from isCompact, and convert calls it first. A missing or empty
 * skill list hides the row.
 */
package com.bx.user.controler.userdetail.item

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.utils.FastClickLimitUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.controler.userdetail.fragment.UserSkillListFragment
import com.bx.user.net.model.UserDetailSkill
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.setVisible
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * 主播的技能部分 item
 */
class UserSkillDelegate2(private val fragmentManager: FragmentManager) : ItemViewDelegate<UserDetailItemInfo<*>> {
    /**
     * Selects a 12dp (true) or 28dp (false) top margin in applyTopMargin.
     */
    private var isCompact = false
    /**
     * Replaced on every convert, so applyTopMargin only affects the most recently bound row.
     */
    private var itemViewRef: WeakReference<View>? = null

    /**
     * Skips null or empty URLs. Otherwise it adds a 32dp white circle (corner radius of half the
     * size) aligned to the end. Each icon is shifted 24dp per index, so neighbours overlap by 8dp;
     * index 2 gets a 48dp right margin.
     */
    private fun addAvatarIcon(container: FrameLayout, iconUrl: String?, index: Int) {
        AppMethodBeat.i(15750)
        if (iconUrl.isNullOrEmpty()) {
            AppMethodBeat.o(15750)
            return
        }
        val box = YppImageView(container.context)
        val size = 32.dpToPx()
        box.background = LuxShapeBuilder().apply {
            solid(0xFFFFFFFF.toInt())
            shapeType(0)
            corners(0xFF, size / 2f)
        }.build()
        box.loadUrl(iconUrl)
        container.addView(box)
        // The cast holds because addView into a FrameLayout gives the child
        // FrameLayout.LayoutParams, which is why the view is added first.
        val lp = box.layoutParams as FrameLayout.LayoutParams
        lp.rightMargin = 24.dpToPx() * index
        lp.width = size
        lp.height = size
        lp.gravity = Gravity.END
        box.layoutParams = lp
        AppMethodBeat.o(15750)
    }

    override fun convert(holder: BaseViewHolder, item: UserDetailItemInfo<*>?, position: Int) {
        AppMethodBeat.i(15748)
        itemViewRef = WeakReference(holder.itemView)
        // This runs before the data check, so hidden rows also get the margin.
        applyTopMargin()
        val data = item?.data as? UserDetailSkill
        if (data == null || data.skills.isNullOrEmpty()) {
            holder.itemView.setVisible(false)
            AppMethodBeat.o(15748)
            return
        }
        holder.itemView.setVisible(true)
        holder.itemView.setOnClickListener {
            AppMethodBeat.i(15736)
            if (FastClickLimitUtil.isFastClick()) {
                AppMethodBeat.o(15736)
                return@setOnClickListener
            }
            // 埋点
            val map = HashMap<String, String>()
            map["skill_num"] = (data.skills?.size ?: 0).toString()
            map["uid"] = data.uid.toString()
            AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", "ElementId-EBA582D5", map);

            UserSkillListFragment.open(fragmentManager, data)
            AppMethodBeat.o(15736)
        }
        holder.getView<TextView>(R.id.title).apply {
            text = data.title
        }
        val size = data.skills?.size ?: 0
        holder.getView<TextView>(R.id.skillCount).setVisible(size > 0) {
            AppMethodBeat.i(15741)
            // For example, 5 skills show "共5个".
            it.text = "共$size" + "个"
            AppMethodBeat.o(15741)
        }
        // 加入技能
        val container = holder.getView<FrameLayout>(R.id.skillIcons)
        // Bound views are reused, so old icons must be cleared or they would pile up across binds.
        container.removeAllViews()
        val minCount = data.skills!!.size.coerceAtMost(3)
        container.layoutParams.width = 32.dpToPx() * minCount
        // For skills A, B, C the order is reversed to C, B, A, placing C at 0dp, B at 24dp and A
        // at 48dp. A is added last, so it is leftmost and drawn on top.
        data.skills?.subList(0, minCount)?.reversed()?.forEachIndexed { index, skillInfo ->
            addAvatarIcon(container, skillInfo.catIcon, index)
        }
        AppMethodBeat.o(15748)
    }

    /**
     * Does nothing if no view is bound, the view has been released, or its params are not margin
     * params.
     */
    fun applyTopMargin() {
        AppMethodBeat.i(15746)
        val lp = itemViewRef?.get()?.layoutParams as? ViewGroup.MarginLayoutParams
        lp?.let {
            it.topMargin = (if (isCompact) 12 else 28).dpToPx()
        }
        AppMethodBeat.o(15746)
    }

    override fun getLayoutId(): Int {
        return R.layout.user_detail_skill2
    }
}
