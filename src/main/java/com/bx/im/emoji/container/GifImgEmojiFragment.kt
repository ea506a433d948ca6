/*
 * Shows one emoji category's image icons in a four-column grid. newInstance stores the category on
 * the fragment. onCreateView builds the grid with gaps derived from the screen width and gives the
 * category's list to a BXBaseAdapter. A click on an IEmojiBean goes to the inherited listener
 * together with the category's official type.
 */
package com.bx.im.emoji.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.OnItemClickListener
import com.bx.im.R
import com.bx.im.emoji.container.entity.IEmojiBean
import com.bx.im.emoji.container.entity.IEmojiCategoryBean
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.getDimension
import com.velvatra.lux.widget.filtertab.LuxItemDecoration
import com.velvatra.util.log.LogUtil

/**
 * gif png图集表情列表
 */
class GifImgEmojiFragment : EmojiBaseFragment() {

    private val spanCount = 4

    private var category: IEmojiCategoryBean? = null


    private val itemClickListener = object : OnItemClickListener {
        override fun onItemClick(holder: BaseHolder, itemData: Any) {
            this@GifImgEmojiFragment.listener?.apply {
                if (itemData !is IEmojiBean) {
                    LogUtil.e("GifImg", "item click data err:$itemData")
                    return
                }
                // officialType is asserted non-null, so clicks need a category with an official
                // type.
                onEmojiItemSelected(category?.officialType!!, itemData, category)
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.i_layout_emoji_rv, container, false)
        root.findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            layoutManager = GridLayoutManager(activity, spanCount)
            val padding = 12.dp
            val vp = 9.dp
            setPadding(padding, vp, padding, vp)
            // The width left after four icons and both side paddings is split among the three gaps
            // between columns. For example, a 1080 px screen with 150 px icons and 36 px padding
            // leaves 1080 - 600 - 72 = 408, so each gap is 136.
            val availableWidth =
                LuxScreenUtil.getScreenWidth() - spanCount * getDimension(R.dimen.common_gifimg_emoji_width) - padding.times(2)
            val space = (availableWidth / (spanCount - 1)).toInt()
            addItemDecoration(LuxItemDecoration(spanCount, space, space))
            // Each cell loads its icon URL and shows the default gift drawable while loading and
            // on error. Items must be IEmojiBean for the cast to hold.
            this@GifImgEmojiFragment.adapter = BXBaseAdapter(R.layout.i_item_image_emoji_layout) { holder, itemData, _ ->
                holder.getView<YppImageView>(R.id.emojiImg)?.apply {
                    setErrorResource(R.drawable.i_ss_default_gift)
                    setPlaceholderResource(R.drawable.i_ss_default_gift)
                    loadUrl((itemData as IEmojiBean).iconPath)
                }
            }.apply {
                this.itemClickListener = this@GifImgEmojiFragment.itemClickListener
                setData(category?.emojiList)
            }
            adapter = this@GifImgEmojiFragment.adapter
            configureRecyclerView(this, spanCount)
        }

        return root
    }

    companion object {

        fun newInstance(
            emojiCategory: IEmojiCategoryBean,
            extMap: Bundle?
        ): GifImgEmojiFragment {
            return GifImgEmojiFragment().apply {
                arguments = extMap
                // Kept only in a field, which onCreateView and the click handler read.
                category = emojiCategory
            }
        }
    }
}
