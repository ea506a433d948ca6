/*
 * Shows a bottom-anchored tip with no background dim, whose single tvSelect control toggles a
 * selected flag and swaps its icon-font text and colour on each tap. initView wires the tap
 * handler and starts a five-second timer that dismisses the dialog. onDismiss then writes the flag
 * to LivePreference. Child views come through getViewById, which caches lookups until
 * onDestroyView clears them, and a rotation resizes the window width.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.dialog

import android.content.DialogInterface
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.RxSchedulers
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import io.reactivex.Flowable

import java.util.HashMap
import java.util.concurrent.TimeUnit

class BarrierTipsGuideDialog : ManagedDialogFragment() {

        /**
         * False until the first tap, and only toggleSelection changes it. onDismiss is the one
         * place it is persisted, so the stored value is the state at close time.
         */
        private var selected = false

        /**
         * Id-to-view cache filled lazily by getViewById. It is emptied, not dropped, in
         * onDestroyView so views from a torn-down layout are not handed out again.
         */
        private var viewCache: HashMap<Int?, View?>? = null

        companion object {}

        override fun initView() {
            AppMethodBeat.i(46548)
            // Applies the icon font before any tap; toggleSelection later reapplies it with
            // explicit select or unselect text.
            IconFontUtils.applyIconFont(getViewById(R.id.tvSelect) as TextView?)
            (getViewById(R.id.tvSelect) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                AppMethodBeat.i(46476)
                toggleSelection()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(46476)
            }
        })
            // Close the tips automatically after five seconds
            addDisposable(Flowable.timer(
                5L,
                TimeUnit.SECONDS
            )
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(object : SimpleSubscriber<Long?>() {
                    // Dismisses only when called with isSuccess true and non-null data; otherwise
                    // the dialog stays open until closed another way.
                    override fun onResult(
                        isSuccess: Boolean,
                        data: Long?
                    ) {
                        AppMethodBeat.i(46525)
                        if (isSuccess && data != null) {
                            dismiss()
                        }
                        AppMethodBeat.o(46525)
                    }
                })
        )
            AppMethodBeat.o(46548)
        }

        override fun getLayoutId(): Int {
            return R.layout.live_dialog_barrier_pk_bottom_tips_layout
        }

        override fun onConfigurationChanged(newConfig: Configuration) {
            AppMethodBeat.i(46550)
            super.onConfigurationChanged(newConfig)
            // Landscape takes the width from getScreenHeight and portrait from getScreenWidth,
            // while any other orientation leaves the window untouched. Reassigning the attributes
            // is what makes the window apply the new width.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dialog?.window?.let {
                        val lp = it.attributes

                        lp?.width = LuxScreenUtil.getScreenHeight()
                        it.attributes = lp
                    }
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                dialog?.window?.let {
                        val lp = it.attributes

                        lp?.width = LuxScreenUtil.getScreenWidth()
                        it.attributes = lp
                    }
            }
            AppMethodBeat.o(46550)
        }

        private fun toggleSelection() {
            AppMethodBeat.i(46551)
            // From selected it shows the unselect text in C9C9C9, otherwise the select text in
            // lux_c40. With no attached context the text argument is null, but the colour and flag
            // still change.
            if (selected) {
                (getViewById(R.id.tvSelect) as TextView?)
                .let { IconFontUtils.applyIconFont(it,
                        if (context != null) context!!.getString(R.string.live_universe_btn_unselect) else null) }
                (getViewById(R.id.tvSelect) as TextView?)?.let { it.setTextColor(
                    ResourceUtil.getColor(R.color.xxqui_C9C9C9)) }
                selected = false
            } else {
                (getViewById(R.id.tvSelect) as TextView?)
                .let { IconFontUtils.applyIconFont(it,
                        if (context != null) context!!.getString(R.string.live_universe_btn_select) else null) }
                (getViewById(R.id.tvSelect) as TextView?)?.let { it.setTextColor(
                    ResourceUtil.getColor(R.color.lux_c40)) }
                selected = true
            }
            AppMethodBeat.o(46551)
        }

        override fun onDismiss(dialog: DialogInterface) {
            AppMethodBeat.i(46552)
            // Saved before super.onDismiss, so a dismissal by the timer also records the last
            // toggle state.
            LivePreference.getInstance().setBarrierTipsGuideSelected(selected)
            super.onDismiss(dialog)
            AppMethodBeat.o(46552)
        }

        override fun onDestroyView() {
            AppMethodBeat.i(46557)
            super.onDestroyView()
            // Runs after super, so the next getViewById looks up fresh views.
            clearViewCache()
            AppMethodBeat.o(46557)
        }

        override fun getDimAmount(): Float {
            return 0.0f
        }

        override fun getGravity(): Int {
            return Gravity.BOTTOM
        }

        override fun clearViewCache() {
            AppMethodBeat.i(46556)
            viewCache?.clear()
            AppMethodBeat.o(46556)
        }

        override fun getViewById(id: Int): View? {
            AppMethodBeat.i(46555)
            if (viewCache == null) {
                viewCache = HashMap()
            }
            var viewContainer = viewCache!![id]
            if (viewContainer == null) {
                val rootView = view
                // With no root view, null is returned and nothing is cached, so a later call
                // retries.
                if (rootView == null) {
                    AppMethodBeat.o(46555)
                    return null
                }
                // Throws if the id is not in the layout rather than caching a null.
                viewContainer = rootView.requireViewById<View>(id)
                viewCache!![id] = viewContainer
            }
            AppMethodBeat.o(46555)
            return viewContainer
        }
}
