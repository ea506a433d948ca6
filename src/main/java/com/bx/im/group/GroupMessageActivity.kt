/*
 * The group chat screen. It reads the route's extras into its fields, builds the title bar,
 * message list and input panel, and binds them to a GroupViewModel whose session is the group id
 * as a team session. initView creates the view model first, because initTitle, initList, initPanel
 * and observeMessages all use it. onViewReady then loads settings, notice info and the first
 * history page, and clears the unread count. LiveData observers feed the adapter and title bar;
 * the cue button follows the view model's cueData, which scrolling past the cue's message and
 * tapping the cue both clear.
 */
package com.bx.im.group

import android.os.Bundle
import android.widget.PopupWindow
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.IMActivity
import com.bx.baseim.msg.IMMessageBase
import com.bx.core.base.BXBaseActivity
import com.bx.im.R
import com.bx.im.emoji.EmojiClickListener
import com.bx.im.emoji.EmojiData
import com.bx.im.group.adapter.AdapterDelegate
import com.bx.im.group.adapter.GroupMsgAdapter
import com.bx.im.group.adapter.ListRecyclerView
import com.bx.im.group.cue.CueFloatBtn
import com.bx.im.group.msgsender.GroupAtMsgSender
import com.bx.im.group.views.GroupTitleView
import com.bx.im.group.views.GroupTopNotifyContainerView
import com.bx.im.view.InputView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.keyboard.view.PanelFrameLayout
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.lux.widget.toast.LuxToast

/**
 * 群聊页面: the group form of the chat, reached through the "/message/group" route (the session
 * list, the IM notice window, a created group, the game invite). Written from its callers: the
 * route's extras, the list's scroll listener and the input bar's text listener; the messages come
 * from [GroupViewModel] over the group's IM session, a typed text goes out through it.
 */
@Route(path = "/message/group")
class GroupMessageActivity : BXBaseActivity(), IMActivity {

    /**
     * Filled by ARouter.inject in onCreate. groupId is the session id used by the view model, the
     * IM SDK and the mention sender.
     */
    @Autowired
    @JvmField
    var groupId: String = ""

    @Autowired
    @JvmField
    var groupName: String? = null

    @Autowired
    @JvmField
    var groupAvatar: String? = null

    /**
     * Shown in the title bar at start. Session info may later replace the title, but never this
     * count.
     */
    @Autowired
    @JvmField
    var groupMemberNumber: Int = 0

    @Autowired
    @JvmField
    var unreadCount: Int = 0

