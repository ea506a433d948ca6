/*
 * Binds the custom emoji grid, where the EmojiBean.ADD entry shows an add icon and other entries
 * load their icon with a selection mark. Entering edit mode removes ADD and every fixed item (no
 * emoticon id, or official type 2), remembering each fixed item with its index. New data set
 * during editing is stripped the same way. Exiting edit mode puts the remembered items back and
 * ensures ADD sits at position 0.
 */
package com.bx.im.emoji.custom

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bx.im.R
import com.bx.im.model.EmojiBean
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView

class CustomEmojisAdapter(data: List<EmojiBean>) :
        BaseQuickAdapter<EmojiBean, BaseViewHolder>(R.layout.z1, data) {
    private var selectMode: Boolean = false
    /**
     * Fixed items removed for editing, each paired with its index in the list after ADD was taken
     * out; cleared on each extraction.
     */
    private var specialItems: ArrayList<Pair<EmojiBean, Int>> = ArrayList()

    override fun convert(helper: BaseViewHolder, item: EmojiBean) {
        bindEmojiItem(helper, item)
    }

    fun bindEmojiItem(helper: BaseViewHolder, item: EmojiBean) {
        val ivIcon: YppImageView? = helper.getView(R.id.q1)
        val ivSelect: ImageView = helper.getView(R.id.W2)

        if (item == EmojiBean.ADD) {
            ivIcon?.loadResource( R.drawable.r)
            ivSelect.visibility = View.GONE
        } else {
            ivIcon?.setErrorResource( R.drawable.f)
            ivIcon?.setPlaceholderResource( R.drawable.f)
            ivIcon?.loadUrl(item.icon)
            // The mark shows only while selecting and only for items with an emoticon id.
            ivSelect.visibility = if (selectMode && !TextUtils.isEmpty(item.emoticonId)) {
                View.VISIBLE
            } else View.GONE
            ivSelect.isSelected = item.isSelect
        }

    }

    @Synchronized
    fun enterEditMode() {
        selectMode = true
        extractSpecialItems(data)
        notifyDataSetChanged()
    }

    fun extractSpecialItems(data: MutableList<EmojiBean>?) {
        specialItems.clear()
        data?.remove(EmojiBean.ADD)
        val fixedItems = arrayListOf<EmojiBean>()
        // Indices are recorded before any fixed item is removed, so each one is the item's
        // position among all non-ADD entries.
        data?.forEachIndexed { index, emojiBean ->
            if (isFixedEmoji(emojiBean)) {
                specialItems.add(Pair(emojiBean, index))
                fixedItems.add(emojiBean)
            }
        }
        data?.removeAll(fixedItems)
    }

    override fun setNewData(newData: MutableList<EmojiBean>?) {
        if (selectMode) {
            extractSpecialItems(newData)
        }
        super.setNewData(newData)
    }

    @Synchronized
    fun exitEditMode() {
        selectMode = false
        restoreSpecialItems(data)
        notifyDataSetChanged()
    }

    /**
     * Reinserts items in recorded order with each index clamped to 0..size, skipping an item whose
     * non-empty id is already present. Example: [ADD, A(no id), B, C(type 2), D] extracts to [B,
     * D] with (A,0) and (C,2); restoring gives [A, B, D], then [A, B, C, D], then ADD is added at
     * 0.
     */
    fun restoreSpecialItems(data: MutableList<EmojiBean>?) {
        if (specialItems.isNotEmpty()) {
            val mergedList = arrayListOf<EmojiBean>()
            data?.let { mergedList.addAll(it) }
            specialItems.forEach {
                val emoji = it.first
                var index = it.second
                if (index > mergedList.size) {
                    index = mergedList.size
                }
                if (index <= 0) {
                    index = 0
                }
                val existItem = if (TextUtils.isEmpty(emoji.emoticonId)) null
                        else mergedList.find { it.emoticonId == emoji.emoticonId }
                if (existItem == null) {
                    mergedList.add(index, emoji)
                }
            }

            data?.clear()
            data?.addAll(mergedList)
        }
        if (data?.contains(EmojiBean.ADD) == false) {
            data.add(0, EmojiBean.ADD)
        }
    }

    fun isSelectMode(): Boolean {
        return selectMode
    }


    // Items without an emoticon id or of official type 2 are kept out of the list while editing
    private fun isFixedEmoji(emojiBean: EmojiBean): Boolean {
        return TextUtils.isEmpty(emojiBean.emoticonId)
                || emojiBean.getOfficialType(3) == 2
    }
}
