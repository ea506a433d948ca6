/*
 * Refresh footer whose only content is a 40 dp progress bar centered in the layout; it holds no
 * state and ignores the no-more-data signal.
 */
package com.bx.bxui.common.refresh

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.bx.bxui.widget.BxProgressBar
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.dp2px
import com.velvatra.refresh.layout.api.RefreshFooter
import com.velvatra.refresh.layout.internal.InternalAbstract

open class BxRefreshFooter @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : InternalAbstract(context, attrs, defStyleAttr), RefreshFooter {

    init {
        AppMethodBeat.i(35756)
        // With a null context no progress bar is added, and the footer stays empty.
        context?.let {
            val progressBar = BxProgressBar(context)
            val layoutParams = RelativeLayout.LayoutParams(dp2px<Int>(40), dp2px<Int>(40))
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            progressBar.layoutParams = layoutParams
            addView(progressBar)
        }
        AppMethodBeat.o(35756)
    }

    /**
     * The flag is ignored and false is always returned, so the footer looks the same whether or
     * not more data remains.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return false
    }
}
