/*
 * Shows the red packet pendant, which is an image, a countdown label and a count badge inflated
 * from live_layout_red_packet. Callers reveal it with showPendant, which sets the countdown's
 * visibility and the badge. They then call updateCountdown and updateRedCount as values change,
 * and hide removes the pendant from layout. updateRedBackground picks the image: a bundled GIF
 * when DelayRpDialogDecor reports no pendant ready, and info's pendantGif once the preload
 * callback fires. Each method returns early when PatchDispatcher.dispatch reports isSupported, and
 * child views come from the cached getViewById.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.CRoomRedPacketMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.view.BasePartView
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.helper.DelayRpDialogDecor
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.log.LogUtil

class RedPacketView : BasePartView {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(58509)
        LayoutInflater.from(context).inflate(R.layout.live_layout_red_packet, this, true)
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = LinearLayout.VERTICAL
        AppMethodBeat.o(58509)
    }

    /**
     * Each call replaces any earlier click listener on ivRedPacket. On a click, the given function
     * runs first and AutoTrackerHelper.onViewClick is then passed the clicked view.
     */
    fun setOnRedPacketClickListener(function: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(function), this, false, 6038, 0).isSupported) {
            return
        }
        AppMethodBeat.i(58503)
        (getViewById(R.id.ivRedPacket) as YppImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf(view), this, false, 6036, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(58500)
                function()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(58500)
            }
        })
        AppMethodBeat.o(58503)
    }

    fun updateCountdown(time: String, hideCountdown: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(time, hideCountdown), this, false, 6038, 1).isSupported) {
            return
        }
        AppMethodBeat.i(58504)
        // Hiding only sets INVISIBLE and leaves the old text in place. Showing only sets the text
        // and does not touch visibility, so a label hidden here becomes visible again only through
        // showPendant.
        if (hideCountdown) {
            (getViewById(R.id.tvCountdown) as TextView).visibility = View.INVISIBLE
        } else {
            (getViewById(R.id.tvCountdown) as TextView).text = time
        }
        AppMethodBeat.o(58504)
    }

    fun showPendant(hideCountdown: Boolean, redCount: Int) {
        if (PatchDispatcher.dispatch(arrayOf(hideCountdown, redCount), this, false, 6038, 2).isSupported) {
            return
        }
        AppMethodBeat.i(58505)
        if (hideCountdown) {
            (getViewById(R.id.tvCountdown) as TextView).visibility = View.INVISIBLE
        } else {
            (getViewById(R.id.tvCountdown) as TextView).visibility = View.VISIBLE
        }
        // The pendant is made visible before the badge is refreshed, so the badge state set by
        // updateRedCount applies to an already visible view.
        visibility = View.VISIBLE
        updateRedCount(redCount)
        AppMethodBeat.o(58505)
    }

    fun updateRedCount(count: Int) {
        if (PatchDispatcher.dispatch(arrayOf(count), this, false, 6038, 3).isSupported) {
            return
        }
        AppMethodBeat.i(58506)
        // A count of 1 or less, including zero or a negative value, hides the badge entirely.
        // Counts from 2 through 99 show the number, so 5 shows "5". Counts of 100 or more are
        // capped, so 150 shows "99+".
        if (count <= 1) {
            (getViewById(R.id.tvRedCount) as TextView).visibility = View.GONE
        } else {
            with(getViewById(R.id.tvRedCount) as TextView) {
                visibility = View.VISIBLE
                text = if (count < 100) {
                    count.toString()
                } else {
                    "99+"
                }
            }
        }
        AppMethodBeat.o(58506)
    }

    fun updateRedBackground(info: CRoomRedPacketMessage.RedPacketInfo?) {
        if (PatchDispatcher.dispatch(arrayOf(info), this, false, 6038, 4).isSupported) {
            return
        }
        AppMethodBeat.i(58507)
        // The bundled GIF is loaded only when no remote pendant is ready. preLoadPendantSource is
        // called either way, and its callback loads info?.pendantGif, which may be null.
        if (!DelayRpDialogDecor.getPendantReady(info)) {
            LogUtil.info("RedPacket pendant local source")
            (getViewById(R.id.ivRedPacket) as YppImageView).setPlaceholder(null)
                .load(R.raw.live_redbag_bg_pendant_gif)
        }
        // The callback sets GifDrawable as the resource class before loading info?.pendantGif into
        // the same ivRedPacket view that may already hold the bundled image set above.
        DelayRpDialogDecor.preLoadPendantSource(info, object : Function0<Unit> {
            override fun invoke() {
                AppMethodBeat.i(58501)
                // This check is negated, unlike the early returns elsewhere. The GIF load runs
                // only when dispatch does not report isSupported, and the outer AppMethodBeat pair
                // is closed in both cases.
                if (!PatchDispatcher.dispatch(arrayOf(), this, false, 6037, 0).isSupported) {
                    AppMethodBeat.i(58502)
                    (getViewById(R.id.ivRedPacket) as YppImageView).setResourceClass(GifDrawable::class.java).load(info?.pendantGif)
                    AppMethodBeat.o(58502)
                }
                AppMethodBeat.o(58501)
            }
        })
        AppMethodBeat.o(58507)
    }

    fun hide() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6038, 5).isSupported) {
            return
        }
        AppMethodBeat.i(58508)
        // GONE releases the pendant's space in the parent layout, unlike the INVISIBLE used for
        // the countdown label.
        visibility = View.GONE
        AppMethodBeat.o(58508)
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a child view by id, caching the result.
    override fun getViewById(id: Int): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(id), this, false, 6038, 6)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        AppMethodBeat.i(58511)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null counts as a miss, so ids that findViewById cannot resolve are queried
        // again on every call. The casts in the methods above expect each looked-up id to resolve
        // to a view of the cast type.
        var v = viewCache!![Integer.valueOf(id)]
        if (v == null) {
            v = findViewById<View?>(id)
            viewCache!![Integer.valueOf(id)] = v
        }
        AppMethodBeat.o(58511)
        return v
    }

}
