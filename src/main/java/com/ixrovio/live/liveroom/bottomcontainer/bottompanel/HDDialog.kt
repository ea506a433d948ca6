/*
 * Shows a bottom-anchored dialog with two three-column grids, both filled from the LiveRepository
 * singleton: one lists the current stream's resolution protocols and one lists the available
 * stream channels. Each grid starts on the entry that matches the repository's current choice, or
 * on the first entry when there is no match. Tapping a different entry writes the new choice back
 * to the repository, posts a SharpnessSwitchEvent and closes the dialog. A resolution tap also
 * sends before/after tracking data. A channel tap keeps the current resolution when the new
 * channel offers it.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.util.ArrayMap
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfo
import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.velvatra.tracker.YppTracker
import kotlinx.android.synthetic.main.live_dialog_hd.*

class HDDialog : ManagedDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.live_dialog_hd
    }

    override fun initViews() {
        AppMethodBeat.i(13350)

        val hdAdapter = HDAdapter(LiveRepository.getInstance().pullStreamInfo?.pullUrls)
        rv_video_hd?.layoutManager = GridLayoutManager(context, 3)
        rv_video_hd?.adapter = hdAdapter
        // indexOfFirst returns -1 when the current protocol is not in pullUrls, and a null list
        // gives 0 through the elvis. Both cases end on index 0. For example, if the current
        // protocol equals the second of three entries, the result is 1.
        var position = LiveRepository.getInstance().pullStreamInfo?.pullUrls?.indexOfFirst {
            it == LiveRepository.getInstance().pullProtocol
        } ?: 0
        if (position == -1) {
            position = 0
        }
        hdAdapter?.currentSelectedIndex = position
        hdAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                AppMethodBeat.i(13338)
                // Tapping the entry that is already selected does nothing: no tracking, no event,
                // and the dialog stays open.
                if (hdAdapter?.currentSelectedIndex == position) {
                    AppMethodBeat.o(13338)
                    return
                }
                val pullStreamProtocol: PullStreamProtocol = baseQuickAdapter.data[position] as PullStreamProtocol
                val map: MutableMap<String, String> = ArrayMap<String, String>()
                // "before" is read while currentSelectedIndex still points at the old entry.
                // Moving the update at the end of this block above this line would log the new id
                // as both before and after.
                map.put("before", (baseQuickAdapter.data[hdAdapter.currentSelectedIndex] as PullStreamProtocol).definitionId)
                map.put("after", pullStreamProtocol.definitionId)
                // The type is "2" while LivePreference holds no stored definition id (an empty
                // string), and "3" otherwise.
                map.put("type", if (LivePreference.getInstance().lastModifiedDefinitionId.isEmpty()) "2" else "3")
                YppTracker.trackClickWithParams("ElementId-FF627359", "PageId-H89A69BG", map)
                // The repository is updated before the event is posted and before the dialog
                // dismisses itself.
                LiveRepository.getInstance().pullProtocol = pullStreamProtocol
                hdAdapter.currentSelectedIndex = position
                LiveHelper.postEvent(LiveEvent.SharpnessSwitchEvent(pullStreamProtocol.definition))
                dismiss()
                AppMethodBeat.o(13338)
            }
        })

        // The channel list is copied into a mutable list for the adapter. A null list stays null.
        val channelAdapter = ChannelAdapter(LiveRepository.getInstance().pullStreamInfoList?.toMutableList())
        rv_video_channel?.layoutManager = GridLayoutManager(context, 3)
        rv_video_channel?.adapter = channelAdapter
        // Uses the same fallback as the resolution grid: no match or a null list selects index 0.
        var channelPosition = LiveRepository.getInstance().pullStreamInfoList?.indexOfFirst {
            it == LiveRepository.getInstance().pullStreamInfo
        } ?: 0
        if (channelPosition == -1) {
            channelPosition = 0
        }
        channelAdapter?.currentSelectedIndex = channelPosition
        channelAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                AppMethodBeat.i(13349)
                if (channelAdapter?.currentSelectedIndex == position) {
                    AppMethodBeat.o(13349)
                    return
                }
                val pullStream: PullStreamInfo = baseQuickAdapter.data[position] as PullStreamInfo
                // The definition id is captured before pullProtocol is replaced below. Example: if
                // the current id is "b" and the new channel offers "a" and "b", then "b" is kept;
                // if it offers only "a", the default protocol is used.
                val selectedDefinitionId = LiveRepository.getInstance().pullProtocol?.definitionId
                LiveRepository.getInstance().pullStreamInfo = pullStream
                // Keep the selected resolution if the new channel offers it, else use the channel's
                // default. The default is read first: it leaves one protocol per resolution in pullUrls.
                val defaultProtocol = pullStream.defaultPullStreamProtocol
                LiveRepository.getInstance().pullProtocol = pullStream.pullUrls?.firstOrNull {
                    it.definitionId == selectedDefinitionId
                } ?: defaultProtocol
                channelAdapter.currentSelectedIndex = position
                // Unlike a resolution tap, this event carries the channel's desc rather than a
                // protocol definition.
                LiveHelper.postEvent(LiveEvent.SharpnessSwitchEvent(pullStream.desc))
                dismiss()
                AppMethodBeat.o(13349)
            }
        })
        AppMethodBeat.o(13350)
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    companion object {
        /**
         * Takes no arguments, because the dialog reads all of its state from LiveRepository when
         * initViews runs.
         */
        fun newInstance(): HDDialog {
            AppMethodBeat.i(13334)
            val dialog: HDDialog = HDDialog()
            AppMethodBeat.o(13334)
            return dialog
        }
    }
}
