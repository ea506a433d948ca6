/*
 * Shows group chat messages in a RecyclerView by routing each IMMessageBase to a MsgHolderDelegate
 * chosen by its itemType. The factory built in createViewHolderFactory owns one SparseArray from
 * message type to delegate. getViewType asks that delegate for a view type, and createItemHolder
 * turns the view type back into a delegate by shifting off its lowest three bits, falling back to
 * the unknown delegate. Every new holder gets the current adapterDelegate as its listener. The
 * remaining methods edit the inherited items list in place and send a fine-grained notify call for
 * each change.
 */
package com.bx.im.group.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.msg.IMMsgType
import com.bx.im.group.viewholder.MsgAudiHolderDelegate
import com.bx.im.group.viewholder.MsgCommonCardDelegate
import com.bx.im.group.viewholder.MsgDynamicStickerHolderDelegate
import com.bx.im.group.viewholder.MsgHideHolderDelegate
import com.bx.im.group.viewholder.MsgLocationHolderDelegate
import com.bx.im.group.viewholder.MsgP11Delegate
import com.bx.im.group.viewholder.MsgP13Delegate
import com.bx.im.group.viewholder.MsgP14Delegate
import com.bx.im.group.viewholder.MsgP17Delegate
import com.bx.im.group.viewholder.MsgP18Delegate
import com.bx.im.group.viewholder.MsgP27HolderDelegate
import com.bx.im.group.viewholder.MsgP2Delegate
import com.bx.im.group.viewholder.MsgP31HolderDelegate
import com.bx.im.group.viewholder.MsgP3Delegate
import com.bx.im.group.viewholder.MsgP4Delegate
import com.bx.im.group.viewholder.MsgP5Delegate
import com.bx.im.group.viewholder.MsgPicHolderDelegate
import com.bx.im.group.viewholder.MsgStickerHolderDelegate
import com.bx.im.group.viewholder.MsgSysDelegate
import com.bx.im.group.viewholder.MsgSysTipDelegate
import com.bx.im.group.viewholder.MsgTextHolderDelegate
import com.bx.im.group.viewholder.MsgUnknownHolderDelegate

/**
 * 消息列表adapter
 */
class GroupMsgAdapter(val recyclerView: RecyclerView) : ListAdapter<IMMessageBase, BaseItemHolder<IMMessageBase>>() {

    /**
     * Copied into a holder's adapterListener only when that holder is created, so assigning it
     * after holders exist leaves those holders with the old value.
     */
    var adapterDelegate: AdapterDelegate? = null