    private val logTag = "GroupMessageActivity"
    private lateinit var groupViewModel: GroupViewModel
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: GroupMsgAdapter
    private var adapterDelegate: AdapterDelegate? = null
    private var atMsgSender: GroupAtMsgSender? = null
    private var titleView: GroupTitleView? = null
    private var topNotifyView: GroupTopNotifyContainerView? = null
    private var cueButton: CueFloatBtn? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(47100)
        // The route's extras are in the fields before the base class builds the page.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(47100)
    }

    override fun getLayoutId(): Int = R.layout.activity_group_message

    override fun shouldShowToolbar(): Boolean = false

    override fun isDefaultStateEnabled(): Boolean = false

    override fun initView() {
        AppMethodBeat.i(47101)
        groupViewModel = ViewModelProvider(this).get(GroupViewModel::class.java)
        groupViewModel.initSession(groupId, SessionTypeEnum.Team)
        initTitle()
        initList()
        initPanel()
        observeMessages()
        AppMethodBeat.o(47101)
    }

    override fun onViewReady() {
        super.onViewReady()
        AppMethodBeat.i(47102)
        groupViewModel.loadGroupSettings(groupId)
        groupViewModel.loadGroupNotifyInfo(groupId)
        requestMessages()
        groupViewModel.clearUnreadCount()
        AppMethodBeat.o(47102)
    }

    override fun onResume() {
        super.onResume()
        HermesSDK.getSessionManager().enterSession(groupId)
    }

    override fun onPause() {
        // Paired with enterSession in onResume, so the group counts as open with the SDK only
        // while the page is in front.
        HermesSDK.getSessionManager().leaveSession(groupId)
        super.onPause()
    }

    override fun onDestroy() {
        // Detaches the mention sender attached in initPanel; this does nothing if initPanel never
        // set it.
        atMsgSender?.detach()
        super.onDestroy()
    }

    fun getGroupViewModel(): GroupViewModel = groupViewModel

    override fun getToken(): String = groupId

    /** The group's older messages, a page at a time. */
    fun requestMessages() {
        groupViewModel.loadHistoryMessage()
    }

    /** The title bar's arrow opens and closes the announcement and voice room bar under it. */
    private fun initTitle() {
        topNotifyView = findViewById<GroupTopNotifyContainerView>(R.id.groupTopNotify)?.apply {
            // When the notice bar's animation ends, the arrow takes its final state, which keeps
            // the two in step.
            animEndListener = { titleView?.setExpanded(it) }
        }
        titleView = findViewById<GroupTitleView>(R.id.groupTitleView)?.apply {
            setTitle(groupName)
            setMemberCount(groupMemberNumber)
            // The arrow flips at once, then the notice bar animates to match it.
            onExpandStatusChange = { expand ->
                setExpanded(expand)
                if (expand) topNotifyView?.expand(true, null) else topNotifyView?.collapse(true, null)
            }
        }
    }

    private fun initList() {
        val listView = findViewById<ListRecyclerView>(R.id.groupMessageList)!!
        layoutManager = LinearLayoutManager(this)
        // stackFromEnd keeps a short list pinned to the bottom, next to the input bar.
        layoutManager.stackFromEnd = true
        listView.layoutManager = layoutManager
        adapter = GroupMsgAdapter(listView)
        adapterDelegate = AdapterDelegate(this, adapter, groupViewModel)
        adapter.adapterDelegate = adapterDelegate
        listView.adapter = adapter
        listView.addOnScrollListener(GroupMessageActivityInitListScrollListener(layoutManager, this))
        cueButton = findViewById<CueFloatBtn>(R.id.groupCueButton)?.apply {
            listener = object : com.bx.im.group.cue.CueFloatListener {
                override fun onClick(view: View) {
                    scrollToCue()
                }
            }
        }
    }

    private fun initPanel() {
        val inputView = findViewById<InputView>(R.id.inputView)!!
        val panel = findViewById<PanelFrameLayout>(R.id.groupPanel)
        inputView.setInputItems(panel, null)
        val emojiListener = object : EmojiClickListener {
            override fun onEmojiClick(popupWindow: PopupWindow, view: View, data: EmojiData) {
                popupWindow.dismiss()
                // An emoji picked from the popup goes out as its own message, and the typed text
                // is cleared.
                groupViewModel.sendEmoji(data)
                inputView.inputView.setText("")
            }
        }
        inputView.setOnTextChangeListener(GroupMessageActivityInitPanelTextChangeListener(emojiListener, this))
        // Attached once here and detached in onDestroy; it watches this group's input text.
        atMsgSender = GroupAtMsgSender(inputView.inputView, groupId, this, groupViewModel).also { it.attach() }
        inputView.setOnInputListener(object : InputView.OnInputListener {
            override fun onInputSubmit(text: String?): Boolean {
                // Empty text is dropped, blank text shows a toast; a text with mentions goes out
                // through the mention sender, which clears the input once the server has it.
                if (text.isNullOrEmpty() || !groupViewModel.checkMsgAuthority()) {
                    return false
                }
                if (text.isBlank()) {
                    LuxToast.showShortRes(R.string.A)
                    return false
                }
                // When the mention sender returns true it has sent the text itself, so sendText is
                // skipped and the text does not go out twice.
                if (atMsgSender?.sendMsg(null) == true) {
                    return false
                }
                return groupViewModel.sendText(text)
            }

            override fun onInputFocus() {
                scrollToLatest()
            }
        })
    }

    private fun observeMessages() {
        groupViewModel.historyMessages.observe(this, Observer { list ->
            val firstPage = adapter.itemCount == 0
            // History pages hold older messages, so they go in at the top. firstPage was read
            // before the insert, so only the first page scrolls to the newest message.
            adapter.insertMessages(0, list)
            adapterDelegate?.refreshAnchor(adapter.items, true, true)
            if (firstPage) {
                scrollToLatest()
            }
        })
        // New messages refresh the anchors from their own list before being appended. History, by
        // contrast, refreshes over all items after its insert.
        groupViewModel.incomingMessages.observe(this, Observer { list ->
            adapterDelegate?.refreshAnchor(list, false, true)
            adapter.appendMessages(list)
            scrollToLatest()
        })
        groupViewModel.updatedMessages.observe(this, Observer { adapter.updateMessages(it) })
        groupViewModel.deletedMessages.observe(this, Observer { adapter.removeMessages(it) })
        // An empty or null nickname keeps the title taken from the route.
        groupViewModel.sessionInfoLiveData.observe(this, Observer { info ->
            if (!info?.nickName.isNullOrEmpty()) {
                titleView?.setTitle(info.nickName)
            }
        })
        groupViewModel.groupNotifyInfo.observe(this, Observer {
            titleView?.bindNotifyInfo(it, groupId)
            topNotifyView?.bindGroupNotifyInfo(groupId, it)
        })
        groupViewModel.cueData.observe(this, Observer { updateCueButton() })
        groupViewModel.toastMessage.observe(this, Observer { LuxToast.show(it) })
        groupViewModel.dismissedFlag.observe(this, Observer { if (it == true) finish() })
    }

    private fun scrollToLatest() {
        if (adapter.itemCount > 0) {
            layoutManager.scrollToPosition(adapter.itemCount - 1)
        }
    }

    /** The at-me or at-all cue shows while its message is above the list's first visible row. */
    fun updateCueButton() {
        val button = cueButton ?: return
        val cue = groupViewModel.cueData.value
        // With no cue the button hides; otherwise the button takes the cue's type before it shows.
        if (cue == null) {
            button.hide()
            return
        }
        button.setType(cue.type)
        button.show()
    }

    /** Once the cue's message is in sight, the cue is done. */
    fun refreshCueState() {
        val cue = groupViewModel.cueData.value ?: return
        // findFirstVisibleItemPosition gives -1 when nothing is laid out. coerceAtLeast(0) then
        // reads item 0, and a null item ends the check.
        val first = adapter.getItem(layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)) ?: return
        // With a top row at time 100 and a cue at 120, the cue is cleared, because its message is
        // at or below the top row and so in sight.
        if (first.imMessage.time <= cue.msgTimestamp) {
            groupViewModel.cueData.value = null
        }
    }

    private fun scrollToCue() {
        val cue = groupViewModel.cueData.value ?: return
        // Finds the first message at or after the cue time. With rows at 90, 110 and 130 and a cue
        // at 110, index 1 is placed at the top of the list.
        val index = adapter.items.indexOfFirst { it: IMMessageBase -> it.imMessage.time >= cue.msgTimestamp }
        if (index >= 0) {
            layoutManager.scrollToPositionWithOffset(index, 0)
        }
        // Cleared even when no row matched, so through the cueData observer the tap hides the
        // button either way.
        groupViewModel.cueData.value = null
    }

    companion object {
        @JvmStatic
        fun getLogTag(activity: GroupMessageActivity): String = activity.logTag
    }
}
