/*
 * Binds keyword-suggestion rows: each item's nickname goes into tvKeyword, passed through
 * KeywordUtil.highlightKeywords with the adapter's current keyword, and a non-empty text value
 * shows tvChannel plus an arrow icon. The keyword is held in the adapter and read on every bind,
 * so setKeyword should run before rows are bound, because it does not refresh rows that are
 * already shown.
 */
package com.selmebex.search

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.selmebex.search.data.response.SearchKeyWordInfo
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class KeywordListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.sc_item_keyword) {

    /**
     * Read by bindItem on every bind; rows bound before setKeyword use this initial value.
     */
    private var keyword = ""

    fun setKeyword(keyword: String) {
        AppMethodBeat.i(1623)
        this.keyword = keyword
        AppMethodBeat.o(1623)
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        AppMethodBeat.i(1627)
        // Items are typed Any, so every item must be a SearchKeyWordInfo or null; anything else
        // throws ClassCastException at this cast.
        bindItem(holder, item as SearchKeyWordInfo?)
        AppMethodBeat.o(1627)
    }

    protected fun bindItem(holder: BaseViewHolder, info: SearchKeyWordInfo?) {
        AppMethodBeat.i(1626)
        val text = info?.nickname
        // With no info or no nickname, tvKeyword is cleared so it does not show a recycled
        // row's text.
        if (info != null && text != null) {
            val textView = holder.itemView.requireViewById<TextView>(R.id.tvKeyword)
            // highlight the current keyword inside the nickname
            textView.text = KeywordUtil.highlightKeywords(text, keyword)
        } else {
            holder.itemView.requireViewById<TextView>(R.id.tvKeyword).text = ""
        }

        val channel = info?.text
        // TextUtils.isEmpty is true for null as well as "", so a null info also hides both views;
        // e.g. text "Live" shows it with the arrow, while "" sets both GONE. Both branches set
        // visibility because row views are reused.
        if (!TextUtils.isEmpty(channel)) {
            holder.itemView.requireViewById<TextView>(R.id.tvChannel).text = channel
            IconFontUtils.setIconFont(holder.itemView.requireViewById<TextView>(R.id.tvArrow))
            holder.itemView.requireViewById<TextView>(R.id.tvChannel).visibility = View.VISIBLE
            holder.itemView.requireViewById<TextView>(R.id.tvArrow).visibility = View.VISIBLE
            IconFontUtils.setIconFont(holder.itemView.requireViewById<TextView>(R.id.tvArrow))
        } else {
            holder.itemView.requireViewById<TextView>(R.id.tvChannel).visibility = View.GONE
            holder.itemView.requireViewById<TextView>(R.id.tvArrow).visibility = View.GONE
        }
        AppMethodBeat.o(1626)
    }

}