    override fun createViewHolderFactory(): ViewHolderFactory<IMMessageBase, BaseItemHolder<IMMessageBase>> {
        // Built once through ListAdapter's lazy viewHolderFactory, so all delegates below are
        // constructed on the first view-type query or holder creation, not with the adapter.
        return object : ViewHolderFactory<IMMessageBase, BaseItemHolder<IMMessageBase>>() {

            /**
             * One instance is shared by UNKNOWN, PATTERN_DEFAULT, view type -1 and every key that
             * falls back at runtime.
             */
            private val unknownDelegate = MsgUnknownHolderDelegate(recyclerView)
            /**
             * Serves only view type -2, which ListAdapter.getItemViewType returns for a position
             * past the end when throwOnInvalidPosition is false; it has no entry in delegates.
             */
            private val hideDelegate = MsgHideHolderDelegate(recyclerView)

            /**
             * getViewType reads this map with data.itemType and createItemHolder reads it with
             * viewType shr 3, so both use the same key space; createItemHolder may also overwrite
             * entries with unknownDelegate.
             */
            private val delegates: SparseArray<MsgHolderDelegate> =
                SparseArray<MsgHolderDelegate>().apply {

                    put(IMMsgType.UNKNOWN.type, unknownDelegate)
                    put(
                        IMMsgType.TEXT.type,
                        MsgTextHolderDelegate(recyclerView)
                    )
                    put(
                        IMMsgType.STICKER.type,
                        MsgStickerHolderDelegate(recyclerView)
                    )
                    put(IMMsgType.SYS_TIP.type, MsgSysTipDelegate(recyclerView))
                    put(IMMsgType.IMAGE.type, MsgPicHolderDelegate(recyclerView))
                    put(
                        IMMsgType.LOCATION.type,
                        MsgLocationHolderDelegate(recyclerView)
                    )
                    put(IMMsgType.AUDIO.type, MsgAudiHolderDelegate(recyclerView))
                    put(
                        IMMsgType.DYNAMIC_STICKER.type,
                        MsgDynamicStickerHolderDelegate(recyclerView)
                    )
                    put(
                        IMMsgType.SYSTEM_HINT.type,
                        MsgSysDelegate(recyclerView)
                    )
                    put(
                        IMMsgType.COMMON_CARD.type,
                        MsgCommonCardDelegate(recyclerView)
                    )
                    //--------------------------兼容P1模板消息-----------------------------------
                    put(
                        IMMsgType.PATTERN_DEFAULT.type,
                        unknownDelegate
                    )
                    put(
                        IMMsgType.PATTERN_GAME_INVITE.type,
                        MsgP14Delegate(recyclerView)
                    )
                    put(IMMsgType.PATTERN_2.type, MsgP2Delegate(recyclerView))
                    // PATTERN_25 gets its own instance of the same delegate class that renders
                    // PATTERN_2.
                    put(
                        IMMsgType.PATTERN_25.type,
                        MsgP2Delegate(recyclerView)
                    )
                    put(IMMsgType.PATTERN_3.type, MsgP3Delegate(recyclerView))
                    put(IMMsgType.PATTERN_4.type, MsgP4Delegate(recyclerView))
                    put(IMMsgType.PATTERN_5.type, MsgP5Delegate(recyclerView))
                    put(
                        IMMsgType.PATTERN_11.type,
                        MsgP11Delegate(recyclerView)
                    )
                    put(
                        IMMsgType.PATTERN_13.type,
                        MsgP13Delegate(recyclerView)
                    )
                    put(
                        IMMsgType.PATTERN_17.type,
                        MsgP17Delegate(recyclerView)
                    )
                    put(
                        IMMsgType.PATTERN_18.type,
                        MsgP18Delegate(recyclerView)
                    )
                    put(
                        IMMsgType.PATTERN_27.type,
                        MsgP27HolderDelegate(recyclerView)
                    )
                    put(
                        IMMsgType.PATTERN_31.type,
                        MsgP31HolderDelegate(recyclerView)
                    )
                }

            override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseItemHolder<IMMessageBase> {
                return createItemHolder(parent, viewType)
            }

            override fun getItemViewType(data: IMMessageBase): Int {
                return getViewType(data)
            }

            private fun createItemHolder(parent: ViewGroup, viewType: Int): BaseItemHolder<IMMessageBase> {
                // -1 and -2 are checked first because shifting them gives no usable key: -1 shr 3
                // is -1, and -2 shr 3 is also -1.
                when (viewType) {
                    -1 -> {
                        return unknownDelegate.createViewHolder(viewType).apply {
                            adapterListener = this@GroupMsgAdapter.adapterDelegate
                        }
                    }
                    -2 -> {
                        return hideDelegate.createViewHolder(viewType).apply {
                            adapterListener = this@GroupMsgAdapter.adapterDelegate
                        }
                    }
                    else -> {
                        // Drops the lowest three bits, so view type 42 (binary 101010) gives key
                        // 5; the full viewType, low bits included, is still passed to the
                        // delegate.
                        val key = viewType shr 3
                        val holderDelegate = delegates.get(key)
                        if (holderDelegate != null) {
                            var itemHolder = holderDelegate.createViewHolder(viewType)
                            if (itemHolder != null) {
                                itemHolder.adapterListener = this@GroupMsgAdapter.adapterDelegate
                            } else {
                                // When the delegate returns no holder, its key is remapped to
                                // unknownDelegate for the life of this factory, so later
                                // getViewType calls for messages with that itemType also go
                                // through the unknown delegate.
                                delegates.put(key, unknownDelegate)
                                itemHolder = unknownDelegate.createViewHolder(viewType)
                                itemHolder.adapterListener = this@GroupMsgAdapter.adapterDelegate
                            }
                            return itemHolder
                        } else {
                            // A key with no delegate is handled the same way: it is registered to
                            // unknownDelegate before the holder is built.
                            delegates.put(key, unknownDelegate)
                            val itemHolder = unknownDelegate.createViewHolder(viewType)
                            itemHolder.adapterListener = this@GroupMsgAdapter.adapterDelegate
                            return itemHolder
                        }
                    }
                }
            }

            private fun getViewType(data: IMMessageBase): Int {
                // A message type with no entry gets the unknown delegate's view type instead of
                // failing.
                val holderDelegate = delegates.get(data.itemType)
                return holderDelegate?.getItemViewType(data) ?: unknownDelegate.getItemViewType(data)
            }
        }

    }

