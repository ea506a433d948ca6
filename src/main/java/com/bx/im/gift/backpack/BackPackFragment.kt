/*
 * Full-width dialog anchored at the bottom with no dim. It holds two BackPackDetailsFragment pages
 * in a view pager under a two-tab header. initViews wires the close button and two buttons that
 * post a BackPackSchemeClickEvent to the default EventBus. Tab clicks and the pager position stay
 * in step through the tab click listener and ViewPagerHelper.bind. onStart sets the window
 * animation only when the dialog has a window.
 */
package com.bx.im.gift.backpack

import android.content.Context
import android.view.Gravity
import android.view.View
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.velvatra.lux.component.tab.LuxNavigatorAdapter
import com.velvatra.lux.component.tab.LuxTabLayout
import com.velvatra.lux.component.tab.ViewPagerHelper
import com.velvatra.lux.component.tab.indicator.IPagerIndicator
import com.velvatra.lux.widget.LuxViewPager
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import org.greenrobot.eventbus.EventBus

class BackPackFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(): BackPackFragment {
            AppMethodBeat.i(46560)
            val fragment = BackPackFragment()
            AppMethodBeat.o(46560)

            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.L
    }

    override fun initViews() {
        AppMethodBeat.i(46566)

        val myClose = rootView.findViewById<View>(R.id.E2)
        val tabLayout = rootView.findViewById<LuxTabLayout>(R.id.O2)
        val lvpDetails = rootView.findViewById<LuxViewPager>(R.id.d5)
        val consumeButton = rootView.findViewById<View>(R.id.R6)
        val obtainButton = rootView.findViewById<View>(R.id.N6)

        myClose?.setOnClickListener {
            AppMethodBeat.i(46562)
            dismiss()
            AutoTrackerHelper.onViewLongClick(it)
            AppMethodBeat.o(46562)

        }


        // Posts event type 0 and then closes the dialog. The consume button posts type 1 through
        // InitView3 and leaves the dialog open.
        obtainButton?.setOnClickListener {
            AppMethodBeat.i(46563)
            EventBus.getDefault().post((BackPackSchemeClickEvent(0)))
            dismiss()
            AutoTrackerHelper.onViewLongClick(it)
            AppMethodBeat.o(46563)
        }

        consumeButton?.setOnClickListener(InitView3)

        // The label order must match the page order in BackPackTabAdapter, where index 0 holds
        // type 1 and index 1 holds type 2.
        val indicatorTextList = arrayListOf("获得明细", "消耗明细")

        tabLayout?.setAdapter(object : LuxNavigatorAdapter(indicatorTextList) {
            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }
        }.apply {
            this.setOnTabClickListener {
                AppMethodBeat.i(46561)
                lvpDetails?.currentItem = it
                AppMethodBeat.o(46561)
            }
        })
        ViewPagerHelper.bind(tabLayout, lvpDetails)


        // The adapter gets childFragmentManager, so the detail pages are managed as children of
        // this dialog fragment.
        lvpDetails!!.adapter = BackPackTabAdapter(childFragmentManager)
        lvpDetails.currentItem = 0
        AppMethodBeat.o(46566)

    }

    override fun initData() {
    }

    override fun onStart() {
        AppMethodBeat.i(46567)
        super.onStart()
        // When the dialog or its window is null, no animation is set.
        dialog?.window?.let {
            it.setWindowAnimations(R.style.d)
        }
        AppMethodBeat.o(46567)

    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun isFullWidth(): Boolean {
        return true
    }

    override fun onDestroyView() {
        AppMethodBeat.i(46571)
        super.onDestroyView()
        AppMethodBeat.o(46571)

    }

    /**
     * A stateless listener held as a single object. Unlike the close and obtain handlers, it does
     * not dismiss the dialog.
     */
    private object InitView3 : View.OnClickListener {
        override fun onClick(v: View?) {
            AppMethodBeat.i(46564)

            EventBus.getDefault().post((BackPackSchemeClickEvent(1)))

            AutoTrackerHelper.onViewLongClick(v)
            AppMethodBeat.o(46564)

        }

    }
}
