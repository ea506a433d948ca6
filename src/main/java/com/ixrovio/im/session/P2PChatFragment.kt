/*
 * Runs a one-to-one chat screen: it reads a P2PChatExt from its arguments, builds a
 * P2PChatViewModel and a ChatListPanel, and passes viewModel LiveData on to the list panel, the
 * warning bar and the emoticon pager. Input-panel callbacks for text, images, gifts and emoticons
 * go back to the viewModel. All setup happens once in initData and only when the ext is present,
 * and the other methods rely on it having run. A global-layout listener measures the soft keyboard
 * and sizes the emoticon panel and spacer to match, while keyboardShown and emoticonShown decide
 * whether the toolbar back item closes input or leaves the screen. Each method first hands its
 * call to PatchDispatcher.dispatch and returns early when the result isSupported; otherwise the
 * body is wrapped in AppMethodBeat.i/o calls that use the same number on every exit path.
 */
package com.ixrovio.im.session

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.response.MediaItem
import com.ixrovio.gift.dialog.GiftRewardPanel
import com.ixrovio.gift.dialog.RewardListener
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.AnotherInfo
import com.ixrovio.live.pages.api.bean.res.EmoticonsInfo
import com.ixrovio.im.data.bean.MessageState
import com.ixrovio.live.pages.api.bean.res.SimpleEmoticonsInfo
import com.ixrovio.im.event.MsgKeyboardEvent
import com.ixrovio.im.event.PopStackEvent
import com.ixrovio.im.msg.IMMessageWrapper
import com.ixrovio.im.msg.msg.ImageContent
import com.ixrovio.im.recent.RedPointManager
import com.ixrovio.im.session.viewmodel.P2PChatViewModel
import com.ixrovio.im.view.SimpleInputPanel
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.network.ApiConfig
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.base.UniverseBaseFragment
import com.mivomex.common.util.ResourceUtil
import com.velvatra.accountservice.AccountService
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.android.luxalbum.helper.AnimType
import com.velvatra.android.luxalbum.helper.ImagePicker
import com.velvatra.android.luxalbum.helper.MimeType
import com.velvatra.android.luxalbum.helper.SelectStyle
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.android.luxalbum.utils.FileUtils
import com.velvatra.android.message.data.P2PChatExt
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.imservice.IMService
import com.velvatra.imservice.IMessage
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.permission.YppPermission
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ListUtils
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.im_fragment_msg_p2p.*
import org.greenrobot.eventbus.EventBus
import kotlin.math.abs

/**
 * 单聊界面
 */
class P2PChatFragment : UniverseBaseFragment(), SimpleInputPanel.OnActionListener {

    /**
     * The factory attaches the caller's bundle as the fragment's arguments without changing it.
     * initData later looks in it for a P2PChatExt under P2PChatActivity.extKey, and
     * setupRewardPanel reads an int "form" from it.
     */
    companion object {
        fun newInstance(bundle: Bundle): P2PChatFragment {
            // When the dispatcher handles the call, its result is cast to the fragment and
            // returned, and no new instance is built here.
            val instance = PatchDispatcher.dispatch(arrayOf(bundle), this, false, 1622, 0)
            if (instance.isSupported) {
                return instance.result as P2PChatFragment
            }
            AppMethodBeat.i(48722)
            P2PChatFragment().let {
                it.arguments = bundle
                AppMethodBeat.o(48722)
                return it
            }
        }
    }

    /**
     * Stays null unless initData found a P2PChatExt, so every use goes through a safe call and
     * does nothing when the ext is missing.
     */
    private var viewModel: P2PChatViewModel? = null
    /**
     * Contact data for this chat (uid, contactId, name). The toolbar, report link, reward panel,
     * follow action and session calls all read it.
     */
    private var chatExt: P2PChatExt? = null
    /**
     * Wraps messageListView. Every list update from the viewModel goes through it, and
     * observeViewModel also subscribes to its up-fetch and retry events.
     */
    private var chatListPanel: ChatListPanel? = null
    /**
     * Kept across gift taps so setupRewardPanel can tell whether a panel is already added and
     * showing.
     */
    private var rewardPanel: GiftRewardPanel? = null

    /**
     * Both flags are set only by onEditFocusChanged and onInputPanelVisibilityChanged and are read
     * by the toolbar back item: when either is true, back closes the input instead of leaving the
     * screen.
     */
    private var keyboardShown = false
    private var emoticonShown = false

    override fun getLayoutId(): Int {
        return R.layout.im_fragment_msg_p2p
    }

