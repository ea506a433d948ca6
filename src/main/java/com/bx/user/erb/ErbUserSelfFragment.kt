/*
 * Shows a user's own content as two swipeable pages with tabs. Both pages are voice-list fragments
 * for the uid taken from the arguments, one created with the flag false and one with true.
 * initData builds the two fragments, gives them to a pager adapter and links the pager to the tab
 * strip, labelling the tabs with styled spans. The first tab starts in the selected style and the
 * second in the unselected one. A selection listener then restyles a tab's whole label each time
 * it gains or loses selection. newInstance is how the uid gets into the arguments.
 */
package com.bx.user.erb

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.viewpager2.widget.ViewPager2
import com.bx.core.utils.ScaleUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.velvatra.lux.base.BaseFragment

class ErbUserSelfFragment : BaseFragment() {

    private val layoutId = R.layout.fragment_erb_user_self

    override fun getLayoutId(): Int = layoutId

    /**
     * Public, but initData overwrites it from the arguments, so any value assigned before that is
     * replaced.
     */
    var uid = ""

    override fun initData() {
        AppMethodBeat.i(16115)
        super.initData()
        // Falls back to an empty uid when the arguments are missing or have no uid, so both lists
        // are still created.
        uid = arguments?.getString("uid") ?: ""
        val noLikeFragment = ErbUserVoiceListFragment.newInstance(uid, false)
        val likeFragment = ErbUserVoiceListFragment.newInstance(uid, true)
        val list = ArrayList<BaseFragment>()
        list.add(noLikeFragment)
        list.add(likeFragment)
        // requireView throws if the view does not exist yet, so initData has to run after the
        // layout is inflated.
        val viewPager = requireView().findViewById<ViewPager2>(R.id.vp)!!
        val adapter = ErbUserSelfPagerAdapter(list, requireActivity())
        viewPager.adapter = adapter
        // A limit of 2 with two pages keeps both fragments alive, so the hidden list is not torn
        // down while the other tab is shown.
        requireView().findViewById<ViewPager2>(R.id.vp)!!.offscreenPageLimit = list.size
        // The mediator creates one tab per adapter item and calls onConfigureTab with each index;
        // nothing is populated until attach() runs.
        TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.tabLayout)!!, viewPager
            , object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, index: Int) {
                    AppMethodBeat.i(16109)
                    when (index) {
                        0 -> {
                            val span = SpannableString("作品")
                            // A length of 2 covers the whole two-character label. Index 0 gets the
                            // selected style to match the page the pager shows first.
                            setSelectedStyle(span, 2)
                            tab.setText(span)
                        }
                        1 -> {
                            val span = SpannableString("赞过")
                            setUnselectedStyle(span, 2)
                            tab.setText(span)
                        }
                        else -> {
                        }
                    }
                    AppMethodBeat.o(16109)
                }

            }).attach()
        // The labels the mediator set above are the starting text here; each restyle spans the
        // full length of the current label.
        requireView().findViewById<TabLayout>(R.id.tabLayout)!!.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                AppMethodBeat.i(16111)
                // Rebuilding from the plain String drops the previous style's spans before the new
                // ones are applied. A null label becomes an empty span with length 0.
                val span = SpannableString(tab.text?.toString() ?: "")
                setSelectedStyle(span, tab.text?.length ?: 0)
                tab.setText(span)
                AppMethodBeat.o(16111)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                AppMethodBeat.i(16112)
                val span = SpannableString(tab.text?.toString() ?: "")
                setUnselectedStyle(span, tab.text?.length ?: 0)
                tab.setText(span)
                AppMethodBeat.o(16112)
            }

            // Reselecting a tab leaves its style unchanged.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        AppMethodBeat.o(16115)
    }

    companion object {
        /**
         * Stores uid under the key that initData reads back.
         */
        fun newInstance(uid: String): ErbUserSelfFragment {
            AppMethodBeat.i(16105)
            val bundle = Bundle().apply {
                this.putString("uid", uid)
            }
            val fragment = ErbUserSelfFragment().apply {
                arguments = bundle
            }
            AppMethodBeat.o(16105)
            return fragment
        }
    }

    /**
     * Applies bold weight, a 16dp size and a white colour more opaque than the unselected one over
     * [0, length). setSpan throws if length exceeds the text length, and requireContext needs the
     * fragment to be attached.
     */
    fun setSelectedStyle(span : SpannableString, length : Int) {
        AppMethodBeat.i(16117)
        span.setSpan(StyleSpan(Typeface.BOLD),
                0,
                length,
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
        )
        span.setSpan(AbsoluteSizeSpan(ScaleUtils.dpToPx(requireContext(), 16F)),
                0,
                length,
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
        )
        span.setSpan(ForegroundColorSpan(Color.parseColor("#E6FFFFFF")),
                0,
                length,
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
        )
        AppMethodBeat.o(16117)
    }

    /**
     * Counterpart of setSelectedStyle, using normal weight, 14dp and a more transparent white. The
     * selected tab therefore differs by weight, size and opacity.
     */
    fun setUnselectedStyle(span : SpannableString, length : Int) {
        AppMethodBeat.i(16118)
        span.setSpan(StyleSpan(Typeface.NORMAL),
                0,
                length,
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
        )
        span.setSpan(AbsoluteSizeSpan(ScaleUtils.dpToPx(requireContext(), 14F)),
                0,
                length,
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
        )
        span.setSpan(ForegroundColorSpan(Color.parseColor("#99FFFFFF")),
                0,
                length,
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
        )
        AppMethodBeat.o(16118)
    }

    override fun shouldShowToolbar(): Boolean = false

    /**
     * Does nothing beyond the base call and tracing.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(16124)
        super.onDestroyView()

        AppMethodBeat.o(16124)
    }
}
