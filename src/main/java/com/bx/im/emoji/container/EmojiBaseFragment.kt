/*
 * Base fragment for emoji grids. It holds the selection listener and the list adapter that
 * subclasses such as GifImgEmojiFragment fill in. It also supplies a 12 dp spacing value and a 128
 * by 135 dp preview popup that is built lazily. When the view is torn down, it detaches the
 * adapter's click listener.
 */
package com.bx.im.emoji.container

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.im.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dp

/**
 * 表情列表基类
 */
open class EmojiBaseFragment : Fragment() {

    /**
     * Computed on first read; the converted value is then reused.
     */
    protected val popSpace: Int by lazy { 12.dp }

    private val popWindow: PreviewPopupWindow by lazy {
        PreviewPopupWindow(context)
    }

    open var listener: IEmoticonSelectedListener? = null

    protected var adapter: BXBaseAdapter? = null

    /**
     * 配置表情列表
     */
    protected fun configureRecyclerView(rv: RecyclerView, spanCount: Int) {

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter field lives on the fragment past its view, so clearing the click listener
        // stops the adapter holding it after the view is gone.
        adapter?.itemClickListener = null
    }

    protected open fun setupViewPager(pager: ViewPager?) {}

    private class PreviewPopupWindow(context: Context?) : PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.i_layout_preview_pop, null),
        128.dp,
        135.dp
    ) {
        private val previewPopBg: FrameLayout by lazy {
            contentView.findViewById(R.id.previewPopBg)!!
        }

        private val previewPopImg: YppImageView by lazy {
            contentView.findViewById(R.id.previewPopImg)!!
        }

        init {
            isOutsideTouchable = true
        }

    }
}
