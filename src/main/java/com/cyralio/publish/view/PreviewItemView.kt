/*
 * A ConstraintLayout row that inflates view_preview_item and shows one Sentence, taking its
 * selection, edit mode and highlight from a PublishPreviewAdapter. bind reads adapter state
 * (currentPosition, highlightedPosition, isSeeking, isPlaying, selectionMap) to set the edit area,
 * the keyboard, the text scale, the right margin and the text colour. Clicking the edit area flips
 * the adapter's isSeeking flag. When that leaves edit mode, it writes the typed text into the
 * Sentence and then asks the adapter to rebind this row. Child views come through getCachedView,
 * which memoizes findViewById results.
 */
package com.cyralio.publish.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.bx.core.utils.KeyBoardUtil
import com.bx.repository.model.publish.Sentence
import com.bx.soraka.trace.core.AppMethodBeat
import com.cyralio.publish.R
import com.cyralio.publish.preview.PublishPreviewAdapter
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.hideIf
import com.velvatra.lux.utils.showIf
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class PreviewItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {
    val TAG = "PreviewItemView"
    var data: Sentence? = null
    var adapter: PublishPreviewAdapter? = null
    var select = false
    /**
     * Created lazily and filled only by getCachedView.
     */
    private var views: HashMap<Int, View>? = null

    init {
        AppMethodBeat.i(23702)
        LayoutInflater.from(context).inflate(R.layout.view_preview_item, this)
        AppMethodBeat.o(23702)
    }

    /**
     * Tests screen coordinates against llEdit's on-screen bounds, with the edges included. For
     * example, llEdit at (40, 300) sized 120x48 accepts x from 40 to 160 and y from 300 to 348.
     * View-local coordinates would give wrong results.
     */
    fun isInsideEditArea(x: Float, y: Float): Boolean {
        AppMethodBeat.i(23701)
        val location = IntArray(2)
        // 获取 llEdit 的位置和宽高
        (getCachedView(R.id.llEdit) as LinearLayout).getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + (getCachedView(R.id.llEdit) as LinearLayout).width
        val bottom = top + (getCachedView(R.id.llEdit) as LinearLayout).height
        var res = false
        if (x >= left && x <= right && y >= top && y <= bottom) res = true
        AppMethodBeat.o(23701)
        return res
    }

    /**
     * Nothing happens until bind has set data, or when end_time is negative; otherwise the row
     * lights up if it is the current position or isSelect is true.
     */
    fun updateSelectState(isSelect: Boolean, position: Int) {
        AppMethodBeat.i(23697)
        if (data == null) {
            AppMethodBeat.o(23697)
            return
        }
        if (data?.end_time!! < 0) {
            AppMethodBeat.o(23697)
            return
        }
        var isCurItem = false
        if (adapter != null && position == adapter!!.currentPosition) {
            isCurItem = true
        }
        setTextHighlight(isCurItem || isSelect)
        AppMethodBeat.o(23697)
    }

    fun bind(position: Int, data: Sentence, adapter: PublishPreviewAdapter) {
        AppMethodBeat.i(23696)
        this.data = data
        this.adapter = adapter
        // select marks the adapter's current row, while isHighlight only brightens the text and
        // never shows the edit area.
        select = adapter.currentPosition == position
        val isHighlight = adapter.highlightedPosition == position

        (getCachedView(R.id.llEdit) as LinearLayout).hideIf(!select || data.begin_time < 0)
        (getCachedView(R.id.ivEdit) as ImageView).showIf(!adapter.isSeeking)
        // While seeking, the edit area is a save action without the icon; otherwise it offers to
        // edit the sentence.
        val tvTips = getCachedView(R.id.tvEdit) as TextView
        tvTips.text = if (adapter.isSeeking) {
            "保存"
        } else {
            "修改文案"
        }
        (getCachedView(R.id.llEdit) as LinearLayout).setOnClickListener(object : OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View) {
                AppMethodBeat.i(23687)
                // The toggle is adapter-wide, and isSeeking turning false is the moment the typed
                // text gets committed.
                adapter.isSeeking = !adapter.isSeeking
                if (!adapter.isSeeking) {
                    // 保存
                    KeyBoardUtil.hideKeyboard(getCachedView(R.id.etLine) as AppCompatEditText)
                    val text = (
                            getCachedView(R.id.etLine) as AppCompatEditText
                            ).text.toString().trim()
                    // Blank input is dropped, so the sentence keeps its previous text.
                    if (text.isNotEmpty()) {
                        data.text = text
                    }
                }

                adapter.listener?.onPlaybackReset()
                // Rebinding refreshes the label, icon, keyboard and enabled state from the new
                // isSeeking value.
                adapter.notifyItemChanged(position)
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(23687)
            }
        })
        if (select && adapter.isSeeking) {
            KeyBoardUtil.showKeyboard(context as FragmentActivity, getCachedView(R.id.etLine) as AppCompatEditText)
        }

        val mTextView = getCachedView(R.id.etLine) as PreviewTextView
        // A true entry is consumed, so the scale animates on this bind only and later binds snap
        // to the final scale.
        if (adapter.selectionMap.get(position) == true) {
            adapter.selectionMap.remove(position)
            mTextView.animateScale(select)
        } else {
            mTextView.setSelectedScale(select)
        }

        // 设置文本内容
        mTextView.setText(data.text)
        mTextView.isEnabled = select && adapter.isSeeking && adapter.isPlaying

        // For example, a 1080px screen at 3x density gives 1080-390 = 690, and a selected margin
        // of 690*0.1+30 = 99px.
        val screenWidth = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(130f)
        // 使用 MarginLayoutParams 来设置 marginRight
        val layoutParams = mTextView.layoutParams as? ViewGroup.MarginLayoutParams
        layoutParams?.let {
            val marginRight = if (select) {
                // 选中时为放大后的文本预留右边距
                (screenWidth * 0.1f + LuxScreenUtil.dp2px(10f)).toInt()
            } else {
                // 未选中时，设置默认右边距
                LuxScreenUtil.dp2px(10f)  // 恢复默认的右边距
            }

            // Reassigning layoutParams only on change avoids requesting layout on every bind.
            if (layoutParams.rightMargin != marginRight) {
                layoutParams.rightMargin = marginRight
                mTextView.layoutParams = layoutParams
            }
        }

        // 设置文本颜色
        setTextHighlight(select || isHighlight)
        AppMethodBeat.o(23696)
    }

    fun refreshSelect() {
        AppMethodBeat.i(23699)
        setTextHighlight(select)
        AppMethodBeat.o(23699)
    }

    fun setTextHighlight(isHighlight: Boolean) {
        AppMethodBeat.i(23700)
        if (isHighlight) {
            (getCachedView(R.id.etLine) as AppCompatEditText).setTextColor(Color.WHITE)
        } else {
            (getCachedView(R.id.etLine) as AppCompatEditText).setTextColor(Color.parseColor("#80ffffff"))
        }
        AppMethodBeat.o(23700)
    }

    /**
     * A found child is cached by id; an id that is not found returns null and is searched for
     * again on the next call.
     */
    fun getCachedView(id: Int): View? {
        AppMethodBeat.i(23708)
        if (views == null) {
            views = HashMap<Int, View>()
        }

        if (views!![id] == null) {
            findViewById<View>(id)?.let { views!![id] = it }
        }
        val v: View? = views!![id]
        AppMethodBeat.o(23708)
        return v
    }
}
