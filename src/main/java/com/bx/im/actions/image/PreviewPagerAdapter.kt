/*
 * Serves one pager page per PreviewInfo, building each page view through the supplied factory when
 * the pager asks for it and removing it when the page is dropped. The view itself is returned as
 * the page key, which is why isViewFromObject compares by identity. updateItems replaces the whole
 * list, so callers pass the full set each time.
 */
package com.bx.im.actions.image

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bx.soraka.trace.core.AppMethodBeat

class PreviewPagerAdapter(private val viewFactory: (PreviewInfo) -> View) : PagerAdapter() {
    private val items: MutableList<PreviewInfo> = ArrayList()

    fun updateItems(list: List<PreviewInfo>) {
        AppMethodBeat.i(45338);
        this.items.clear();
        this.items.addAll(list);
        // Must follow the list swap so the pager recounts pages through getCount.
        notifyDataSetChanged();
        AppMethodBeat.o(45338);
    }

    override fun isViewFromObject(view: View, item: Any): Boolean {
        AppMethodBeat.i(45339);
        val isViewFromObject = view === item;
        AppMethodBeat.o(45339);
        return isViewFromObject;
    }

    override fun getCount(): Int {
        AppMethodBeat.i(45340);
        val size = this.items.size;
        AppMethodBeat.o(45340);
        return size;
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        AppMethodBeat.i(45341);
        val item = this.viewFactory.invoke(this.items[position]);
        // -1, -1 are MATCH_PARENT width and height, so each page fills the pager.
        container.addView(item, -1, -1);
        AppMethodBeat.o(45341);
        return item;
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        AppMethodBeat.i(45342);
        container.removeView(item as View);
        AppMethodBeat.o(45342);
    }
}
