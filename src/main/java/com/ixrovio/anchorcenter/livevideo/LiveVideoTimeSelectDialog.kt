/*
 * Shows a bottom sheet that hosts a navigation graph for picking times. The `start_time` and
 * `is_start_page` arguments become the graph's start arguments. It posts `ShowSettingEvent(false)`
 * when created and `ShowSettingEvent(true)` when destroyed, which lets `LiveVideoSettingDialog`
 * animate out and back in. Any `DialogPopEvent` on the bus dismisses it.
 */
package com.ixrovio.anchorcenter.livevideo

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.anchorcenter.R
import com.ixrovio.anchorcenter.data.event.ShowSettingEvent
import com.ixrovio.briralio.event.DialogPopEvent
import com.mivomex.common.view.BaseBottomSheetFragment
import com.velvatra.avenger.base.PatchDispatcher
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveVideoTimeSelectDialog : BaseBottomSheetFragment() {

    companion object {
        fun newInstance(startTime: Long, isStartPage: Boolean): LiveVideoTimeSelectDialog {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(startTime, isStartPage), this, false, 1227, 0)
            if (result.isSupported) {
                return result.result as LiveVideoTimeSelectDialog
            }
            AppMethodBeat.i(9204)
            val dialog = LiveVideoTimeSelectDialog().apply {
                val bundle = Bundle()
                // These arguments are not read here; `initViews` passes the whole bundle to the
                // navigation graph.
                bundle.putLong("start_time", startTime)
                bundle.putBoolean("is_start_page", isStartPage)
                arguments = bundle
            }
            AppMethodBeat.o(9204)
            return dialog
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.anchorcenter_dialog_time_select_wrapper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 1228, 0).isSupported) {
            return
        }
        AppMethodBeat.i(9209)
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Posted after registration, so the settings dialog hides as soon as this sheet is
        // created.
        EventBus.getDefault().post(ShowSettingEvent(false))

        AppMethodBeat.o(9209)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1228, 1).isSupported) {
            return
        }
        AppMethodBeat.i(9210)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Because this post sits in `onDestroy`, the settings dialog reappears however the sheet
        // closes, whether from `DialogPopEvent` or otherwise.
        EventBus.getDefault().post(ShowSettingEvent(true))
        super.onDestroy()
        AppMethodBeat.o(9210)
    }

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1228, 2).isSupported) {
            return
        }
        AppMethodBeat.i(9211)
        getNavController()?.run {
            val navGraph = navInflater.inflate(R.navigation.anchorcenter_time_select_navigation)
            // `setGraph` with `arguments` hands `start_time` and `is_start_page` to the graph's
            // start destination.
            setGraph(navGraph, arguments)
        }

        AppMethodBeat.o(9211)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePopEvent(event: DialogPopEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 1228, 3).isSupported) {
            return
        }
        AppMethodBeat.i(9213)
        dismiss()
        AppMethodBeat.o(9213)
    }

    private fun getNavController(): NavController? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1228, 4)
        if (result.isSupported) {
            return result.result as NavController?
        }
        AppMethodBeat.i(9214)
        // Looks up the host in the child fragment manager by `R.id.navHostFragment`, so the
        // wrapper layout must already be inflated; `initViews` is the caller.
        val navHostFragment = childFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navController = navHostFragment.navController
        AppMethodBeat.o(9214)
        return navController
    }
}
