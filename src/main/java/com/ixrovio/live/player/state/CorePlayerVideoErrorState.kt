/*
 * Shows the error layout and signals the error over EventBus. onAttached makes stateView visible,
 * then bindViews posts PostErrorEventTask, which posts PlayerErrorEvent(true), and wires the close
 * button to finish the hosting Activity. When clearViews moves to a different state, the same task
 * is passed to removeCallbacks and PlayerErrorEvent(false) is posted.
 */
package com.ixrovio.live.player.state

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.player.R
import com.velvatra.android.h5container.widget.TaskUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import org.greenrobot.eventbus.EventBus

class CorePlayerVideoErrorState() : BasePlayerState(), IPlayerState {
    /**
     * Points at the PostErrorEventTask object, so removeCallbacks in clearViews receives the very
     * Runnable instance that bindViews posted.
     */
    private val errorEventTask: Runnable = PostErrorEventTask


    override fun getLayoutId(): Int = R.layout.xxq_player_video_error_state_view


    override fun getStateTag(): String = "onError"
    /**
     * 更新子控件的状态
     */
    override fun onAttached() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6838, 1).isSupported) return
        AppMethodBeat.i(44124);
        stateView.apply {
            visibility = View.VISIBLE
        }
        bindViews()
        AppMethodBeat.o(44124);
    }

    override fun attach(context: Context?, targetView: ViewGroup?, player: YPPSuperPlayer?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, targetView, player), this, false, 6838, 2).isSupported) return
        AppMethodBeat.i(44125);
        super.attach(context, targetView, player)
        AppMethodBeat.o(44125);
    }

    override fun clearViews(oldState: String?, newState: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(oldState, newState), this, false, 6838, 3).isSupported) return
        AppMethodBeat.i(44126);
        super.clearViews(oldState, newState)
        // Moving to the same tag keeps the error state, so the task removal and the false event
        // are skipped. AppMethodBeat.o is still called before this return, so it stays paired with
        // the i call.
        if (oldState == newState) {
            AppMethodBeat.o(44126);
            return
        }
        TaskUtil.removeCallbacks(errorEventTask)
        EventBus.getDefault().post(PlayerErrorEvent(false))
        AppMethodBeat.o(44126);
    }

    private fun bindViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6838, 4).isSupported) return
        AppMethodBeat.i(44127);
        val textIcon = stateView.findViewById<TextView>(R.id.btnBack)
        IconFontUtils.applyIconFont(textIcon)
        TaskUtil.post(errorEventTask)
        val closeBtn = stateView.findViewById<ImageButton>(R.id.btnClose)
        // The listener is set only when findViewById finds btnClose in the layout.
        closeBtn?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 6836, 0).isSupported) return
                AppMethodBeat.i(44071);
                (context as? Activity)?.also {
                    if (!it.isFinishing) {
                        it.finish()
                    }
                }
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(44071);
            }
        })
        AppMethodBeat.o(44127);
    }

    companion object
}
