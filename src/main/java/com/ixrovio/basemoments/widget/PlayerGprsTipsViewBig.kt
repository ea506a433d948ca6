/*
 * Builds a touch-blocking tip overlay that implements IPlayerGPRSTipView, with a
 * remember-my-choice checkbox, a keep-playing button and close/back buttons. The constructor
 * inflates the layout into this view and wires the click listeners. hide() then uses a stored
 * timestamp to decide whether to show the overlay, and picks the corner button that suits the
 * current orientation. Tapping keep-playing stores the timestamp if the checkbox is ticked,
 * notifies the listener, hides the overlay and shows a toast, so a later hide() call within the
 * stored window keeps the overlay gone. Most methods first ask PatchDispatcher.dispatch and skip
 * their own body when the result isSupported.
 */
package com.ixrovio.basemoments.widget

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.R
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.video.IPlayerGPRSTipView
import com.ixrovio.lego.video.ResumePlayerListener
import com.ixrovio.live.player.common.GprsTipToastHelper
import com.ixrovio.live.player.state.SharePreferenceUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class PlayerGprsTipsViewBig @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), IPlayerGPRSTipView {

    /**
     * Checkbox state. It starts unticked, only toggleSelect flips it, and confirmResumePlay reads
     * it to decide whether to save the timestamp.
     */
    private var selected = false
    private var selectView: TextView? = null
    private var backView: TextView? = null
    private var closeButton: ImageButton? = null
    private var keepPlayButton: LuxButton? = null
    /**
     * Holds what inflate returns. Because this view is passed as the root, that is this view
     * itself, so setting its visibility shows or hides the whole overlay.
     */
    private var rootView: View? = null
    private var resumePlayListener: ResumePlayerListener? = null

    init {
        AppMethodBeat.i(32669);
        // The layout must be attached to this view before initViews runs, because initViews finds
        // every child through rootView.
        rootView = RelativeLayout.inflate(context, R.layout.basemoment_player_gprs_layout, this)
        initViews()
        AppMethodBeat.o(32669);
    }

    /**
     * Reads the current resource configuration. Only ORIENTATION_PORTRAIT gives true, so landscape
     * or an undefined orientation gives false, and a null context counts as portrait.
     */
    fun isPortrait(): Boolean  {
        val run:Boolean
        // When the dispatcher result isSupported, its result is the answer and the configuration
        // is not read.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1933, 0)
        if (patchResult.isSupported) {
            run = patchResult.result as Boolean
        } else {
            AppMethodBeat.i(32657);
            run = null == context || context.getResources()
                    .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
            AppMethodBeat.o(32657);
        }
        return run
    }

    /**
     * Looks up the four controls and attaches listeners. Each listener runs its action and then
     * reports the tap to AutoTrackerHelper.onViewClick. The ?. calls mean a missing id leaves that
     * control without a listener.
     */
    private fun initViews() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1933, 1)
        if (patchResult.isSupported) {
            patchResult.result
        } else {
            AppMethodBeat.i(32661);
            closeButton = rootView?.findViewById(R.id.btnClose)
            backView = rootView?.findViewById(R.id.btnBack)
            selectView = rootView?.findViewById(R.id.tvSelect)
            keepPlayButton = rootView?.findViewById(R.id.keepPlay)
            // The whole checkbox row toggles the selection, not just the icon.
            rootView?.findViewById<LinearLayout>(R.id.tips_select_layout)
                    ?.setOnClickListener(object : android.view.View.OnClickListener {
                        override fun onClick(view: android.view.View) {
                            if (PatchDispatcher.dispatch(arrayOf(view), this, false, 1929, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(32644);
                            toggleSelect()
                            AutoTrackerHelper.onViewClick(view)
                            AppMethodBeat.o(32644);
                        }
                    })

            // Both the checkbox and the back control are TextViews drawn with the icon font.
            IconFontUtils.setIconFont(selectView)
            IconFontUtils.setIconFont(backView)

            keepPlayButton?.setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(view: android.view.View) {
                    if (PatchDispatcher.dispatch(arrayOf(view), this, false, 1930, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(32646);
                    confirmResumePlay()
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(32646);
                }
            })
            closeButton?.setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(view: android.view.View) {
                    if (PatchDispatcher.dispatch(arrayOf(view), this, false, 1931, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(32647);
                    // Finishes the hosting Activity only when the context is an Activity that is
                    // not already finishing; otherwise the tap is only tracked.
                    if (context is Activity && !(context as Activity).isFinishing) {
                        (context as Activity).finish()
                    }
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(32647);
                }
            })
            backView?.setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(view: android.view.View) {
                    if (PatchDispatcher.dispatch(arrayOf(view), this, false, 1932, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(32653);
                    // Forces portrait and swaps back for close, the same pair hide() shows in
                    // portrait. In a non-Activity context only the tracking call runs.
                    if (context is Activity) {
                        (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        backView?.visibility = View.GONE
                        closeButton?.visibility = View.VISIBLE
                    }
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(32653);
                }
            })
            AppMethodBeat.o(32661);
        }
    }

    /**
     * Decides visibility rather than only hiding. The overlay stays gone while a remembered choice
     * is recent; otherwise it becomes visible with a corner button chosen by orientation.
     */
    override fun hide() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1933, 2).isSupported) {
            return
        }
        AppMethodBeat.i(32662);
        val t = SharePreferenceUtils.getInstance(getContext()).getString("timeStamp")
        // A missing value counts as 0, so 0 plus the window is below the current time and the
        // overlay shows. A stored string that is not a whole number makes toLong throw. Example:
        // stored at T, a call at T plus one day stays hidden and a call at T plus four days shows
        // the overlay.
        val timeStamp = if (t != null) t.toLong() else 0L
        // the tip stays hidden for 302400000 ms (3.5 days) after a remembered choice
        if (timeStamp + 302400000 > System.currentTimeMillis()) {
            rootView?.visibility = View.GONE
            AppMethodBeat.o(32662);
            return
        }
        rootView?.visibility = View.VISIBLE
        // Portrait shows the close button; landscape shows the back button, which switches to
        // portrait.
        if (isPortrait()) {

            backView?.visibility = View.GONE
            closeButton?.visibility = View.VISIBLE
        } else {
            closeButton?.visibility = View.GONE
            backView?.visibility = View.VISIBLE
        }
        AppMethodBeat.o(32662);
    }

    /**
     * Hides unconditionally, ignoring the stored timestamp.
     */
    fun hideTips() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1933, 3).isSupported) {
            return
        }
        AppMethodBeat.i(32663);
        rootView?.visibility = View.GONE
        AppMethodBeat.o(32663);
    }


    /**
     * Keeps only one listener; a later call replaces the earlier one.
     */
    override fun setOnResumePlayListener(listener: ResumePlayerListener) {
        if (PatchDispatcher.dispatch(arrayOf(listener), this, false, 1933, 4).isSupported) {
            return
        }
        AppMethodBeat.i(32664);
        resumePlayListener = listener
        AppMethodBeat.o(32664);
    }

    /**
     * Runs when keep-play is tapped, in this order: save the choice, notify the listener, hide the
     * overlay, then show the toast.
     */
    private fun confirmResumePlay() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1933, 5).isSupported) {
            return
        }
        AppMethodBeat.i(32665);
        if (selected) {
            // Saved as a decimal string of the current millis, the format that hide() parses with
            // toLong.
            SharePreferenceUtils.getInstance(getContext()).putString2("timeStamp", System.currentTimeMillis().toString())
        }
        resumePlayListener?.onResumePlayClicked()
        rootView?.visibility = View.GONE
        showGprsToast()
        AppMethodBeat.o(32665);
    }

    /**
     * Flips selected and swaps the icon glyph and colour to match. The first tap ticks the box,
     * since selected starts false.
     */
    private fun toggleSelect() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1933, 6).isSupported) {
            return
        }
        AppMethodBeat.i(32666);
        selected = if (selected) {
            IconFontUtils.applyIconFont(selectView, context.getString(R.string.basemoments_icon_btn_unselect))
            selectView?.setTextColor(ResourceUtil.getColor(R.color.xxqui_C9C9C9))
            false
        } else {
            IconFontUtils.applyIconFont(selectView, context.getString(R.string.basemoments_icon_btn_select))
            selectView?.setTextColor(ResourceUtil.getColor(R.color.lux_c40))
            true
        }
        AppMethodBeat.o(32666);
    }

    /**
     * Consumes every touch that reaches this layout, so touches do not fall through to views
     * behind the overlay.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    /**
     * Uses the shared GprsTipToastHelper.instance and calls reset before show each time the user
     * confirms.
     */
    private fun showGprsToast() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1933, 7).isSupported) {
            return
        }
        AppMethodBeat.i(32667);
        GprsTipToastHelper.instance.reset()
        GprsTipToastHelper.instance.show(1)
        AppMethodBeat.o(32667);
    }

}