    override fun bindItemHolder(holder: BaseItemHolder<IMMessageBase>, data: IMMessageBase, position: Int) {
        bindMessage(holder, data, position)
    }

    override fun bindItemHolderWithPayloads(
        holder: BaseItemHolder<IMMessageBase>,
        data: IMMessageBase,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindMessageWithPayloads(holder, data, position, payloads)
    }

    /**
     * Called by bindItemHolder for every full bind; the holder alone decides how to render data.
     */
    fun bindMessage(holder: BaseItemHolder<IMMessageBase>, data: IMMessageBase, position: Int) {
        holder.bindItem(data, position)
    }

    /**
     * Target of every payload bind; ListAdapter's own default for this path binds nothing, so this
     * override is what lets partial updates reach the holder.
     */
    fun bindMessageWithPayloads(
        holder: BaseItemHolder<IMMessageBase>,
        data: IMMessageBase,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder.bindWithPayloads(data, position, payloads)
    }

    fun removeMessages(list: List<IMMessageBase>) {
        if (list.isEmpty()) {
            return
        }
        var index = -1
        // Messages are matched by IMMessageBase equality, not by dbMsgId. Duplicates in list
        // collapse into one key, and every equal row in items is removed.
        val desiredList = list.map { Pair(it, it) }.toMap()
        val iterator = items.iterator()
        // Removal goes through the same iterator that drives the loop. index is the current
        // position in the shrinking list, so each removed row is notified where it stood.
        for (message in iterator) {
            index++
            if (desiredList.containsKey(message)) {
                iterator.remove()
                notifyItemRemoved(index)
                index--
            }
        }
    }

    /**
     * index must lie in 0..items.size, or addAll throws IndexOutOfBoundsException before anything
     * is notified; an empty list still sends a zero-length insert.
     */
    fun insertMessages(index: Int, list: List<IMMessageBase>) {
        this.items.addAll(index, list)
        notifyItemRangeInserted(index, list.size)
    }

    fun appendMessages(list: List<IMMessageBase>) {
        // Read before addAll so the notified range starts at the old end: 10 rows plus 3 new ones
        // gives notifyItemRangeInserted(10, 3).
        val preSize = this.items.size
        this.items.addAll(list)
        notifyItemRangeInserted(preSize, list.size)
    }

    fun replaceMessage(preMsgId: String, imMessageBase: IMMessageBase) {
        if (this.items.isEmpty()) {
            return
        }
        var index = -1
        // Scans from the last row backward and stops at the first match, so if several rows share
        // preMsgId only the one nearest the end is replaced.
        for (i in this.items.size - 1 downTo 0) {
            val itemData = this.items.getOrNull(i) ?: continue
            if (itemData.dbMsgId == preMsgId) {
                index = i
                this.items[i] = imMessageBase
                break
            }
        }
        // No matching row means the list is unchanged and nothing is notified.
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    fun updateMessages(list: List<IMMessageBase>) {
        if (list.isEmpty()) {
            return
        }
        // Keyed by dbMsgId; if list holds two messages with the same id, toMap keeps the later
        // one.
        val desiredMap = list.map { Pair(it.dbMsgId, it) }.toMap()
        val updateList = mutableListOf<Int>()
        // Each row whose dbMsgId is in the map is recorded, whether or not it was replaced, so a
        // row with unchanged content is still rebound, and two rows with the same id both receive
        // the same object.
        for (i in items.size - 1 downTo 0) {
            val itemData = items.getOrNull(i) ?: continue
            desiredMap[itemData.dbMsgId]?.let { desired ->
                //两个对象不同表示内容不一致需要替换
                if (!itemData.isSameObj(desired)) {
                    items[i] = desired
                }
                updateList.add(i)
            }
        }
        if (updateList.size > 0) {
            // Indices were collected from the end, so notifications go out in descending order,
            // for example row 7 then row 2; no row is added or removed, so this order shifts no
            // positions.
            for (update in updateList) {
                notifyItemChanged(update)
            }
        }
    }
}