    override fun initData() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1651, 0).isSupported) {
            return
        }

        AppMethodBeat.i(48832)

        super.initData()

        // A missing or wrongly typed extra gives null through the safe cast. The whole let block
        // is then skipped, and the screen runs without a viewModel, list panel, toolbar setup or
        // keyboard listener.
        chatExt = arguments?.getSerializable(P2PChatActivity.extKey) as? P2PChatExt
        chatExt?.let {
            // The viewModel is scoped to this fragment through ViewModelProvider. It receives the
            // contact data through init before observeViewModel subscribes to any of its LiveData.
            viewModel = ViewModelProvider(this).get(P2PChatViewModel::class.java)
            viewModel?.init(it)
            // The panel has to exist before observeViewModel runs, because that method subscribes
            // to the panel's own up-fetch and retry events.
            chatListPanel = ChatListPanel(messageListView)
            inputKeyboard.attachKeyboardListener(
                activity
            )
            inputKeyboard
                .setOnActionListener(this)

            observeViewModel()

            // setupToolbar dereferences chatExt with !!. That holds here because this block only
            // runs when chatExt is non-null.
            setupWarnActions()
            setupToolbar()
            registerKeyboardListener()
            // Starting panel height before any keyboard has been measured. For a 2340 px tall
            // screen, 2340 / 2.6 = 900 px. The layout listener later replaces this value with the
            // measured change.
            emoticonHeight = (ScreenUtil.getScreenHeight() / 2.6).toInt()
        }
        AppMethodBeat.o(48832)
    }

    /**
     * contentGroup and layoutListener are kept so onDestroyView can remove exactly the listener
     * added here. Despite its name, lastKeyboardHeight holds the last visible-frame height seen,
     * and 0 means no frame has been measured yet.
     */
    private var contentGroup: ViewGroup? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var lastKeyboardHeight: Int = 0
    private fun registerKeyboardListener() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1651, 1).isSupported) {
            return
        }

        AppMethodBeat.i(48833)

        // The listener is attached to the activity's content root, so the visible frame it reads
        // covers the whole window, including the area the soft keyboard overlaps.
        contentGroup = activity?.findViewById(android.R.id.content)
        layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (PatchDispatcher.dispatch(arrayOf(), this, false, 1648, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48822)
                val screenHeight = ScreenUtil.getScreenHeight()
                val rootChild = contentGroup?.getChildAt(0)
                val rect = Rect()
                rootChild?.getWindowVisibleDisplayFrame(rect)
                // visibleHeight is the part of the window frame left visible, taken from the first
                // child of the content view; it shrinks when the keyboard covers part of the
                // window.
                val visibleHeight = rect.bottom - rect.top
                // On the first layout the stored height is seeded with the current one, so the
                // first diff is 0 and nothing is applied.
                if (lastKeyboardHeight == 0) {
                    lastKeyboardHeight = visibleHeight
                }
                // The change between two successive layouts is taken as the new panel height.
                // Example on a 2340 px screen: visible 2280 before and 1380 after gives diff 900,
                // and 2340 - 1380 = 960 > 350, so 900 is applied. A later layout that stays at
                // 1380 gives diff 0, which applyEmoticonHeight ignores.
                val diff = abs(visibleHeight - lastKeyboardHeight)
                lastKeyboardHeight = visibleHeight
                // Acts only while more than 350 px of the screen height is outside the visible
                // frame. When that part drops to 350 px or less, the height change is recorded in
                // lastKeyboardHeight but is not applied to the panel.
                if (screenHeight - visibleHeight > 350) {
                    applyEmoticonHeight(diff)
                }
                AppMethodBeat.o(48822)
            }
        }
        contentGroup?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        AppMethodBeat.o(48833)
    }

    private fun applyEmoticonHeight(height: Int) {
        if (PatchDispatcher.dispatch(arrayOf(height), this, false, 1651, 2).isSupported) {
            return
        }

        AppMethodBeat.i(48834)
        // Heights of zero or less are ignored, so a layout pass with no change keeps the last
        // measured size.
        if (height <= 0) {
            AppMethodBeat.o(48834)
            return
        }
        // emoticonHeight is stored as well, so later MsgKeyboardEvent posts carry the same height
        // the views now use.
        emoticonHeight = height

        val layoutParams = clEmoticon?.layoutParams
        layoutParams?.height = height
        val spaceParams = tvSpace?.layoutParams
        spaceParams?.height = height
        // The emoticon panel and the tvSpace spacer always get the same height. Assigning the
        // params back makes each view request a new layout, which changing the height field alone
        // does not do.
        clEmoticon?.layoutParams = layoutParams
        tvSpace?.layoutParams = spaceParams
        AppMethodBeat.o(48834)
    }

    private fun setupToolbar() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1651, 3).isSupported) {
            return
        }

        AppMethodBeat.i(48835)
        IconFontUtils.setToolbarIconFont(p2pChatToolbar)
        // Embedded hosts get a 16sp title, while inside P2PChatActivity the toolbar keeps its
        // default size.
        if (isEmbedded()) {
            p2pChatToolbar.titleView.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                16f
            )
        }
        p2pChatToolbar
            .addLeftItem(
                ToolbarItem(
                    1,
                    R.string.llux_xe6af
                ).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (PatchDispatcher.dispatch(arrayOf(v), this, false, 1644, 0).isSupported) {
                            return
                        }

                        AppMethodBeat.i(48816)
                        YppTracker.trackClick("ElementId-9777972H", null)
                        // With neither the keyboard nor the emoticon panel open, back leaves the
                        // screen. Otherwise it resets the input panel, hides the soft keyboard for
                        // this view's window and calls both callbacks with false, which clears the
                        // flags, the spacer and the emoticon panel. The Boolean from onBackPressed
                        // is not used here.
                        if (!keyboardShown && !emoticonShown) {
                            onBackPressed()
                        } else {
                            inputKeyboard?.resetInputState()
                            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(v.windowToken, 0)
                            onEditFocusChanged(false)
                            onInputPanelVisibilityChanged(false)
                        }
                        AutoTrackerHelper.onViewClick(v)
                        AppMethodBeat.o(48816)
                    }
                })
            )
            .addRightItem(ToolbarItem(1, R.string.llux_xe6ad)
                .setVisibility(
                    if (UserManager.isOfficialAccount(chatExt!!.contactId)
                    )
                        View.GONE else View.VISIBLE
                )
                .setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (PatchDispatcher.dispatch(arrayOf(v), this, false, 1645, 0).isSupported) {
                                return
                            }

                            AppMethodBeat.i(48818)
                            // Opens the message-setting route, passing this contact's uid and its
                            // contactId as "accId".
                            ARouter.getInstance().build("/p2p/messageSetting").withString(
                                "uid",
                                chatExt!!.uid
                            )
                                .withString(
                                    "accId",
                                    chatExt!!.contactId
                                ).navigation()
                            AutoTrackerHelper.onViewClick(v)
                            AppMethodBeat.o(48818)
                        }
                    }
                )).setDividerVisible(true).setTitle(chatExt!!.name)
        AppMethodBeat.o(48835)
    }

    private fun setupWarnActions() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1651, 4).isSupported) {
            return
        }

        AppMethodBeat.i(48836)
        // This listener only hides the bar. showWarning replaces it once a notice arrives.
        IconFontUtils.setIconFont(closeWarn) //关闭警告
        closeWarn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 1646, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48820)
                warnBar.visibility = View.GONE
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(48820)
            }
        })
        reportBnt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 1647, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48821)
                // The report target is the configured base string, which is empty when
                // "xxqReportUrl" is unset, followed by the IM report path built for the contact's
                // uid. The result is opened as an ARouter route.
                val reportUrl = ConfigService.getInstance().getString("xxqReportUrl", "") + ApiConfig.H5ReportConfig.IM.getReportUrl(chatExt?.uid)
                ARouter.getInstance().build(reportUrl).navigation()
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(48821)
            }
        })
        AppMethodBeat.o(48836)
    }

    fun onBackPressed(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 1651, 5)
        if (result.isSupported) {
            return result.result as Boolean
        }

        AppMethodBeat.i(48837)
        // Embedded: posts PopStackEvent so the host can pop this page, and returns false. Inside
        // P2PChatActivity: returns whatever finishHostActivity reports.
        val processed = if (isEmbedded()) {
            EventBus.getDefault().post(PopStackEvent())
            false
        } else {
            finishHostActivity()
        }
        AppMethodBeat.o(48837)
        return processed
    }

    private fun isEmbedded(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 1651, 6)
        if (result.isSupported) {
            return result.result as Boolean
        }

        AppMethodBeat.i(48838)
        // Any context other than a P2PChatActivity counts as embedded. This choice also sets the
        // title size, the back behaviour and the tracking source for emoticon sends.
        val embedded = context !is P2PChatActivity
        AppMethodBeat.o(48838)
        return embedded
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1651, 7).isSupported) {
            return
        }

        AppMethodBeat.i(48839)
        super.onResume()
        // enterSession here and exitSession in onPause bracket the time this screen is resumed.
        // The contact's red point is marked read on every resume, not only the first.
        IMService.getInstance().contactManager.enterSession(chatExt?.contactId)
        RedPointManager().markSessionRead(chatExt?.contactId)
        AppMethodBeat.o(48839)
    }

    override fun onPause() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1651, 8).isSupported) {
            return
        }

        AppMethodBeat.i(48841)
        super.onPause()
        IMService.getInstance().contactManager.exitSession(chatExt?.contactId)
        AppMethodBeat.o(48841)
    }

    override fun onDestroyView() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1651, 9).isSupported) {
            return
        }

        AppMethodBeat.i(48843)
        super.onDestroyView()
        // Removing the listener stops layout callbacks from running after the views are gone.
        // Resetting lastKeyboardHeight makes the next registration seed its baseline afresh.
        contentGroup?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        lastKeyboardHeight = 0
        AppMethodBeat.o(48843)
    }

    /**
     * Height used for the emoticon panel, the spacer and MsgKeyboardEvent. It is 0 until initData
     * sets the screen-based default and is updated afterwards by applyEmoticonHeight.
     */
    private var emoticonHeight: Int = 0

    private fun showWarning(style: Int, hintText: String?) {
        if (PatchDispatcher.dispatch(arrayOf(style, hintText), this, false, 1651, 10).isSupported) {
            return
        }

        AppMethodBeat.i(48845)
        // Null when warnTex is not laid out in a RelativeLayout; margins are then left unchanged.
        val params = warnTex.layoutParams as? RelativeLayout.LayoutParams

        var color = Color.BLACK
        var style_color = Color.BLACK
        // 2: blue notice without report entry, 3: red warning with report entry
        style.let {
            // Any style other than 2 or 3 keeps black background and text and leaves the report
            // button visibility and the margins as they were.
            when (it) {
                2 -> {
                    color = ResourceUtil.getColor(R.color.im_warining_bg_blue)
                    style_color = ResourceUtil.getColor(R.color.im_warining_tex_blue)
                    reportBnt.visibility = View.GONE
                    params?.setMargins(LuxScreenUtil.dp2px(38F), 0, LuxScreenUtil.dp2px(38F), 0)
                }
                3 -> {
                    color = ResourceUtil.getColor(R.color.im_warining_bg_red)
                    style_color = ResourceUtil.getColor(R.color.im_warining_tex_red)
                    reportBnt.visibility = View.VISIBLE
                    // The 86 dp right margin, against 38 dp for style 2, leaves space next to the
                    // text for the report button, which is visible only in this style.
                    params?.setMargins(LuxScreenUtil.dp2px(38F), 0, LuxScreenUtil.dp2px(86F), 0)
                }
                else -> {}
            }
        }

        params?.let {
            warnTex.layoutParams = it
        }

        warnBar.visibility = View.VISIBLE
        warnBar.setBackgroundColor(color)
        closeWarn.setTextColor(style_color)
        warnTex.setTextColor(style_color)
        // A null hint falls back to a built-in default reminder text.
        warnTex.text = hintText ?: "与陌生人沟通，请注意保护个人资金安全"
        // The marquee scrolls only on a single-line TextView that is selected. A repeat limit of
        // -1 keeps it scrolling without end.
        warnTex.ellipsize = TextUtils.TruncateAt.MARQUEE
        warnTex.setSingleLine(true)
        warnTex.isSelected = true
        warnTex.isFocusable = true
        warnTex.marqueeRepeatLimit = -1
        warnTex.isFocusableInTouchMode = true
        reportBnt.setTextColor(style_color)

        // Replaces the hide-only listener from setupWarnActions. After a notice is shown, tapping
        // close asks the viewModel to follow the contact instead of hiding the bar. The
        // follow-state observer hides the bar when it receives true.
        closeWarn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 1626, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48744)
                val uid = chatExt?.uid
                uid?.let {
                    viewModel?.followUser(UserManager.getUid(), uid)
                }
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(48744)
            }
        })

        AppMethodBeat.o(48845)
    }

    private fun observeViewModel() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1651, 11).isSupported) {
            return
        }

        AppMethodBeat.i(48847)
        // Every observer uses this fragment as its lifecycle owner, so callbacks arrive only while
        // it is started. Each onChanged just forwards to a private handler.
        viewModel?.messageStateLiveData?.observe(this, object : Observer<MessageState> {
            private fun onMessageState(messageState: MessageState) {
                if (PatchDispatcher.dispatch(arrayOf(messageState), this, false, 1630, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48759)
                chatListPanel?.onMessageStateChanged(messageState)
                AppMethodBeat.o(48759)
            }

            override fun onChanged(messageState: MessageState) {
                AppMethodBeat.i(48757)
                onMessageState(messageState)
                AppMethodBeat.o(48757)
            }
        })
        // A receipt event carries no data and only tells the list panel to refresh its messages.
        viewModel?.getReceiptEvent()?.observe(this, object : Observer<Void> {
            private fun onReceipt(v: Void?) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 1636, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48783)
                chatListPanel?.refreshMessages()
                AppMethodBeat.o(48783)
            }

            override fun onChanged(v: Void?) {
                AppMethodBeat.i(48782)
                onReceipt(v)
                AppMethodBeat.o(48782)
            }
        })
        // New messages are appended through addMessages, while history from getLoadedMessages is
        // prepended. A null list is skipped.
        viewModel?.getMessages()?.observe(this, object : Observer<List<IMessage>> {
            private fun onMessages(messageList: List<IMessage>?) {
                if (PatchDispatcher.dispatch(arrayOf(messageList), this, false, 1637, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48787)
                messageList?.let { chatListPanel?.addMessages(it) }
                AppMethodBeat.o(48787)
            }

            override fun onChanged(messageList: List<IMessage>?) {
                AppMethodBeat.i(48786)
                onMessages(messageList)
                AppMethodBeat.o(48786)
            }
        })
        // A failed send shows the low-balance dialog. The event itself carries no data.
        viewModel?.getFailedMessage()?.observe(this, object : Observer<Void> {
            private fun onFailedMessage(v: Void?) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 1638, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48791)
                balanceToLessDialog()
                AppMethodBeat.o(48791)
            }

            override fun onChanged(v: Void?) {
                AppMethodBeat.i(48790)
                onFailedMessage(v)
                AppMethodBeat.o(48790)
            }
        })
        // A sent message updates the progress of its row, and a resent message is added to the
        // list again through addMessage.
        viewModel?.getSentMessage()?.observe(this, object : Observer<IMMessageWrapper> {
            private fun onSentMessage(imMessageWrapper: IMMessageWrapper) {
                if (PatchDispatcher.dispatch(arrayOf(imMessageWrapper), this, false, 1639, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48795)
                chatListPanel?.updateMessageProgress(imMessageWrapper)
                AppMethodBeat.o(48795)
            }

            override fun onChanged(imMessageWrapper: IMMessageWrapper) {
                AppMethodBeat.i(48794)
                onSentMessage(imMessageWrapper)
                AppMethodBeat.o(48794)
            }
        })
        viewModel?.getResendMessage()?.observe(this, object : Observer<IMMessageWrapper> {
            private fun onResendMessage(imMessageWrapper: IMMessageWrapper) {
                if (PatchDispatcher.dispatch(arrayOf(imMessageWrapper), this, false, 1640, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48799)
                chatListPanel?.addMessage(imMessageWrapper)
                AppMethodBeat.o(48799)
            }

            override fun onChanged(imMessageWrapper: IMMessageWrapper) {
                AppMethodBeat.i(48798)
                onResendMessage(imMessageWrapper)
                AppMethodBeat.o(48798)
            }
        })

        // History loading cycle: the panel's up-fetch event calls viewModel.refresh. The result
        // either arrives here to be prepended or comes through getLoadFailed, which turns off
        // further loading.
        viewModel?.getLoadedMessages()?.observe(this, object : Observer<List<IMessage>> {
            private fun onLoadedMessages(messageList: List<IMessage>?) {
                if (PatchDispatcher.dispatch(arrayOf(messageList), this, false, 1641, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48802)
                chatListPanel?.prependHistory(messageList)
                AppMethodBeat.o(48802)
            }

            override fun onChanged(messageList: List<IMessage>?) {
                AppMethodBeat.i(48801)
                onLoadedMessages(messageList)
                AppMethodBeat.o(48801)
            }
        })
        viewModel?.getLoadFailed()?.observe(this, object : Observer<Void> {
            private fun onLoadFailed(v: Void?) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 1642, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48807)
                chatListPanel?.disableLoadMore()
                AppMethodBeat.o(48807)
            }

            override fun onChanged(v: Void?) {
                AppMethodBeat.i(48805)
                onLoadFailed(v)
                AppMethodBeat.o(48805)
            }
        })
        // Notice pair: the first value is the style passed to showWarning, which handles 2 and 3,
        // and the second is the optional hint text.
        viewModel?.getNotice()?.observe(this, object : Observer<Pair<Int, String?>> {
            private fun onNotice(pair: Pair<Int, String?>) {
                if (PatchDispatcher.dispatch(arrayOf(pair), this, false, 1643, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48814)
                showWarning(pair.first, pair.second)
                AppMethodBeat.o(48814)
            }

            override fun onChanged(pair: Pair<Int, String?>) {
                AppMethodBeat.i(48811)
                onNotice(pair)
                AppMethodBeat.o(48811)
            }
        })
        chatListPanel?.getUpFetchEvent()?.observe(this, object : Observer<Void> {
            private fun onUpFetch(v: Void?) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 1631, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48764)
                viewModel?.refresh()
                AppMethodBeat.o(48764)
            }

            override fun onChanged(v: Void?) {
                AppMethodBeat.i(48763)
                onUpFetch(v)
                AppMethodBeat.o(48763)
            }
        })
        // Retry events are handled as image messages: the path from their ImageContent is sent
        // again through sendImage together with the original message.
        chatListPanel?.getRetryEvent()?.observe(this, object : Observer<IMMessageWrapper> {
            private fun onRetry(imMessageWrapper: IMMessageWrapper) {
                if (PatchDispatcher.dispatch(arrayOf(imMessageWrapper), this, false, 1632, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48766)
                val path = (imMessageWrapper.messageContent as ImageContent).path
                viewModel?.sendImage(path, imMessageWrapper.xxqIMessage)
                AppMethodBeat.o(48766)
            }

            override fun onChanged(imMessageWrapper: IMMessageWrapper) {
                AppMethodBeat.i(48765)
                onRetry(imMessageWrapper)
                AppMethodBeat.o(48765)
            }
        })

        // Receiving true hides the warning bar; false leaves it as it is.
        viewModel?.getFollowState()?.observe(this, object : Observer<Boolean> {
            private fun onFollowState(isFollowed: Boolean) {
                if (PatchDispatcher.dispatch(arrayOf(isFollowed), this, false, 1633, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48769)
                if (isFollowed) {
                    warnBar.visibility = View.GONE
                }
                AppMethodBeat.o(48769)
            }

            override fun onChanged(isFollowed: Boolean) {
                AppMethodBeat.i(48768)
                onFollowState(isFollowed)
                AppMethodBeat.o(48768)
            }
        })
        // The contact's info, possibly null, is handed to the list panel to update avatar frames.
        viewModel?.getAnotherInfo()?.observe(this, object : Observer<AnotherInfo> {
            private fun onAnotherInfo(info: AnotherInfo?) {
                if (PatchDispatcher.dispatch(arrayOf(info), this, false, 1634, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48774)
                chatListPanel?.updateAvatarFrame(info)
                AppMethodBeat.o(48774)
            }

            override fun onChanged(info: AnotherInfo?) {
                AppMethodBeat.i(48773)
                onAnotherInfo(info)
                AppMethodBeat.o(48773)
            }
        })
        // Each delivery of emoticon groups rebuilds the pager and indicator through initEmotions.
        viewModel?.getEmoticonsLiveData()?.observe(this, object : Observer<ArrayList<SimpleEmoticonsInfo>> {
            private fun onEmoticons(data: ArrayList<SimpleEmoticonsInfo>?) {
                if (PatchDispatcher.dispatch(arrayOf(data), this, false, 1635, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48780)
                initEmotions(data)
                AppMethodBeat.o(48780)
            }

            override fun onChanged(data: ArrayList<SimpleEmoticonsInfo>?) {
                AppMethodBeat.i(48778)
                onEmoticons(data)
                AppMethodBeat.o(48778)
            }
        })
        AppMethodBeat.o(48847)
    }

    private fun initEmotions(data: ArrayList<SimpleEmoticonsInfo>?) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 1651, 12).isSupported) {
            return
        }

        AppMethodBeat.i(48849)
        // Null or empty data returns before touching the pager, so any adapters already set stay
        // in place.
        if (data.isNullOrEmpty()) {
            AppMethodBeat.o(48849)
            return
        }

        // One EmoticonFragment and one icon per group, in the same order, so pager page i and
        // indicator item i refer to the same group. A group with no icon gets "" so both lists
        // stay aligned.
        val emotionFragments = arrayListOf<Fragment>()
        val titleIcons = arrayListOf<String>()

        //装载fragment
        data.forEach {
            emotionFragments.add(EmoticonFragment.newInstance(it.emoticonList))
            titleIcons.add(it.parentIcon ?: "")
        }

        // The adapter is hosted by this fragment and pages through the group fragments.
        val emotionListAdapter = EmotionListAdapter(emotionFragments, this)
        vpEmotions.adapter = emotionListAdapter

        val emotionNavigatorAdapter = EmotionNavigatorAdapter(titleIcons)
        emotionsIndicator.adapter = emotionNavigatorAdapter
        // Taps on the indicator move the pager, and page changes below move the indicator's
        // selection, so the two stay in step whichever one the user touches.
        emotionNavigatorAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (PatchDispatcher.dispatch(arrayOf(adapter, view, position), this, false, 1627, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48747)
                vpEmotions.setCurrentItem(position)
                AppMethodBeat.o(48747)
            }
        })

        vpEmotions.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (PatchDispatcher.dispatch(arrayOf(position), this, false, 1628, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48751)
                super.onPageSelected(position)
                emotionNavigatorAdapter.setSelectedPosition(position)
                AppMethodBeat.o(48751)
            }
        })

        // A single click listener is set on ChatMsgListenerManager for every group's emoticons.
        // onDestroy sets it back to null.
        ChatMsgListenerManager
            .setItemClickListener(object : EmoticonsItemClickListener {
                override fun onEmoticonClick(info: EmoticonsInfo?) {
                    if (PatchDispatcher.dispatch(arrayOf(info), this, false, 1629, 0).isSupported) {
                        return
                    }

                    AppMethodBeat.i(48755)
                    val level = AccountService.getInstance().getService(UserInfo::class.java).level
                    // Users below level 2 see the introduction dialog for the tapped emoticon's
                    // icon instead of sending it. Example: level 1 shows the dialog, and level 2
                    // or higher sends.
                    if (level < 2) {
                        EmojiIntroduceDialog.newInstance(info?.icon).showDialog(parentFragmentManager)
                        AppMethodBeat.o(48755)
                        return
                    }
                    viewModel?.sendEmoticon(info)
                    // The tracked source is "1" inside P2PChatActivity and "0" when embedded.
                    YppTracker.trackClickWithParams(
                        "ElementId-2FFCGC76", "PageId-93HC29GG", mapOf("source" to if (!isEmbedded()) {
                            "1"
                        } else {
                            "0"
                        })
                    )
                    AppMethodBeat.o(48755)
                }
            })
        AppMethodBeat.o(48849)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf(requestCode, resultCode, data), this, false, 1651, 13).isSupported) {
            return
        }

        AppMethodBeat.i(48850)
        super.onActivityResult(requestCode, resultCode, data)
        // 101 is the request code used by onSendImage, 121 the picker's result code
        if (resultCode == 121 && requestCode == 101) {
            // Selections arrive as AlbumItem parcelables under "state_selection" inside the
            // "extra_result_bundle" bundle. A missing bundle or an empty list sends nothing.
            val extraResultBundles = data?.getBundleExtra("extra_result_bundle")
            extraResultBundles?.let { bundle ->
                val albumItens = bundle.getParcelableArrayList<AlbumItem>("state_selection")
                if (!ListUtils.isEmpty(albumItens)) {
                    val mediaItens = arrayListOf<MediaItem>()
                    albumItens?.forEach {
                        // Each selection becomes a MediaItem with its width, height, id as a
                        // string and crop uri as a string. filePath is filled only when a crop uri
                        // exists.
                        mediaItens.add(MediaItem().apply {
                            height = it.height
                            cropUri = it.cropUri?.toString()
                            width = it.width
                            id = it.id.toString()
                            it.cropUri?.let { it1 -> filePath = FileUtils.getPath(context, it1) }
                        })
                    }
                    // The mapped list is copied into imagePicked, and sendImages runs only when it
                    // holds at least one item.
                    val imagePicked = arrayListOf<MediaItem>()
                    imagePicked.addAll(mediaItens)
                    if (imagePicked.isNotEmpty()) {
                        viewModel?.sendImages(imagePicked)
                    }
                }
            }
        }
        AppMethodBeat.o(48850)
    }

    override fun onSendGift() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1651, 14).isSupported) {
            return
        }

        AppMethodBeat.i(48851)
        setupRewardPanel()
        AppMethodBeat.o(48851)
    }

    private fun setupRewardPanel() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1651, 15).isSupported) {
            return
        }

        AppMethodBeat.i(48852)
        val userName = chatExt?.name ?: ""
        val userId = chatExt?.uid ?: ""

        // Defaults to 0 when there are no arguments, and getInt also returns 0 when the key is
        // absent. Only the value 1 triggers the click tracking below.
        val form: Int = arguments?.getInt("form") ?: 0
        // A new panel is built only when the last one is not showing, so a tap while it shows
        // opens no second panel.
        if (rewardPanel?.isAdded != true) {
            rewardPanel = GiftRewardPanel.newInstance(false, 2, userName, userId)
        }
        rewardPanel?.let {
            if (!it.isAdded) {
                // The listener is attached and the dialog shown only for a panel not yet added.
                // After a successful reward, the viewModel marks the contact read.
                it.setRewardListener(object : RewardListener {
                    override fun rewardSuccess() {
                        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1650, 0).isSupported) {
                            return
                        }

                        AppMethodBeat.i(48828)
                        viewModel?.markContactRead()
                        AppMethodBeat.o(48828)
                    }
                })
                it.showDialog(parentFragmentManager)
                if (form == 1) {
                    YppTracker.trackClickWithParams("ElementId-7ABFEC63", "PageId-93HC29GG", emptyMap())
                }
            }
        }
        AppMethodBeat.o(48852)
    }

    override fun onSendImage() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1651, 16).isSupported) {
            return
        }

        AppMethodBeat.i(48854)
        // The permission request is added to the fragment's disposables. The picker opens only
        // when storage access is granted.
        disposables.add(YppPermission.requestStorageDefault(activity, "xxqNormal", object : (Boolean) -> Unit {
            override fun invoke(granted: Boolean) {
                if (PatchDispatcher.dispatch(arrayOf(granted), this, false, 1649, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(48825)
                if (granted) {
                    // Picker options: images including GIF, numbered selection, camera capture, 4
                    // columns, up to 9 images and an original-size option. The request code 101 is
                    // the one onActivityResult checks.
                    ImagePicker.ofFragment(this@P2PChatFragment)
                        .chooseWithOptions(MimeType.ofImageIncludeGif(), false)
                        .setSelectStyle(SelectStyle.COUNTABLE)
                        .setCaptureEnabled(true)
                        .setSpanCount(4)
                        .setMaxSelectable(9)
                        .setEnableOriginal(true)
                        .setAnimType(AnimType.BOTTOM_IN)
                        .launchPicker(101)
                }
                AppMethodBeat.o(48825)
            }
        }))
        // The click is tracked on every tap, whatever the permission result turns out to be.
        YppTracker.trackClick("ElementId-HCHHB577", null)
        AppMethodBeat.o(48854)
    }

    override fun onEditFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(hasFocus), this, false, 1651, 17).isSupported) {
            return
        }

        AppMethodBeat.i(48856)
        // On focus, the keyboard event carries emoticonHeight and the list jumps to the newest
        // message. tvSpace is shown only while the field has focus and takes the space the
        // keyboard covers.
        if (hasFocus) {
            EventBus.getDefault().post(MsgKeyboardEvent(emoticonHeight))
            chatListPanel?.scrollToLatest()
            YppTracker.trackClick("ElementId-AF6DH9H5", null)
        }
        tvSpace?.visibility = if (hasFocus) View.VISIBLE else View.GONE
        keyboardShown = hasFocus
        AppMethodBeat.o(48856)
    }

    override fun onInputPanelVisibilityChanged(isVisible: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(isVisible), this, false, 1651, 18).isSupported) {
            return
        }

        AppMethodBeat.i(48857)
        // The flag is set first so the back item sees the new state. Showing the panel loads
        // emoticons if there are none, scrolls to the latest message, posts the height and reveals
        // the panel after 200 ms.
        emoticonShown = isVisible
        if (isVisible) {
            loadEmoticonsIfEmpty()
            chatListPanel?.scrollToLatest()
            EventBus.getDefault().post(MsgKeyboardEvent(emoticonHeight))
            clEmoticon?.postDelayed(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf(), this, false, 1625, 0).isSupported) {
                        return
                    }

                    AppMethodBeat.i(48740)
                    clEmoticon?.visibility = View.VISIBLE
                    AppMethodBeat.o(48740)
                }
            }, 200)
        } else if (clEmoticon != null) {
            EventBus.getDefault().post(MsgKeyboardEvent(0))
            clEmoticon?.visibility = View.GONE
        }
        AppMethodBeat.o(48857)
    }

    private fun loadEmoticonsIfEmpty() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1651, 19).isSupported) {
            return
        }

        AppMethodBeat.i(48858)
        // With no viewModel the check is true, but loadEmoticons is then skipped by the safe call.
        if (viewModel?.getEmoticons().isNullOrEmpty()) {
            viewModel?.loadEmoticons()
        }
        AppMethodBeat.o(48858)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1651, 20).isSupported) {
            return
        }

        AppMethodBeat.i(48859)
        // Cleared before destroy so ChatMsgListenerManager no longer routes emoticon clicks into
        // this fragment's viewModel.
        ChatMsgListenerManager.setItemClickListener(null)
        super.onDestroy()
        // Pending scrolls in the list panel are cancelled so none run after the fragment is
        // destroyed.
        chatListPanel?.cancelPendingScroll()
        AppMethodBeat.o(48859)
    }

    override fun onSendText(content: String) {
        if (PatchDispatcher.dispatch(arrayOf(content), this, false, 1651, 21).isSupported) {
            return
        }

        AppMethodBeat.i(48861)
        // The text goes to the viewModel as given; this method does no trimming or empty check of
        // its own.
        viewModel?.sendText(content)
        //埋点数据上报
        YppTracker.trackClick("ElementId-588BH8GE", null)
        AppMethodBeat.o(48861)
    }

    //余额不足弹窗
    private fun balanceToLessDialog() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1651, 22).isSupported) {
            return
        }

        AppMethodBeat.i(48863)
        // Confirm opens the recharge entry route with analyticSource "3", and cancel only
        // dismisses the dialog. Both buttons are tracked.
        LuxAlertDialog.Builder(activity).setMessage(getString(R.string.im_balance_to_less_text))
            .setNegativeButton(
                "取消",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        if (PatchDispatcher.dispatch(arrayOf(dialog, which), this, false, 1623, 0).isSupported) {
                            return
                        }

                        AppMethodBeat.i(48727)
                        YppTracker.trackClick("ElementId-A783HG44", null)
                        dialog.dismiss()
                        AutoTrackerHelper.onDialogClick(dialog, which)
                        AppMethodBeat.o(48727)
                    }
                })
            .setPositiveButton(
                "确定",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        if (PatchDispatcher.dispatch(arrayOf(dialog, which), this, false, 1624, 0).isSupported) {
                            return
                        }

                        AppMethodBeat.i(48734)
                        ARouter.getInstance().build("/recharge/entry")
                            .withString("analyticSource", "3").navigation()
                        YppTracker.trackClick("ElementId-49G5D59A", null)
                        AutoTrackerHelper.onDialogClick(dialog, which)
                        AppMethodBeat.o(48734)
                    }
                })
            .show()
        AppMethodBeat.o(48863)
    }
}
