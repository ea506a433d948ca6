/*
 * Shows one page of emoticons as a grid and forwards each tap to a listener held by
 * ChatMsgListenerManager. newInstance stores the emoticon list and a landscape flag in the
 * arguments. initView reads both back, picks the column count from the flag and binds an
 * EmotionsAdapter to the RecyclerView. Each tap looks up the tapped EmoticonsInfo and hands it to
 * whatever emoticon click listener is registered at that moment, so the fragment keeps no
 * selection state of its own.
 */
package com.ixrovio.live.liveroom.chatcontainer.sendmessage

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.ChatMsgListenerManager
import com.ixrovio.live.pages.api.bean.res.EmoticonsInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.base.BaseFragment

/**
 * 表情列表
 */
class EmoticonFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.live_emotions_list
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2962, 0).isSupported) {
            return
        }
        AppMethodBeat.i(18110)
        super.initView()
        // This is null when the fragment was built without a list, and the adapter receives it as
        // is.
        val emotionsData = arguments?.getParcelableArrayList<EmoticonsInfo>("emotionsData")
        // Landscape gives 9 columns and portrait gives 5; a missing flag counts as portrait,
        // because only an explicit true matches.
        val spanCount = if (arguments?.getBoolean("orientation") == true) 9 else 5
        val gridLayoutManager = GridLayoutManager(context, spanCount)
        requireView().findViewById<RecyclerView>(R.id.rlvEmotions)!!.layoutManager = gridLayoutManager
        val adapter = EmotionsAdapter(emotionsData)
        requireView().findViewById<RecyclerView>(R.id.rlvEmotions)!!.adapter = adapter
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(adapter, view, position), this, false, 2961, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(18097)
                // The safe cast yields null if the item is not an EmoticonsInfo, and that null is
                // still passed on to the listener.
                val emoticonsInfo: EmoticonsInfo? = adapter.getItem(position) as? EmoticonsInfo
                // When no listener is registered, the tap is dropped without any effect.
                ChatMsgListenerManager.getEmoticonItemClickListener()?.onEmoticonClick(emoticonsInfo)
                AppMethodBeat.o(18097)
            }
        })
        AppMethodBeat.o(18110)
    }

    fun isLazyLoad(): Boolean {
        return false
    }

    companion object {

        /**
         * orientationLand is stored under the key "orientation", which initView reads to choose
         * between 9 and 5 columns.
         */
        fun newInstance(emotionsList: ArrayList<EmoticonsInfo>?, orientationLand: Boolean): EmoticonFragment {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(emotionsList, orientationLand), this, false, 2959, 0)
            if (result.isSupported) {
                return result.result as EmoticonFragment
            }
            AppMethodBeat.i(18069)
            val bundle = Bundle()
            bundle.putParcelableArrayList("emotionsData", emotionsList)
            bundle.putBoolean("orientation", orientationLand)
            val fragment = EmoticonFragment()
            fragment.arguments = bundle
            AppMethodBeat.o(18069)
            return fragment
        }
    }

    /**
     * 表情适配器
     */
    private class EmotionsAdapter(emotionsData: ArrayList<EmoticonsInfo>?) : BaseQuickAdapter<EmoticonsInfo, BaseViewHolder>(R.layout.live_item_emotion, emotionsData) {

        init {
            AppMethodBeat.i(18081)
            AppMethodBeat.o(18081)
        }

        override fun convert(holder: BaseViewHolder, item: EmoticonsInfo?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item), this, false, 2960, 0).isSupported) {
                return
            }
            AppMethodBeat.i(18079)
            // item may be null; in that case null is passed to load and set as the name text.
            holder.itemView.findViewById<YppImageView>(R.id.ivEmotion)!!.load(item?.icon)
            holder.itemView.findViewById<TextView>(R.id.tvEmotionName)!!.text = item?.name

            AppMethodBeat.o(18079)
        }
    }


}
