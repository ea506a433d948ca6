/*
 * Shows one page of emoticons in a RecyclerView and forwards each tap to a shared chat listener.
 * The page's list is passed as a parcelable ArrayList under KEY_EMOTIONS_DATA, so newInstance is
 * the entry point and initView reads the list back once the view exists. initView binds the
 * private EmotionsAdapter, adds a 12dp spacing decoration that includes the outer edges, and
 * attaches a click listener that looks up the tapped EmoticonsInfo and hands it to
 * ChatMsgListenerManager. The PatchDispatcher early return and AppMethodBeat bracketing wrap most
 * methods here.
 */
package com.ixrovio.im.session

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.live.pages.api.bean.res.EmoticonsInfo
import com.ixrovio.im.helper.EmoticonItemDecoration
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * @description 单页表情列表
 */
class EmoticonFragment : BaseFragment() {

    companion object {
        /**
         * 每页表情列表的外部通信key
         */
        private const val KEY_EMOTIONS_DATA = "emotionsData"
        fun newInstance(list: ArrayList<EmoticonsInfo>?): EmoticonFragment {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 1614, 0)
            if (patchResult.isSupported) {
                return patchResult.result as EmoticonFragment
            }
            AppMethodBeat.i(48640)
            return EmoticonFragment().apply {
                arguments = Bundle().apply {
                    // A null list is stored as null and read back as null in initView.
                    putParcelableArrayList(KEY_EMOTIONS_DATA, list)
                }
            }.also {
                AppMethodBeat.o(48640)
            }
        }

        init {
            AppMethodBeat.i(48667)
            AppMethodBeat.o(48667)
        }
    }

    private val layoutId = R.layout.im_emotions_list

    override fun getLayoutId(): Int {
        return layoutId
    }

    fun useLazyLoad(): Boolean {
        return false
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1617, 0).isSupported) {
            return
        }
        AppMethodBeat.i(48665)
        super.initView()
        // Null when arguments are absent or newInstance was given null; the adapter is built with
        // that value either way.
        val emotions = arguments?.getParcelableArrayList<EmoticonsInfo>(KEY_EMOTIONS_DATA)
        val emotionsAdapter = EmotionsAdapter(emotions)
        requireView().requireViewById<RecyclerView>(R.id.rlvEmotions)
            .adapter = emotionsAdapter
        /**
         * Emoji表情的宫格线性布局分隔符
         */
        requireView().requireViewById<RecyclerView>(R.id.rlvEmotions)
            .addItemDecoration(
                EmoticonItemDecoration.Builder(requireView().requireViewById<RecyclerView>(R.id.rlvEmotions).context)
                    .setSpace(LuxScreenUtil.dp2px(12f))
                    .setColor(resources.getColor(R.color.lux_c11))
                    .setIncludeEdge(true)
                    .build()
            )
        emotionsAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(adapter, view, position), this, false, 1616, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(48656)
                // The item is fetched from the adapter and cast with as?, so an item that is not
                // an EmoticonsInfo becomes null rather than throwing ClassCastException.
                val emotionData: EmoticonsInfo? = adapter.getItem(position) as? EmoticonsInfo
                // With no item-click listener registered, the ?. call drops the tap; otherwise the
                // listener receives the emoticon, which may be null.
                ChatMsgListenerManager.getItemClickListener()?.onEmoticonClick(emotionData)
                AppMethodBeat.o(48656)
            }
        })
        AppMethodBeat.o(48665)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(48676)
        super.onDestroyView()
        AppMethodBeat.o(48676)
    }

    /**
     * Binds each EmoticonsInfo into the im_item_emotion layout, filling its icon and name; the
     * adapter takes the list given to the fragment as its data.
     */
    private class EmotionsAdapter(
        data: ArrayList<EmoticonsInfo>?,
    ) : BaseQuickAdapter<EmoticonsInfo, BaseViewHolder>(R.layout.im_item_emotion, data) {
        init {
            AppMethodBeat.i(48651)
            AppMethodBeat.o(48651)
        }

        override fun convert(holder: BaseViewHolder, info: EmoticonsInfo?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, info), this, false, 1615, 0).isSupported) {
                return
            }
            AppMethodBeat.i(48645)
            val viewItem = holder.itemView
            viewItem.requireViewById<YppImageView>(R.id.ivEmotion)
                .load(info?.icon)
            val tvEmotionName = viewItem.requireViewById<TextView>(R.id.tvEmotionName)
            tvEmotionName.text = info?.name

            AppMethodBeat.o(48645)
        }
    }
}
