/*
 * Shows the official-message tab. On view setup the close button posts BackPressEvent. The jump
 * button posts DismissEvent, calls JumpUtils.jump and logs a tracker click. An OfficialListAdapter
 * is attached and messages are fetched once from LiveApi. The subscription joins the fragment's
 * disposables, and each successful result replaces the adapter's data wholesale. The adapter must
 * exist before loadOfficialMessages runs, and the order of steps in initViews ensures this.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.BusinessOfficialMessage
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.ui.base.BaseFragment
import com.velvatra.tracker.YppTracker

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus


class OfficialSessionFragment : BaseFragment() {
    /**
     * Null until initViews runs. The success callback reaches it through a safe call, so a null
     * adapter just drops the result.
     */
    private var adapter: OfficialListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.live_fragment_business_official
    }

    override fun initViews() {
        super.initViews()

        // Empty listener keeps clicks from passing through the container
        requireView().findViewById<RelativeLayout>(R.id.rlOfficial)!!.setOnClickListener { }


        IconFontUtils.setIconFont(requireView().findViewById<TextView>(R.id.msgCancel))
        // The fragment does not close itself. It only posts BackPressEvent on the default bus and
        // leaves the handling to subscribers.
        requireView().findViewById<TextView>(R.id.msgCancel)!!.setOnClickListener { EventBus.getDefault().post(BackPressEvent) }

        requireView().findViewById<TextView>(R.id.jumpToApp)!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // Dismiss is posted before the jump, so listeners receive it whether the app
                // launches, the launch fails or the update check runs.
                EventBus.getDefault().post(DismissEvent)
                // If the fragment is detached, context is null. Then only the dismiss event and
                // the tracking call happen.
                context?.let { context -> JumpUtils.jump(context) }
                YppTracker.trackClickWithParams("ElementId-7E7BF46B", "PageId-H89A69BG", mapOf("btnType" to "1"))//跳转到app
            }

        })

        adapter = OfficialListAdapter()

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.msgList)!!

        recyclerView.setAdapter(adapter)

        // Runs after the adapter is created, so that a fast response still finds a target.
        loadOfficialMessages()
        YppTracker.trackClickWithParams("ElementId-D4FA65F6", "PageId-H89A69BG", mapOf("msgType" to "1"))//官方Tab
    }

    @SuppressLint("CheckResult")
    private fun loadOfficialMessages() {
        // The result is cast to Disposable so it can join the fragment's disposables rather than
        // be left untracked.
        disposables.add(LiveApi.getBusinessOfficialMessages()
                .subscribeWith(object : XxqResultSubscriber<List<BusinessOfficialMessage>>() {
                    override fun onSuccesses(o: List<BusinessOfficialMessage>?) {
                        updateMessages(o)
                    }


                    private fun updateMessages(list: List<BusinessOfficialMessage>?) {
                        // Replaces the whole list instead of appending to it, so a repeated load
                        // shows only the latest response.
                        adapter?.setNewData(list)
                    }
                }) as Disposable)
    }
}
