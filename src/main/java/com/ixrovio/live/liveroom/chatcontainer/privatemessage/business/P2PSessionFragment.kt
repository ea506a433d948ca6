/*
 * Shows one business message in detail (sender name, avatar, content and send time) read from the
 * Parcelable stored under the "Business_Message" argument. The screen reports back only through
 * EventBus. The cancel button posts BackPressEvent. The jumpToApp button posts DismissEvent and
 * then calls JumpUtils.jump. initViews calls requireView, so it must run once the fragment's view
 * exists.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.BusinessMessage
import com.elralix.ui.base.BaseFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date

class P2PSessionFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.live_fragment_business_p2p_chat
    }

    override fun initViews() {
        // Every guarded method first asks PatchDispatcher; when the result reports isSupported it
        // returns at once and skips its whole body, including the AppMethodBeat pair.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2929, 0).isSupported) {
            return
        }

        // AppMethodBeat.i and AppMethodBeat.o take the same id and bracket the body, so any new
        // exit placed between them must also reach the matching o call.
        AppMethodBeat.i(17089)
        super.initViews()

        // Only consumes the click on the session area
        requireView().findViewById<RelativeLayout>(R.id.rlSession)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(view), this, false, 2926, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(17014)
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(17014)
            }
        })

        IconFontUtils.setIconFont(requireView().findViewById<TextView>(R.id.msgCancel))
        requireView().findViewById<TextView>(R.id.msgCancel)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(view), this, false, 2927, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(17028)
                // Cancel here posts BackPressEvent, while cancel in the recent-session list posts
                // DismissEvent.
                EventBus.getDefault().post(BackPressEvent)
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(17028)
            }
        })

        requireView().findViewById<TextView>(R.id.jumpToApp)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(view), this, false, 2928, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(17072)
                // DismissEvent is posted before the jump. If context is null, the jump is skipped
                // but the event and tracking still go out.
                EventBus.getDefault().post(DismissEvent)
                context?.let { JumpUtils.jump(it) }

                // btnType "2" marks this screen; the recent-session list sends "0" for the same
                // element.
                YppTracker.trackClickWithParams("ElementId-7E7BF46B", "PageId-H89A69BG", mapOf("btnType" to "2"))
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(17072)
            }
        })

        // The safe cast yields null when the argument is missing or of another type; every field
        // below then receives null.
        val businessMessage: BusinessMessage? =
            (arguments?.getParcelable("Business_Message") as? BusinessMessage)

        requireView().findViewById<TextView>(R.id.msgTitle)!!.text = businessMessage?.fromUserName
        requireView().findViewById<YppImageView>(R.id.ivAvatar)!!
            .load(businessMessage?.fromUserAvatar)
        requireView().findViewById<TextView>(R.id.content)!!.text = businessMessage?.content
        // A null sendTime falls back to 0L, so the epoch instant is shown, for example "01-01
        // 00:00" under UTC.
        requireView().findViewById<TextView>(R.id.tvTime)!!.text =
            formatTime(businessMessage?.sendTime?.toLong() ?: 0L)

        // Recorded each time initViews runs, with msgType "2".
        YppTracker.trackClickWithParams("ElementId-D4FA65F6", "PageId-H89A69BG", mapOf("msgType" to "2"))
        AppMethodBeat.o(17089)
    }

    /**
     * Formats with "MM-dd HH:mm" in the default locale and time zone, with no year. For example,
     * 3,600,000 ms becomes "01-01 01:00" under UTC.
     */
    private fun formatTime(timestamp: Long): String {
        val result: PatchResult =
            PatchDispatcher.dispatch(arrayOf<Any>(timestamp), this, false, 2929, 1)
        if (result.isSupported) {
            // When the dispatcher handles the call, its result is cast to String and returned in
            // place of the local formatting.
            return result.result as String
        }
        AppMethodBeat.i(17090)

        val sdf = SimpleDateFormat("MM-dd HH:mm")
        val result2 = sdf.format(Date(timestamp))
        AppMethodBeat.o(17090)
        return result2
    }

    override fun onDestroyView() {
        AppMethodBeat.i(17093)
        super.onDestroyView()
        AppMethodBeat.o(17093)
    }
}
