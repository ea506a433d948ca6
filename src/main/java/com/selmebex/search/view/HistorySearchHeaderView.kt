/*
 * Header row for search list sections that inflates sc_hot_live_title into itself and switches one
 * layout among three looks: history, hot live and hot category. bindItemInfo picks the look from
 * an item type number, and bindTitleBean picks it from the title text. Each show method sets the
 * title, the tvDesc text and the arrow visibility, then calls setGone(false); resetHeaderState
 * calls setGone(true). A click on tvDesc forwards the currently shown desc text to the listener.
 */
package com.selmebex.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.SearchHotLiveTitleBean
import com.ixrovio.lux.live.holder.SearchHotLiveTitleViewHolder
import com.selmebex.search.R
import com.velvatra.lux.utils.setGone

class HistorySearchHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null until setListener is called, so clicks before then do nothing; the listener is read on
     * each click and can be replaced at any time.
     */
    private var listener: SearchHotLiveTitleViewHolder.OnClickLiveTitleListener? = null

    init {
        inflate(context, R.layout.sc_hot_live_title, this)
        // The text is read at click time, so it reflects whichever show method ran last, for
        // example an empty string after showHotLiveHeader.
        requireViewById<TextView>(R.id.tvDesc).setOnClickListener {
            listener?.onDescClick(requireViewById<TextView>(R.id.tvDesc).text.toString())
        }
        // The icon font is applied once here; the show methods later only toggle tvArrow's
        // visibility.
        IconFontUtils.setIconFont(requireViewById<TextView>(R.id.tvArrow))
    }

    fun setListener(listener: SearchHotLiveTitleViewHolder.OnClickLiveTitleListener) {
        this.listener = listener
    }

    fun bindItemInfo(itemInfo: HomeItemInfo?) {
        // A null item, or an item type other than 242, 101 or 103, leaves the header unchanged.
        itemInfo ?: return
        when (itemInfo.itemType) {
            242 -> showHistoryHeader()
            101 -> showHotLiveHeader()
            103 -> showHotCategoryHeader()
        }
    }

    fun bindTitleBean(titleBean: SearchHotLiveTitleBean) {
        // The title must exactly match one of the three titles the show methods set; any other
        // title changes nothing.
        when (titleBean.getTitle()) {
            "历史记录" -> showHistoryHeader()
            "热门直播" -> showHotLiveHeader()
            "热门品类" -> showHotCategoryHeader()
        }
    }

    fun showHistoryHeader() {
        requireViewById<TextView>(R.id.tvTitle).text = "历史记录"
        requireViewById<TextView>(R.id.tvDesc).text = "清空"
        requireViewById<TextView>(R.id.tvArrow).visibility = View.GONE
        setGone(false)
    }

    fun showHotCategoryHeader() {
        requireViewById<TextView>(R.id.tvTitle).text = "热门品类"
        requireViewById<TextView>(R.id.tvDesc).text = "更多"
        requireViewById<TextView>(R.id.tvArrow).visibility = View.VISIBLE
        setGone(false)
    }

    fun showHotLiveHeader() {
        requireViewById<TextView>(R.id.tvTitle).text = "热门直播"
        requireViewById<TextView>(R.id.tvDesc).text = ""
        requireViewById<TextView>(R.id.tvArrow).visibility = View.GONE
        setGone(false)
    }

    fun resetHeaderState() {
        setGone(true)
    }
}
