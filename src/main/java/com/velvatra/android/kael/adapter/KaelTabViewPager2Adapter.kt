/*
 * Feeds a ViewPager2 with one fragment per TabItemDTO, resolving each tab's scheme through
 * ARouter. updateTabs replaces the tab list and gives each tab a stable numeric id built from its
 * scheme, title and businessId. getItemId and containsItem use those ids so FragmentStateAdapter
 * keeps fragments for tabs that survive an update and discards those that drop out. Fragments it
 * creates are remembered weakly by id so a later update can notify them.
 */
package com.velvatra.android.kael.adapter

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.android.kael.model.TabItemDTO
import com.velvatra.android.kael.work.DefaultWorkFragment
import com.velvatra.android.kael.work.IKaelWorkFragment

import java.lang.ref.WeakReference

class KaelTabViewPager2Adapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    val tabs = mutableListOf<TabItemDTO>()
    // stable item ids keyed by "scheme+title+businessId", kept across updates
    private val itemIdMap: HashMap<String, Int> = hashMapOf()
    /**
     * Holds the ids of the keys in the latest list only; containsItem reads this map, so a
     * fragment whose tab was dropped counts as gone.
     */
    private val visibleItemIdMap: HashMap<String, Int> = hashMapOf()
    private val fragmentRefs: HashMap<Long, WeakReference<IKaelWorkFragment>?> = hashMapOf()


    @SuppressLint("NotifyDataSetChanged")
    fun updateTabs(list: List<TabItemDTO>?) {
        // A null or empty list is ignored, so the current tabs stay as they are.
        if (list == null || list.isEmpty()) return
        tabs.clear()
        visibleItemIdMap.clear()

        // Ids are never removed, so the map size is the next unused id: after A and B got 0 and 1,
        // a later list of B and C keeps B at 1 and gives C 2.
        var itemId = itemIdMap.size
        list.forEach {
            val key = it.scheme + "+" + it.title + "+" + it.businessId
            if (itemIdMap.containsKey(key).not()) {
                itemIdMap[key] = itemId
                itemId++
            } else {
                val id = itemIdMap[key]
                // When the tab is already known, its live fragment, if any, is told it was updated
                // instead of a new id being made.
                fragmentRefs[id!!.toLong()]?.get()?.showMessage("update")
            }
            visibleItemIdMap[key] = itemIdMap[key]!!
        }

        tabs.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = tabs.size

    override fun getItemId(position: Int): Long {
        val data = tabs[position]
        return itemIdMap[data.scheme + "+" + data.title + "+" + data.businessId]!!.toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return visibleItemIdMap.containsValue(itemId.toInt())
    }


    override fun createFragment(position: Int): Fragment {
        tabs.getOrNull(position)?.let {
            val target = ARouter.getInstance().build(it.scheme).navigation()
            if (target is IKaelWorkFragment) {
                target.setItemData(it)
                it.any = WeakReference(target)
                // Kept weakly under the tab's id so updateTabs can reach this fragment without
                // holding it alive.
                fragmentRefs[getItemId(position)] = WeakReference(target)
                return target.getFragment()
            }
        }
        return DefaultWorkFragment.newInstance()
    }
}
