/*
 * Installs process-wide default header and footer factories on SmartRefreshLayout, so layouts that
 * use the defaults get a CustomRefreshHead or CustomRefreshFoot. initSmartRefreshLayout registers
 * lambdas that delegate to createHeader and createFooter. Each method first calls
 * PatchDispatcher.dispatch; when that reports isSupported, the method returns early or hands back
 * the dispatched result in place of its own body.
 */
package com.ixrovio.lux

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.smartrefresh.CustomRefreshFoot
import com.ixrovio.lux.smartrefresh.CustomRefreshHead
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.api.RefreshLayout

object LuxInitUtils {
    fun initSmartRefreshLayout() {
        // A supported dispatch skips both registrations, which leaves whatever creators were set
        // before.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6673, 0).isSupported) {
            return
        }
        AppMethodBeat.i(7130)
        // Each call builds a new header through createHeader, so no header view is shared between
        // layouts.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            AppMethodBeat.i(7108)
            val defaultHeaderView = createHeader(context, layout);
            AppMethodBeat.o(7108)
            defaultHeaderView
        }

        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            AppMethodBeat.i(7123)
            val defaultFooterView = createFooter(context, layout);
            AppMethodBeat.o(7123)
            defaultFooterView
        }
        AppMethodBeat.o(7130)
    }

    private fun createHeader(context: Context, layout: RefreshLayout): CustomRefreshHead {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(context, layout), this, false, 6671, 0)
        if (result.isSupported) {
            // A dispatched result that is null or not a CustomRefreshHead makes this cast throw.
            return result.result as CustomRefreshHead
        }
        AppMethodBeat.i(7110)
        val refreshHead = CustomRefreshHead(context)
        AppMethodBeat.o(7110)
        return refreshHead
    }

    private fun createFooter(context: Context, layout: RefreshLayout): CustomRefreshFoot {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(context, layout), this, false, 6672, 0)
        if (result.isSupported) {
            return result.result as CustomRefreshFoot
        }
        AppMethodBeat.i(7124)
        val refreshFoot = CustomRefreshFoot(context)
        AppMethodBeat.o(7124)
        return refreshFoot
    }
}
