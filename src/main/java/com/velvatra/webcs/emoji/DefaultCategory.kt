/*
 * Provides the emoji category whose page is a seven-column grid of every icon from EmojiManager.
 * Each icon is drawn at 30dp, and a tap passes that icon to the caller's block. The icon list is
 * loaded lazily on first use and then cached for the category's lifetime. needShowDelete returns
 * true for this category.
 */
package com.velvatra.webcs.emoji

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.webcs.R

/**
 * 默认图标分类
 */
internal class DefaultCategory(id: String) : EmojiCategory(id, "Default", R.drawable.webcs_emoji_tab) {

    override fun needShowDelete() = true

    override fun createPageViewItem(context: Context, block: (Emoji) -> Unit): View {
        AppMethodBeat.i(28047)
        // The cast requires the layout's root to be a RecyclerView; any other root throws
        // ClassCastException here.
        val rv = View.inflate(context, R.layout.webcs_emoji_page, null) as RecyclerView
        // With 7 columns, 30 icons fill 4 full rows of 7 (28 icons) plus a fifth row holding 2.
        rv.layoutManager = GridLayoutManager(context, 7)
        val padding = LuxScreenUtil.dp2px(10f)
        rv.setPadding(padding, padding, padding, padding)
        // Turning clipping off lets items scroll through the 10dp padding instead of being cut at
        // its inner edge.
        rv.clipToPadding = false
        // The pixel size is computed once per page and shared by every bound item.
        val iconSize = LuxScreenUtil.dp2px(30f)
        rv.adapter = object : BaseQuickAdapter<EmojiIcon, BaseViewHolder>(R.layout.webcs_emoji_item, data) {
            override fun convert(holder: BaseViewHolder, icon: EmojiIcon?) {
                AppMethodBeat.i(28027)
                if (icon != null) {
                    val iv = holder.getView<ImageView>(R.id.e)
                    iv.setImageDrawable(EmojiManager.getDrawable(context, icon.desc, iconSize))
                    // A new listener is set on each bind, so a recycled holder reports the icon it
                    // currently shows.
                    holder.itemView.setOnClickListener(object : View.OnClickListener {
                        @TrackerDataInstrumented
                        override fun onClick(v: View) {
                            AppMethodBeat.i(28022)
                            block(icon)
                            // The tracker is notified only after the caller's block has handled
                            // the tap.
                            AutoTrackerHelper.onViewClick(v)
                            AppMethodBeat.o(28022)
                        }
                    })
                }
                AppMethodBeat.o(28027)
            }

        }
        AppMethodBeat.o(28047)
        return rv
    }

    /**
     * The lazy delegate loads the list on first access, the adapter creation in
     * createPageViewItem, and every later page reuses the same list.
     */
    private val data: List<EmojiIcon> by lazy {
        AppMethodBeat.i(28032)
        AppMethodBeat.i(28035)
        val emojiIcons = EmojiManager.getEmojiIcons()
        AppMethodBeat.o(28035)
        AppMethodBeat.o(28032)
        return@lazy emojiIcons
    }

}
