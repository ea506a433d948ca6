/*
 * Serves a caller-built list of fragments as ViewPager2 pages, one page per entry. getItemCount
 * returns the list size and createFragment returns the stored fragment at that index. The list is
 * kept by reference, not copied, so changes the caller makes to it change what the pager sees.
 */
package com.ixrovio.im.session

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @description 每页表情列表的适配器
 */
class EmotionListAdapter(
    data: ArrayList<Fragment>,
    context: Fragment
) : FragmentStateAdapter(context) {
    private val fragments: ArrayList<Fragment>

    init {
        AppMethodBeat.i(48690)
        fragments = data
        AppMethodBeat.o(48690)
    }

    override fun getItemCount(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1618, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(48683)
        return fragments.size.also {
            AppMethodBeat.o(48683)
        }
    }

    override fun createFragment(position: Int): Fragment {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(position), this, false, 1618, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Fragment
        }
        AppMethodBeat.i(48686)
        // Returns the same stored instance each time; positions come from the pager within 0 until
        // getItemCount, so three fragments give positions 0 to 2.
        return fragments[position].also {
            AppMethodBeat.o(48686)
        }
    }
}
