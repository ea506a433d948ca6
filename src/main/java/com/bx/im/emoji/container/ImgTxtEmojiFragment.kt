/*
 * Shows one emoji category as a four-column grid and reports taps to the `listener` inherited from
 * EmojiBaseFragment. `newInstance` stores the category only in a field and not in the arguments,
 * so `onCreateView` must run after `newInstance` has set it. The adapter's binder fills each cell
 * from an IEmojiBean. The click listener splits taps into two kinds: local StickerItems are
 * reported as category, name and file format, and remote items are passed whole with the
 * category's `officialType`.
 */
package com.bx.im.emoji.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.OnItemClickListener
import com.bx.core.common.YppImageLoader
import com.bx.im.R
import com.bx.im.emoji.StickerItem
import com.bx.im.emoji.StickerManager
import com.bx.im.emoji.container.entity.IEmojiBean
import com.bx.im.emoji.container.entity.IEmojiCategoryBean
import com.bx.im.model.EmojiBean
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.setVisible
import com.velvatra.util.log.LogUtil

class ImgTxtEmojiFragment : EmojiBaseFragment() {

    /**
     * Set only by `newInstance`; when null, the adapter gets no list and remote clicks throw.
     */
    private var category: IEmojiCategoryBean? = null

    /**
     * Shared by the GridLayoutManager and `configureRecyclerView`, so both use the same column
     * count.
     */
    private val spanCount = 4

    private val itemClickListener = object : OnItemClickListener {
        override fun onItemClick(holder: BaseHolder, itemData: Any) {
            AppMethodBeat.i(46169)
            if (listener != null) {
                // Data that is not an IEmojiBean is logged and the tap is dropped.
                if (itemData !is IEmojiBean) {
                    LogUtil.e("sticker", "sticker item click data err:$itemData")
                    AppMethodBeat.o(46169)
                    return
                }
                if (itemData.isLocal) {
                    // Ignore stickers whose category is not known to the manager
                    StickerManager.getInstance().getCategory((itemData as? StickerItem)?.category)
                            ?: let {
                                AppMethodBeat.o(46169)
                                return
                            }
                    // A local item that is not a StickerItem makes `bean` null and nothing is
                    // reported.
                    val bean = itemData as? StickerItem
                    bean?.let {
                        // The format follows the category: for example, category "jxygif" sends
                        // "gif", and any other category sends "png".
                        if (it.category == "jxygif") {
                            listener?.onEmojiSelected(it.category, it.name, "gif")
                        } else {
                            listener?.onEmojiSelected(it.category, it.name, "png")
                        }
                    }
                } else {
                    // Remote items need both `category` and its `officialType` to be non-null;
                    // otherwise a NullPointerException is thrown.
                    listener?.onEmojiItemSelected(category?.officialType
                            ?: throw NullPointerException(), itemData, category)
                }
            }
            AppMethodBeat.o(46169)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppMethodBeat.i(46175)
        val view: View = inflater.inflate(R.layout.M, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.n1)!!

        var layoutManager = GridLayoutManager(activity, spanCount)
        recyclerView.layoutManager = layoutManager

        // The binder runs for each visible cell: it sets the description, then loads the icon from
        // assets when `isLocal` and from a URL otherwise.
        adapter = BXBaseAdapter(R.layout.H) { holder, item, position ->
            val bean = item as IEmojiBean

            val iconView = holder.getView<View>(R.id.b7) as YppImageView?

            val desView = holder.getView<View>(R.id.a7) as TextView?
            desView?.text = bean.des

            if (bean.isLocal) {
                YppImageLoader.getInstance().displayAssetImage(bean.iconPath, iconView)
            } else {
                iconView?.apply {
                    // Drawable f is both the placeholder and the error image, so a failed load
                    // looks the same as a pending one.
                    this.setErrorResource(R.drawable.f)
                    this.setPlaceholderResource(R.drawable.f)
                    this.loadUrl(bean.iconPath)
                }
            }

            // For EmojiBean, view Ua is shown and loaded only when `badgeIcon` is not blank. Z4
            // and Y4 are hidden only when `isLocked` is exactly 1, so a value of 0 or 2 shows
            // them.
            if (bean is EmojiBean) {
                (holder.getView<View>(R.id.Ua) as YppImageView?)?.setVisible(!bean.badgeIcon.isNullOrBlank()) {
                    it.loadUrl(bean.badgeIcon)
                }
                holder.getView<View>(R.id.Z4)?.setVisible(bean.isLocked != 1)
                holder.getView<View>(R.id.Y4)?.setVisible(bean.isLocked != 1)
            } else {
                // Beans of other types show all three views unconditionally, which resets cells
                // that were reused from an EmojiBean.
                holder.getView<View>(R.id.Z4)?.setVisible(true)
                holder.getView<View>(R.id.Y4)?.setVisible(true)
                (holder.getView<View>(R.id.Ua) as YppImageView?)?.setVisible(true)
            }
        }
        adapter?.setOnItemClickListener(itemClickListener)
        // Called after the listener is set; a null category passes null as the data.
        adapter?.setData(category?.emojiList)
        recyclerView.adapter = adapter

        configureRecyclerView(recyclerView, spanCount)
        AppMethodBeat.o(46175)

        return view
    }

    override fun onDestroyView() {
        AppMethodBeat.i(46180)
        super.onDestroyView()
        AppMethodBeat.o(46180)
    }

    companion object {

        /**
         * `extMap` becomes the arguments as is; the category is kept only in memory.
         */
        fun newInstance(emojiCategory: IEmojiCategoryBean, extMap: Bundle?): ImgTxtEmojiFragment {
            AppMethodBeat.i(46168)
            val fragment = ImgTxtEmojiFragment()
            fragment.arguments = extMap
            fragment.category = emojiCategory
            AppMethodBeat.o(46168)
            return fragment
        }
    }
}
