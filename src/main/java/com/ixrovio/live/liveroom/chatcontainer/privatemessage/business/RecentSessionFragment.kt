/*
 * Lists recent business messages and lets the user open one. initViews wires the cancel and
 * jumpToApp buttons and builds the CMsgAdapter. It attaches the adapter to the list and then calls
 * loadMessages. That call fetches LiveApi.getBusinessMessages and keeps the subscription in
 * disposables. A response fills the adapter, switches between the empty and filled layouts, and
 * updatePrivateTip posts whether any unread message remains. Item clicks mark a message read, post
 * ChatEvent and recompute the tip. The adapter must exist before loadMessages, because the
 * callback reaches it through a null-safe call and would silently drop the data otherwise.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.BusinessMessage
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.ui.base.BaseFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import org.greenrobot.eventbus.EventBus

class RecentSessionFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.live_fragment_business_recent_session
    }

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2934, 0).isSupported) {
            return
        }

        AppMethodBeat.i(17291)
        super.initViews()

        IconFontUtils.setIconFont(requireView().findViewById<TextView>(R.id.msgCancel))
        requireView().findViewById<TextView>(R.id.msgCancel)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(view), this, false, 2931, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(17187)
                // Unlike the detail screen, cancel here posts DismissEvent.
                EventBus.getDefault().post(DismissEvent)
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(17187)
            }
        })

        requireView().findViewById<TextView>(R.id.jumpToApp)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(view), this, false, 2932, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(17197)
                EventBus.getDefault().post(DismissEvent)
                context?.let { JumpUtils.jump(it) }

                YppTracker.trackClickWithParams("ElementId-7E7BF46B", "PageId-H89A69BG", mapOf("btnType" to "0"))
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(17197)
            }
        })

        // The adapter starts without data and is filled later by setNewData.
        messageAdapter = CMsgAdapter(null)
        messageAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                if (PatchDispatcher.dispatch(
                        arrayOf<Any>(
                            adapter,
                            view,
                            position
                        ), this, false, 2930, 0
                    ).isSupported
                ) {
                    return
                }
                AppMethodBeat.i(17177)

                // The safe cast skips any entry that is not a BusinessMessage.
                val msg = adapter.data[position] as? BusinessMessage
                if (msg != null) {
                    // The flag is changed on the list object itself and the whole list is redrawn;
                    // the clicked row's red point is also hidden directly.
                    msg.isRead = true
                    messageAdapter?.notifyDataSetChanged()
                    view.findViewById<View>(R.id.redPoint)?.visibility = View.GONE

                    // A null fromUid is sent as an empty string.
                    LiveApi.unbindFromUser(msg.fromUid ?: "").subscribe()
                    EventBus.getDefault().post(ChatEvent(msg))
                    // The tip is recomputed after the flag change. With two unread messages,
                    // clicking one still posts true; clicking the last unread one posts false.
                    updatePrivateTip(adapter.data as? List<BusinessMessage>)
                }
                AppMethodBeat.o(17177)
            }
        })

        // The adapter is attached before loadMessages, so setNewData updates a list already on
        // screen.
        requireView().findViewById<RecyclerView>(R.id.msgList)!!.setAdapter(messageAdapter)

        loadMessages()

        YppTracker.trackClickWithParams("ElementId-D4FA65F6", "PageId-H89A69BG", mapOf("msgType" to "0"))
        AppMethodBeat.o(17291)
    }

    /**
     * Stays null until initViews assigns it; callers use it through null-safe calls.
     */
    private var messageAdapter: CMsgAdapter? = null
    private fun loadMessages() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2934, 1).isSupported) {
            return
        }

        AppMethodBeat.i(17293)
        disposables.add(
            LiveApi.getBusinessMessages().subscribeWith(object : XxqResultSubscriber<List<BusinessMessage>>() {
                override fun onSuccesses(r: List<BusinessMessage>?) {
                    AppMethodBeat.i(17228)
                    handleMessages(r)
                    AppMethodBeat.o(17228)
                }

                // handleMessages belongs to the anonymous subscriber, so the this passed to the
                // dispatcher is the subscriber, not the fragment.
                fun handleMessages(r: List<BusinessMessage>?) {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(r),
                            this,
                            false,
                            2933,
                            0
                        ).isSupported
                    ) {
                        return
                    }

                    AppMethodBeat.i(17227)
                    // A null response leaves the adapter and the layouts untouched. An empty list
                    // clears the adapter and shows the noMsg layout.
                    r?.let {
                        messageAdapter?.setNewData(r)
                        showEmptyView(r.size <= 0)
                    }

                    // Runs even for a null response, where it posts false.
                    updatePrivateTip(r)
                    AppMethodBeat.o(17227)
                }
            })
        )
        AppMethodBeat.o(17293)
    }

    private fun updatePrivateTip(r: List<BusinessMessage>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(r), this, false, 2934, 2).isSupported) {
            return
        }

        AppMethodBeat.i(17296)
        // The result is the first message not yet read. For example, [read, unread] posts true,
        // and an empty or null list posts false.
        val unread: BusinessMessage? = r?.firstOrNull {
            !it.isRead
        }

        EventBus.getDefault().post(LiveEvent.UpdatePrivateTipEvent(unread != null))
        AppMethodBeat.o(17296)
    }

    private fun showEmptyView(show: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(show), this, false, 2934, 3).isSupported) {
            return
        }

        AppMethodBeat.i(17298)
        // noMsg and hasMsg are always set opposite to each other, so exactly one is visible.
        if (show) {
            requireView().findViewById<RelativeLayout>(R.id.noMsg)!!.visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.hasMsg)!!.visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.noMsg)!!.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.hasMsg)!!.visibility = View.VISIBLE
        }
        AppMethodBeat.o(17298)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(17313)
        super.onDestroyView()
        AppMethodBeat.o(17313)
    }
}
