/*
 * Builds its view in code: a row of tab labels over a frame that holds the child fragments. The
 * frame's id is generated once and kept across recreation, so restored child fragments find their
 * container. Pages are swapped with replace in the child fragment manager: tab taps clear the
 * stack first, while chats are pushed so that back returns to the list. The dialog listens on the
 * default EventBus only between view creation and view destruction, for chat, back and dismiss
 * events.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds the room's business sessions: the recent and official tabs; a tapped session opens its
 * P2P page, whose back returns to the list; a page's close dismisses the dialog.
 */
open class PrivateSessionDialog : DialogFragment() {

    /** The tabs over the pages, each a title and its page. */
    protected open val tabs = listOf<Pair<String, () -> Fragment>>("消息" to { RecentSessionFragment() }, "官方" to { OfficialSessionFragment() })

    /**
     * This is View.NO_ID until onCreateView runs. It is saved under container_id so the frame gets
     * the same id after recreation.
     */
    private var containerId = View.NO_ID

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val tabRow = LinearLayout(context)
        // Each tab gets an equal share of the width (width 0, weight 1). The page factory runs on
        // each tap, so every tap builds a fresh page.
        tabs.forEach { (title, page) ->
            tabRow.addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setPadding(0, 24, 0, 24)
                setOnClickListener {
                    // Popping inclusively from null clears every stacked page, such as an open
                    // chat, before the tab's page replaces the base page.
                    childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    showPage(page(), false)
                }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        root.addView(tabRow)
        // A saved id other than NO_ID is reused, so restored fragments attach to the same
        // container. Otherwise a fresh id is generated.
        containerId = savedInstanceState?.getInt("container_id", View.NO_ID)?.takeIf { it != View.NO_ID } ?: View.generateViewId()
        root.addView(FrameLayout(context).apply { id = containerId },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // pages, and showing the first page again would replace them.
        if (savedInstanceState == null) {
            showFirstPage()
        }
    }

    protected open fun showFirstPage() = showPage(RecentSessionFragment(), false)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("container_id", containerId)
    }

    override fun onDestroyView() {
        // This pairs with the register call in onViewCreated, so no event reaches showPage once
        // the view is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    protected fun showPage(page: Fragment, stacked: Boolean) {
        // The id is read from the live view: child 0 is the tab row and child 1 the frame. Because
        // a view is required, calls before onCreateView or after onDestroyView throw.
        val containerId = ((view as ViewGroup).getChildAt(1)).id
        val transaction = childFragmentManager.beginTransaction().replace(containerId, page)
        if (stacked) {
            transaction.addToBackStack(null)
        }
        // Event handlers can swap pages even after state is saved; such a change may be lost on
        // restore.
        transaction.commitAllowingStateLoss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChat(event: ChatEvent) {
        // The chat is pushed onto the stack, so a later BackPressEvent pops back to the page
        // beneath it.
        showPage(P2PSessionFragment().apply {
            arguments = Bundle().apply { putParcelable("Business_Message", event.message) }
        }, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBack(event: BackPressEvent) {
        // With nothing on the stack, back does not close the dialog; it replaces the current page
        // with a new recent list.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            showPage(RecentSessionFragment(), false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismiss(event: DismissEvent) {
        dismissAllowingStateLoss()
    }
}
