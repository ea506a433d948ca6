package com.bx.user.controler.userdetail.item.starrec

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.user.R
import com.bx.user.net.model.starrec.StarRecommendVO
import com.bx.user.net.model.starrec.StarRecommendVOWrapper
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.setVisibleFlag

/**
 * The star recommendations in the user detail's info row: the server's title and a row of star
 * cards, with a "more" tile last when it gives a special scheme. A card opens its own scheme, the
 * tile the special one. Hidden when the list is empty. [toUid] is the page's user (unused here).
 */
class StarRecommendItem(private val fragment: Fragment, private val holder: BaseViewHolder) {

    private val adapter = StarRecommendAdapter()

    fun bindData(recommend: StarRecommendVO?, toUid: String?) {
        val stars = recommend?.starRecommendItemList.orEmpty().filterNotNull()
        holder.getView<View>(R.id.star_recommend_layout)?.setVisibleFlag(stars.isNotEmpty())
        if (stars.isEmpty()) {
            return
        }
        holder.getView<TextView>(R.id.star_recommend_title)?.text = recommend?.title
        val tiles = stars.map { StarRecommendVOWrapper<Any>(it, 1) }.toMutableList()
        val special = recommend?.specialScheme
        if (!special.isNullOrEmpty()) {
            tiles.add(StarRecommendVOWrapper(special, 2))
        }
        adapter.setNewData(tiles.toList())
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.getItem(position)?.data
            val scheme = if (data is StarRecommendVO.StarRecommendItemVO) data.scheme else data as? String
            if (!scheme.isNullOrEmpty()) {
                ARouter.getInstance().build(scheme).navigation(fragment.context)
            }
        }
        holder.getView<RecyclerView>(R.id.star_recommend_list)?.let { list ->
            if (list.layoutManager == null) {
                list.layoutManager = LinearLayoutManager(list.context, RecyclerView.HORIZONTAL, false)
            }
            list.adapter = adapter
        }
    }
}
