/*
 * Pager adapter with one page per emoji category. Each page is built by its category, and emoji
 * taps are routed to the supplied block.
 */
package com.velvatra.webcs.widget

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.velvatra.webcs.emoji.Emoji
import com.velvatra.webcs.emoji.EmojiCategory

internal class EmojiPagerAdapter(val data: List<EmojiCategory>,
                        val block: (Emoji) -> Unit
) : PagerAdapter() {

    // Page views are cached by category id and reused
    private val viewCache = HashMap<String, View>()

    override fun getCount(): Int {
        return data.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as? View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val category = data[position]
        // Because the cache is keyed by id, a page removed in destroyItem is added back unchanged
        // when it returns. Categories that share an id share one view.
        var resultView = viewCache[category.id]
        if (resultView == null) {
            resultView = category.createPageViewItem(container.context, block)
            viewCache[category.id] = resultView
        }
        container.addView(resultView)
        return resultView
    }

}
