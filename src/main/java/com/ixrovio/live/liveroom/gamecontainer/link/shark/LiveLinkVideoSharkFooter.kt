/*
 * Bottom ranking board view for shark live rooms while linking is in progress. It extends the base
 * footer by showing a background layout on every link state change and by supplying its own rank
 * text color. Views are fetched by id through a per-instance cache that is created on first use.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.shark

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil

/**
 * Des:
 * 直播房间：鲨鱼直播底部榜（连麦中）的页面
 **/
class LiveLinkVideoSharkFooter : LiveLinkSharkFooter {


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onLinkStateChanged(flag1: Boolean, flag2: Boolean) {
        super.onLinkStateChanged(flag1, flag2)

        // Shown whatever the two flags are, and only after the base class has handled them.
        findCachedView<LinearLayout>(R.id.vBackground1)?.visibility = View.VISIBLE
    }

    override fun getRankTextColor(): Int {
        return ResourceUtil.getColor(R.color.lux_c12)
    }

    private var viewCache34: HashMap<Int, View?>? = null

    // Looks a view up once by id and keeps it for later calls
    fun <T : View?> findCachedView(id: Int): T? {
        if (viewCache34 == null) {
            viewCache34 = HashMap()
        }
        // A cached view is returned directly; on a miss the lookup result is stored, but a stored
        // null still counts as a miss and triggers a fresh lookup.
        val view: View? = viewCache34?.get(id) ?: findViewById<View>(id).also { view34 ->
            viewCache34?.put(id, view34)
        }
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

}
