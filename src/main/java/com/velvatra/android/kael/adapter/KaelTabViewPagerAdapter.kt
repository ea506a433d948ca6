/*
 * Supplies a classic ViewPager with one fragment per TabItemDTO, resolving each tab's scheme
 * through ARouter and falling back to DefaultWorkFragment when the result is not an
 * IKaelWorkFragment.
 */
package com.velvatra.android.kael.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.android.kael.model.TabItemDTO
import com.velvatra.android.kael.work.DefaultWorkFragment
import com.velvatra.android.kael.work.IKaelWorkFragment

import java.lang.ref.WeakReference

/**
 * tab 下面嵌套的某个 work fragment 的 pagerAdapter
 */
class KaelTabViewPagerAdapter(fm: FragmentManager, behavior: Int) :
    FragmentStatePagerAdapter(fm, behavior) {

    private val tabItems: MutableList<TabItemDTO> = mutableListOf()


    override fun getItem(position: Int): Fragment {
        tabItems.getOrNull(position)?.let {
            val target = ARouter.getInstance().build(it.scheme).navigation()
            if (target is IKaelWorkFragment) {
                target.setItemData(it)
                // Also stores a weak reference to the fragment on the tab item itself.
                it.any = WeakReference(target)
                return target.getFragment()
            }
        }
        return DefaultWorkFragment.newInstance()
    }

    override fun getCount() = tabItems.size

    fun setTabs(list: List<TabItemDTO>?) {
        // A null or empty list is ignored, so the current tabs stay.
        if (list == null || list.isEmpty()) return
        tabItems.clear()
        tabItems.addAll(list)
        notifyDataSetChanged()
    }


    /**
     * Reporting every page as gone makes ViewPager destroy and rebuild all pages through getItem
     * after each setTabs.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
