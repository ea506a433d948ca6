/*
 * A full-screen error overlay for the live-room player. On construction it inflates its layout,
 * looks up the child views and wires their click handlers once. showError sets the message from
 * the live type and picks the close or back button and the background from the orientation. It
 * shows the switch-definition button only once the shared StateCountHelper counter is above one.
 * Retry hides the overlay and requests a replay when online, and close or back finishes the host
 * Activity. Each method first lets PatchDispatcher handle the call and returns early if it does,
 * and wraps its body in AppMethodBeat i/o calls with matching ids.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.player.common.StateCountHelper
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.NetworkUtils

class LiveRoomPlayerErrorView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var backButton: TextView? = null
    private var errorLayout: View? = null
    private var errorDesc: TextView? = null
    private var blurBackground: YppImageView? = null
    private var retryButton: LuxButton? = null
    private var closeButton: ImageButton? = null
    private var switchDefButton: LuxButton? = null // 点击切换清晰度

    init {
        AppMethodBeat.i(58559)
        // With a non-null root, inflate attaches the layout to this view and returns this view
        // itself, so errorLayout is the whole overlay and hiding it hides everything.
        errorLayout = View.inflate(context, R.layout.live_xxq_player_error_layout, this)
        // initView must run after inflation, because its findViewById lookups need the inflated
        // children.
        initView()
        AppMethodBeat.o(58559)
    }




    /**
     * Consuming the down event makes this view the target for the rest of the gesture, so the
     * player beneath never receives taps while the overlay covers it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // 拦截所有触摸事件
        return true
    }


    fun isPortrait(): Boolean {
        // When the dispatcher handles the call, its boxed result replaces the orientation check.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6054, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(58555)
        // Defaults to portrait when there is no context; only ORIENTATION_PORTRAIT counts, so
        // landscape or undefined orientation gives false.
        var isV = true
        context?.let {
            isV = it.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        }
        AppMethodBeat.o(58555)
        return isV
    }

    fun showError() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6054, 1).isSupported) {
            return
        }
        AppMethodBeat.i(58556)
        // The counter is shared and is raised on every showError call before it is read below.
        StateCountHelper.instance.increment()
        // Audio-only rooms get a generic "failed to get content" message; every other live type
        // gets a video-specific one.
        if (LiveRepository.sharedInstance.liveTypeEnum == LiveType.AUDIO_LIVE) {
            errorDesc?.text = "获取内容失败"
        } else {
            errorDesc?.text = "获取视频内容失败"
        }
        // Portrait shows the close button and hides back; landscape does the reverse, each with
        // its own background drawable.
        if (isPortrait()) {
            closeButton?.visibility = View.VISIBLE
            backButton?.visibility = View.GONE
            blurBackground?.load(com.ixrovio.live.R.drawable.live_bg_player_error_vertical_bg)
        } else {
            closeButton?.visibility = View.GONE
            backButton?.visibility = View.VISIBLE
            blurBackground?.load(com.ixrovio.live.R.drawable.live_bg_player_error_portrait_bg)
        }
        // For example, the first failure raises the count to 1 and keeps the button hidden; the
        // second raises it to 2 and shows it.
        if (StateCountHelper.instance.getCount() > 1)
            switchDefButton?.visibility = View.VISIBLE
        else
            switchDefButton?.visibility = View.GONE
        // Visibility is set last, after the text, buttons and background are configured.
        errorLayout?.visibility = View.VISIBLE
        AppMethodBeat.o(58556)
    }

    fun hideError() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6054, 2).isSupported) {
            return
        }
        AppMethodBeat.i(58557)
        // Only hides the overlay; the shared failure counter is left unchanged.
        errorLayout?.visibility = View.GONE
        AppMethodBeat.o(58557)
    }

    private fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6054, 3).isSupported) {
            return
        }
        AppMethodBeat.i(58558)
        // Any id missing from the layout leaves its field null, and every later use goes through a
        // safe call.
        errorDesc = errorLayout?.findViewById(R.id.errorDes)
        blurBackground = errorLayout?.findViewById(R.id.blurView)
        retryButton = errorLayout?.findViewById(R.id.retry)
        switchDefButton = errorLayout?.findViewById(R.id.switchDef)
        backButton = errorLayout?.findViewById(R.id.btnBack)
        closeButton = errorLayout?.findViewById(R.id.btnClose)

        switchDefButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Inside the listener, this is the listener object, so the dispatcher receives
                // that object and the clicked view.
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 6050, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(58550)
                LiveHelper.postEvent(LiveEvent.SharpnessSelectEvent)
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(58550)
            }
        })
        retryButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 6051, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(58552)
                // The overlay hides even when offline; in that case no refresh event is posted and
                // it stays hidden until showError runs again.
                errorLayout?.visibility = View.GONE
                if (NetworkUtils.isConnected(context!!)) {
                    LiveHelper.postEvent(LiveEvent.RefreshPlayEvent)
                }
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(58552)
            }
        })
        // Renders the back button's text through the icon font.
        IconFontUtils.setIconFont(backButton)
        closeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 6052, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(58553)
                // Finishes only when the context is itself an Activity that is not already
                // finishing; any other context makes the tap do nothing beyond tracking.
                if (context is Activity && !(context as Activity).isFinishing) {
                    (context as Activity).finish()
                }
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(58553)
            }
        })
        backButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 6053, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(58554)
                // Same behaviour as the close button, for the landscape layout.
                if (context is Activity && !(context as Activity).isFinishing) {
                    (context as Activity).finish()
                }
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(58554)
            }
        })
        AppMethodBeat.o(58558)
    }

}
