/*
 * Shows the system emoji, grouped under title rows, in a grid whose column count is fitted to the
 * screen width. Tapping an emoji sends its text to the listener and records it as a recent emoji.
 * Rows come from IMEmojiManager.getEmojiTypes. They are reloaded on every resume and whenever a
 * SwitchPanelEvent tagged "emotion_action" arrives, while the fragment is registered with EventBus
 * between onCreate and onDestroy. updateSpanCount has to run before the padding and the layout
 * manager are set, because both read the values it computes.
 */
package com.bx.im.emoji.container

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.OnItemClickListener
import com.bx.im.R
import com.bx.im.emoji.Entry
import com.bx.im.emoji.NewEmojiType
import com.bx.im.emoji.SpaceLineType
import com.bx.im.emoji.TitleType
import com.bx.im.event.SwitchPanelEvent
import com.bx.im.resource.manager.IMEmojiManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getDimensionPixelSize
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SystemEmojiFragment : EmojiBaseFragment() {

    /**
     * Equal left and right padding that centres the grid. It is computed in updateSpanCount.
     */
    private var horizontalPadding: Int = 0

    /**
     * 7 is only a starting value. updateSpanCount replaces it from the screen width.
     */
    private var spanCount = 7

    private val itemClickListener = object : OnItemClickListener {
        override fun onItemClick(holder: BaseHolder, data: Any) {
            AppMethodBeat.i(46206)
            // Entries with null or empty text are ignored. No text is sent and nothing is saved as
            // recent.
            if (data is Entry && listener != null && data.text.isNullOrEmpty().not()) {
                listener?.onTextSelected(data.text)
                IMEmojiManager.saveRecentEmoji(data)
            }
            AppMethodBeat.o(46206)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppMethodBeat.i(46215)
        val view = inflater.inflate(R.layout.M, container, false)
        view.findViewById<RecyclerView>(R.id.n1)!!.apply {
            // setPadding and the GridLayoutManager constructor below read the padding and span
            // count this call sets.
            updateSpanCount()
            setPadding(horizontalPadding, 0, horizontalPadding, 0)
            layoutManager = GridLayoutManager(this@SystemEmojiFragment.context, spanCount).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Emoji entries take one cell, every other row type spans the full width
                    override fun getSpanSize(position: Int): Int {
                        AppMethodBeat.i(46207)
                        // getOrNull returns null for a position outside the data, so such a
                        // position also spans the full row.
                        return (if (this@SystemEmojiFragment.adapter?.getData()?.getOrNull(position) is Entry) 1 else this@SystemEmojiFragment.spanCount).also {
                            AppMethodBeat.o(46207)
                        }
                    }
                }
            }
            this@SystemEmojiFragment.adapter = BXBaseAdapter().apply {
                registerClassItemType(TitleType::class.java, BaseItemDelegate<TitleType>(R.layout.i2, { holder, data, position ->
                    AppMethodBeat.i(46209)
                    holder.getView<TextView>(R.id.r1)?.apply {
                        text = data.title
                    }
                    AppMethodBeat.o(46209)
                }))
                // One delegate binds both Entry and NewEmojiType rows through getEntryDrawable.
                // The cast only satisfies the generic type of registerClassItemType.
                BaseItemDelegate<Entry>(R.layout.h2, { holder, data, position ->
                    AppMethodBeat.i(46212)
                    holder.getView<ImageView>(R.id.I2)?.apply {
                        setImageDrawable(IMEmojiManager.getEntryDrawable(data))
                    }
                    AppMethodBeat.o(46212)
                }).let {
                    registerClassItemType(Entry::class.java, it)
                    @Suppress("UNCHECKED_CAST")
                    registerClassItemType(NewEmojiType::class.java as Class<Entry>, it)
                }
                // Space rows are registered with a layout only and no binder.
                registerClassItemType(SpaceLineType::class.java, BaseItemDelegate<SpaceLineType>(R.layout.M0))
            }
            this@SystemEmojiFragment.adapter?.setOnItemClickListener(itemClickListener)
            this@SystemEmojiFragment.adapter?.setData(IMEmojiManager.getEmojiTypes())
            adapter = this@SystemEmojiFragment.adapter
        }
        AppMethodBeat.o(46215)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(46218)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        AppMethodBeat.o(46218)
    }

    override fun onResume() {
        AppMethodBeat.i(46216)
        super.onResume()
        reloadEmojis()
        AppMethodBeat.o(46216)
    }

    override fun onDestroy() {
        AppMethodBeat.i(46219)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        AppMethodBeat.o(46219)
    }

    private fun updateSpanCount() {
        AppMethodBeat.i(46214)
        // Example: a width of 1080 and a child width of 140 give spanCount 1080 / 140 = 7 (which
        // uses 980 px), and padding (1080 - 980) / 2 = 50 on each side.
        val width = LuxScreenUtil.getScreenWidth()
        val childWidth = getDimensionPixelSize(R.dimen.i)
        spanCount = width / childWidth
        horizontalPadding = (width - childWidth * spanCount) / 2
        // The recent-emoji limit is set to the column count, which matches one grid row.
        IMEmojiManager.setRecentMaxCount(spanCount)
        AppMethodBeat.o(46214)
    }

    private fun reloadEmojis() {
        AppMethodBeat.i(46217)
        // The data is fetched again from IMEmojiManager, and the whole grid is rebound.
        this.adapter?.setData(IMEmojiManager.getEmojiTypes())
        this.adapter?.notifyDataSetChanged()
        AppMethodBeat.o(46217)
    }

    /**
     * EventBus delivers this on the main thread. A null event has a null tag, which
     * TextUtils.equals treats as different from "emotion_action", so no reload happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateEmojis(event: SwitchPanelEvent?) {
        AppMethodBeat.i(46220)
        if (TextUtils.equals(event?.tag, "emotion_action")) {
            reloadEmojis()
        }
        AppMethodBeat.o(46220)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(46225)
        super.onDestroyView()
        AppMethodBeat.o(46225)
    }

    companion object {
        /**
         * Only stores extMap as the fragment's arguments. All grid data is fetched later from
         * IMEmojiManager.
         */
        fun newInstance(extMap: Bundle?) = SystemEmojiFragment().apply {
            AppMethodBeat.i(46205)
            arguments = extMap
            AppMethodBeat.o(46205)
        }
    }
}
