package com.ixrovio.live.liveroom.chatcontainer.privatemessage

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixrovio.im.event.DismissEvent
import com.ixrovio.im.event.PopStackEvent
import com.ixrovio.im.event.ToP2pChatEvent
import com.ixrovio.im.event.ToStrangerListFragmentEvent
import com.ixrovio.im.notification.StrangerListRecentFragment
import com.ixrovio.im.recent.NewRecentContactsFragment
import com.ixrovio.im.session.P2PChatActivity
import com.ixrovio.im.session.P2PChatFragment
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.business.PrivateSessionDialog
import com.velvatra.android.message.data.P2PChatExt
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The room's message panel in the app with its own IM: the IM's session list, and over it a chat
 * (the user's in the arguments under [P2PChatActivity.extKey], or a tapped session's) or the
 * strangers' list; a page's back pops it, the list's close icon closes the panel.
 */
class PrivateMessageDialog : PrivateSessionDialog() {

    override val tabs = listOf<Pair<String, () -> Fragment>>()

    override fun onStart() {
        super.onStart()
        // the panel covers the room's lower two thirds, across the screen
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels * 2 / 3)
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun showFirstPage() {
        showPage(NewRecentContactsFragment(), false)
        (arguments?.getSerializable(P2PChatActivity.extKey) as? P2PChatExt)?.let { onChat(ToP2pChatEvent(it)) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChat(event: ToP2pChatEvent) {
        showPage(P2PChatFragment.newInstance(Bundle().apply { putSerializable(P2PChatActivity.extKey, event.ext) }), true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStrangers(event: ToStrangerListFragmentEvent) {
        showPage(StrangerListRecentFragment.newInstance(event.sessionId), true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPop(event: PopStackEvent) {
        childFragmentManager.popBackStack()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClose(event: DismissEvent) {
        dismissAllowingStateLoss()
    }
}
