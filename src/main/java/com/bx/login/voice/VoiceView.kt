/*
 * A list item that shows a voice's name above a row of thin bars drawn like a waveform. setData
 * stores the position, sets the name and rebuilds the bars through initLineViews. applyScrollScale
 * scales and fades the name and bars by their distance from the screen's horizontal centre. It
 * reads window positions, so it gives meaningful values only after layout.
 */
package com.bx.login.voice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.login.R
import com.bx.repository.model.erb.AudioItemBean
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlin.math.abs

class VoiceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    var index = -1
    var scrollScale = 1f
    /**
     * Five items fill the screen width. For example, with a 1080px screen and 6dp = 18px, (1080 -
     * 18) / 5 = 212 in integer division.
     */
    var itemWidth = (LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(6f)) / 5

    var screenWidth = LuxScreenUtil.getScreenWidth()

    init {
        AppMethodBeat.i(36629)
        LayoutInflater.from(context).inflate(R.layout.o, this)
        AppMethodBeat.o(36629)
    }

    fun isScaleEnlarged() = scrollScale > 1

    fun applyScrollScale() {
        AppMethodBeat.i(36624)
        val location = intArrayOf(0, 0)
        getLocationInWindow(location)
        // The horizontal distance in pixels between the item's centre and the screen's centre.
        val dis = location[0] + itemWidth / 2 - screenWidth / 2
        // Only items within half an item width of the centre are enlarged. For example, with
        // itemWidth 212 and dis 53, 1.2 - 0.25 * 0.2 = 1.15; with dis 106 or more, the scale is 1.
        var vScale = if (abs(dis) < itemWidth / 2) (1.2f - (abs(dis) * 1f / itemWidth) * 0.2f) else 1f
        val aScale = 1f - (abs(dis) * 1f / itemWidth) * 0.3f
        var linear = findViewById<LinearLayout>(R.id.E)!!
        val childCount = linear.childCount
        for (i in 0 until childCount) {
            val lineView = findViewById<LinearLayout>(R.id.E)!!.getChildAt(i)
            lineView.getLocationInWindow(location)
            // A bar's alpha is 1 at the screen centre and falls to 0 at the edges. A bar at 0.985
            // or more, within about 8px of the centre on a 1080px screen, is hidden instead.
            lineView.alpha = 1f - abs(location[0] - screenWidth / 2f) / (screenWidth / 2f)
            if (lineView.alpha >= 0.985f) {
                lineView.alpha = 0f
            } else {
                lineView.setBackgroundResource(R.drawable.j)
            }
        }

        val voiceView = findViewById<TextView>(R.id.j0)!!
        voiceView.alpha = aScale
        voiceView.scaleX = vScale
        voiceView.scaleY = vScale
        // Stored so that isScaleEnlarged is true only while the item sits near the centre.
        scrollScale = vScale
        AppMethodBeat.o(36624)
    }

    fun initLineViews() {
        AppMethodBeat.i(36628)
        // Clearing first keeps a recycled view from piling up bars when it is bound again.
        findViewById<LinearLayout>(R.id.E)!!.removeAllViews()
        val llLayoutParams = findViewById<LinearLayout>(R.id.E)!!.layoutParams
        llLayoutParams.width = itemWidth
        findViewById<LinearLayout>(R.id.E)!!.layoutParams = llLayoutParams
        var num = (itemWidth - LuxScreenUtil.dp2px(2f)) / LuxScreenUtil.dp2px(8f) // num是整个view的波形个数
        // Forcing num to be even gives an odd count of num + 1 bars, so bar num / 2 is the exact
        // middle and gets the taller height. For example, at density 3 with itemWidth 212: (212 -
        // 6) / 24 = 8, giving 9 bars and a margin of (212 - 54) / 9 = 17px.
        if (num % 2 != 0) {
            num--
        }
        val margin = (itemWidth - LuxScreenUtil.dp2px(2f * (num + 1))) / (num + 1)
        for (i in 0..num) {
            var height = 13f
            if (i == num / 2) {
                height = 18f
            }

            val ll = findViewById<LinearLayout>(R.id.E)!!
            TextView(context).also { view ->
                view.setBackgroundResource(R.drawable.j)
                view.alpha = 0.8f
                val lp = ViewGroup.MarginLayoutParams(LuxScreenUtil.dp2px(2f), LuxScreenUtil.dp2px(height))
                lp.setMargins(0, 0, margin, 0)
                ll.addView(view, lp)
            }
        }
        AppMethodBeat.o(36628)
    }

    fun setData(data: AudioItemBean?, index: Int) {
        AppMethodBeat.i(36622)
        this.index = index
        val textView = findViewById<TextView>(R.id.j0)!!.apply {
            text = data?.name
        }

        // The click only reports the view to the auto tracker; the click does nothing else here.
        setOnClickListener {
            AppMethodBeat.i(36312)
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(36312)
        }
        initLineViews()
        textView.text = data?.name
        AppMethodBeat.o(36622)
    }
}
