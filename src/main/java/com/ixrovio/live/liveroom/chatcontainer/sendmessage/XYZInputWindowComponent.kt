/*
 * Controls a live room's chat input panel and tracks whether the soft keyboard is showing. Chat,
 * @-user and reply events call showInputDialog, which requires login. If the noble barrage switch
 * is on, it first fetches noble info. Then buildInputParams makes sure the emoticon list is loaded
 * and setEmoticonData binds and shows the lazily inflated ChatSendInputView. NobleBarrageState,
 * AllEmoticonEntity and HotWords are shared with other components through provide/acquire. A
 * global layout listener measures the keyboard height against a baseline, and sends, noble clicks
 * and emoticon picks from the view come back through inputDialogListener.
 */
package com.ixrovio.live.liveroom.chatcontainer.sendmessage

import android.graphics.Rect
import android.text.TextUtils
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.ChatMsgInputListener
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.ChatMsgListenerManager
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.HotWordState
import com.ixrovio.live.liveroom.common.data.bean.LiveHotWord
import com.ixrovio.live.liveroom.common.data.bean.NobleBarrageState
import com.ixrovio.live.liveroom.common.entity.HotWords
import com.ixrovio.live.pages.api.bean.res.AllEmoticonEntity
import com.ixrovio.live.pages.api.bean.res.EmoticonsInfo
import com.ixrovio.live.pages.api.bean.res.SimpleEmoticonsInfo
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.userinfo.bean.Noble
import com.ixrovio.userinfo.provider.IAccountServiceListener
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import kotlin.math.abs

/**
 * Description:输入框组件，负责控制输入框的显示/隐藏
 */
class XYZInputWindowComponent : BaseComponent() {

    /**
     * Root view received in setup. Its first child is measured for the visible window frame, and
     * its ViewTreeObserver hosts the keyboard layout listener.
     */
    private var contentView: ViewGroup? = null
    private var content: String? = null//记住输入框中未发送的内容
    /**
     * Baseline visible height used to measure the keyboard. Zero means not yet measured, so the
     * next layout pass seeds it.
     */
    private var previousDisplayHeight = 0
    private var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Keyboard state from the previous layout pass, so ChatSendInputView is told only when the
     * state flips.
     */
    private var lastKeyboardShowing = false
    private var chatSendView: ChatSendInputView? = null
    private val msgTypeEmoticon = 1 //动态图文

    override fun setup(rootView: ViewGroup) {
        super.setup(rootView)
        contentView = rootView
    }

    override fun onCreate() {
        super.onCreate()
        observerKeyBoard()
    }

    override fun onRoomReset(type: WhereType) {

    }

    override fun onRoomEnter(type: WhereType) {

    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            RefreshType.INIT -> initBarrageState()
            RefreshType.CLOSE -> {
                // Reading the inputView property inflates the ViewStub if it has not been inflated
                // yet, even when the input only needs hiding.
                val inputView = inputView
                inputView?.hideInput()
            }
            else -> {
            }
        }
    }

    private fun initBarrageState() {
        // The account listener is registered on the INIT refresh and removed in onRoomExit and
        // onDestroyView.
        ProviderServiceUtil.accountInfoService.addListener(accountObserver)
    }

    override fun onRoomExit(type: WhereType) {
        content = null
        ProviderServiceUtil.accountInfoService.removeListener(accountObserver)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        val inputView = inputView
        inputView?.setPortraitMode(isVertical)
        // The window height differs after rotation, so the baseline is cleared and the next layout
        // pass takes the new height as its starting point.
        previousDisplayHeight = 0
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.ChatClickEvent -> {
                showInputDialog()
            }
            is LiveEvent.AtUserClickEvent -> {
                // Passing content = null overrides the remembered draft, so an @-mention or reply
                // opens without earlier unsent text.
                showInputDialog(atName = event.atName, content = null)
            }
            is LiveEvent.ReplyClickEvent -> {
                showInputDialog(hint = event.hint, replied = event.replied, content = null)
            }
            is LiveEvent.MsgSendStateEvent -> {
                if (event.state) {
                    // The draft is cleared only when the send succeeds, so after a failed send the
                    // next plain chat click can restore it.
                    content = null
                }
            }
            is LiveEvent.KeyboardEvent -> {
                provide(event)
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ProviderServiceUtil.accountInfoService.removeListener(accountObserver)
        content = null
        chatSendView = null
        // The listener is removed with the same instance that was added, which is why it is kept
        // in a field.
        contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        contentView = null
        ChatMsgListenerManager.setEmoticonItemClickListener(null)
        ChatMsgListenerManager.setInputListener(null)
    }

    private val accountObserver = object : IAccountServiceListener {
        override fun onAccountInfoUpdate(info: AccountInfo) {
            // Acts only when the noble status equals 1. If no NobleBarrageState exists yet, or the
            // existing one reports the switch off, NobleBarrageState(2) is provided. If the switch
            // is already on, nothing changes.
            info?.noble?.status?.takeIf { it == 1 }?.let {//开通贵族
                acquire(NobleBarrageState::class.java)?.let { state ->
                    //如果是关闭的，则重置为开启
                    if (!state.isBarrageSwitchOn()) {
                        provide(NobleBarrageState(2))
                    }
                    return
                }
                provide(NobleBarrageState(2))
            }
        }
    }

    /**
     * 监听键盘高度
     */
    private fun observerKeyBoard() {
        onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val screenHeight = LuxScreenUtil.getScreenHeight()   //全屏高度
            val mainLayout = contentView?.getChildAt(0)
            val rect = Rect()
            mainLayout?.getWindowVisibleDisplayFrame(rect)
            val displayHeight = rect.bottom - rect.top
            // The first pass after a reset takes the current height as the baseline, so it reports
            // a keyboard height of 0.
            if (0 == previousDisplayHeight) {
                previousDisplayHeight = displayHeight
            }
            // Example: the baseline is 2200 while hidden and the keyboard leaves 1400 visible, so
            // keyboardHeight is 800. On a 2340-high screen, 2340 - 1400 = 940 exceeds 350, so the
            // keyboard counts as showing.
            val keyboardHeight = abs(displayHeight - previousDisplayHeight)
            val keyboardShowing = screenHeight - displayHeight > 350
            if (keyboardShowing) {//键盘显示
                val view = inputView
                view?.setKeyboardHeight(keyboardHeight)
            } else {
                // While the keyboard is hidden, the baseline follows the visible height, so the
                // next difference is measured from here.
                previousDisplayHeight = displayHeight
            }
            // Only a change between showing and hidden reaches onKeyboardVisibilityChanged, so repeated layout
            // passes in the same state are ignored.
            if (lastKeyboardShowing != keyboardShowing) {//键盘显示隐藏都只触发一次
                chatSendView?.onKeyboardVisibilityChanged(keyboardShowing)
            }
            lastKeyboardShowing = keyboardShowing
        }
        contentView?.viewTreeObserver?.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    /**
     * 获取动态表情列表
     */
    private fun getEmotionsList(b: ((ArrayList<SimpleEmoticonsInfo>?) -> Unit)? = null) {
        (LiveApi.getEmoticons()
                .subscribeWith(object : XxqResultSubscriber<ArrayList<SimpleEmoticonsInfo>>() {
                    override fun onSuccesses(data: ArrayList<SimpleEmoticonsInfo>?) {
                        super.onSuccesses(data)
                        // The list is copied into a list with nullable elements for
                        // AllEmoticonEntity. buildInputParams strips the nulls again when reading
                        // it back.
                        provide(AllEmoticonEntity(data?.let { ArrayList<SimpleEmoticonsInfo?>(it) }))
                        b?.invoke(data)
                    }

                    override fun onFailure(reason: String) {
                        super.onFailure(reason)
                        // On failure the callback still runs, with null, so the input panel opens
                        // without emoticons instead of not opening.
                        b?.invoke(null)
                    }
                })).addToComposite()
    }

    private val inputDialogListener = object : ChatMsgInputListener {
        override fun onMessageSend(msgType: String?, content: String, isWhisper: Boolean) {
            // Empty text is dropped before any event is posted or any tracking is sent.
            if (TextUtils.isEmpty(content)) return
            postEvent(LiveEvent.EncodeMsgEvent(msgType, content))
            if (isWhisper) {
                //密语发送的top
                val liveRoomType = when (LiveRepository.getInstance().firstCategoryId) {
                    77 -> "1"
                    3 -> "2"
                    4 -> "3"
                    5 -> "4"
                    else -> "0"
                }
                YppTracker.trackClickWithParams("ElementId-58CGB237", "PageId-H89A69BG", mapOf("wordType" to "2", "liveRoomType" to liveRoomType))
            }
        }

        override fun onNobleClick(noble: Noble?, newStatus: Int) {
            // The new state is provided before any checks, so the switch changes even when the
            // dialog below is shown.
            provide(NobleBarrageState(newStatus))
            //未开通贵族或者等级不够，弹开通贵族弹窗
            if (noble != null) {
                // The open dialog is shown when the level is below barrageBoundary or the status
                // is not 1. A boundary of 0 or less is shown as level 3. For example, level 2,
                // boundary 0 and status null skips the first test (2 < 0 is false), fails the
                // status test, and opens the dialog with limit 3.
                if (noble.level < noble.barrageBoundary || noble.status == null || noble.status != 1) {
                    val barrageLimitLevel = if (noble.barrageBoundary <= 0) 3 else noble.barrageBoundary
                    val dialog = NobleOpenDialog.newInstance(noble.level, barrageLimitLevel, noble.status)
                    currentFragmentManager?.let {
                        dialog.show2(it)
                    }
                }
            }
        }

        override fun onEmoticonSelected(msgType: String?, emoticonInfo: EmoticonsInfo?) {
            //动态表情需要用户等级2以上,否则弹出介绍弹窗
            YppTracker.trackClick("ElementId-D46BF2H8", "PageId-H89A69BG")
            val userInfo = LiveUserManager.getInstance().userInfo
            // Users below level 2 get the intro dialog and the method returns without hiding the
            // input or sending. If there is no fragment manager, nothing is shown but it still
            // returns.
            if (userInfo.level < 2) {
                currentFragmentManager?.let {
                    EmojiIntroduceDialog.newInstance(emoticonInfo?.icon).show2(it)
                    YppTracker.trackClick("ElementId-7D43BCG7", "PageId-H89A69BG")
                }
                return
            }

            //动态表情选中
            inputView?.hideInput()
            if (emoticonInfo != null) {
                //保持图片跟文字成对
                val emoticonId = emoticonInfo.emoticonId
                val bigImageUrl = emoticonInfo.bigImage
                // Without text, a fixed label is sent so the image always travels with some text.
                val msg = emoticonInfo.text ?: "动态表情"
                postEvent(LiveEvent.EncodeMsgEvent(msgType, msg, msgType = msgTypeEmoticon, doodleId = emoticonId, doodleImg = bigImageUrl))
            }
        }
    }

    /**
     * The content parameter defaults to the remembered draft. Callers that pass null start with an
     * empty box.
     */
    private fun showInputDialog(hint: String? = null, replied: String? = null, atName: String? = null, content: String? = this.content) {
        if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().login()
            return
        }
        // With the noble switch on, showing waits for the noble request, which reaches
        // buildInputParams on success, on null data or on failure.
        acquire(NobleBarrageState::class.java)?.let {
            if (it.isBarrageSwitchOn()) {//开启贵族加载贵族信息
                getNobleInfo(replied, atName, content, hint)
                return
            }
        }
        buildInputParams(hint, replied, atName, content)
    }

    private fun getHotWords() {
        // Hot words are fetched only for logged-in users. A null result leaves HotWords unset, so
        // the next opening tries again.
        if (!AccountService.getInstance().isLogin()) return
        (LiveApi.getLiveHotWords(LiveRepository.getInstance().liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<List<LiveHotWord>>() {
                    override fun onSuccesses(data: List<LiveHotWord>?) {
                        if (data == null) return
                        LiveRepository.getInstance().hotWords = data
                        provide(HotWords(true, data.map { hotWord ->
                            HotWordState(hotWord.text, 0)
                        }.toMutableList()))
                        // Hot words arrive after the panel may already be open, so they are pushed
                        // into the view here as well as in setEmoticonData.
                        inputView?.initHotWords(acquire(HotWords::class.java)?.data)
                    }
                })).addToComposite()
    }

    private fun getNobleInfo(replied: String?, atName: String?, content: String?, hint: String?) {
        (LiveApi.getNobleInfo()
                .subscribeWith(object : XxqResultSubscriber<Noble>() {
                    override fun onSuccesses(data: Noble?) {
                        super.onSuccesses(data)
                        data?.let {
                            //更新贵族信息
                            ProviderServiceUtil.accountInfoService.getAccountInfo()?.let { info ->
                                info.noble = data
                                // The fetched noble data is written into the cached account info
                                // and provided again, so listeners see the update.
                                provide(info)
                            }
                            //加载剩余弹幕数
                            buildInputParams(it.remainBarragesDesc, replied, atName, content)
                        } ?: buildInputParams(hint, replied, atName, content)
                    }

                    override fun onFailure(reason: String) {
                        super.onFailure(reason)
                        buildInputParams(hint, replied, atName, content)
                    }
                })
        ).addToComposite()
    }

    private fun buildInputParams(hint: String?, replied: String?, atName: String?, content: String?) {
        // A missing NobleBarrageState is treated as switch state 0.
        val barrageSwitch = acquire(NobleBarrageState::class.java)?.barrageSwitchState ?: 0
        val entity = acquire(AllEmoticonEntity::class.java)
        // A missing entity or an empty list both trigger a fetch. The panel is then shown from the
        // fetch callback, with null if the fetch fails.
        if (entity?.allEmoticon.isNullOrEmpty()){
            getEmotionsList {
                setEmoticonData(hint,replied,atName,content,barrageSwitch,it)
            }
        }else{
            // Nulls are filtered out because AllEmoticonEntity stores nullable elements.
            setEmoticonData(hint,replied,atName,content,barrageSwitch,entity?.allEmoticon?.filterNotNullTo(ArrayList()))
        }

    }

    private fun setEmoticonData(hint: String?, replied: String?, atName: String?, content: String?, barrageSwitch: Int, emoticonsList: ArrayList<SimpleEmoticonsInfo>?) {
        val hotWords = acquire(HotWords::class.java)?.data
        if (hotWords.isNullOrEmpty()) {
            // The fetch is asynchronous, so the panel opens without hot words and getHotWords
            // supplies them when the response arrives.
            getHotWords()
        } else {
            inputView?.initHotWords(hotWords)
        }
        inputView?.bind(
                hint, replied, atName, content,
                barrageSwitch,
                emoticonsList)
                ?.showInput()
        // The listener is registered each time the panel opens and is cleared in onDestroyView.
        ChatMsgListenerManager.setInputListener(inputDialogListener)
    }

    /**
     * 创建输入框
     */
    private val inputView: ChatSendInputView?
        get() {
            // A ViewStub can be inflated only once, so the inflated ChatSendInputView is cached
            // and reused. If the result is not a ChatSendInputView, the cast gives null.
            if (chatSendView == null) {
                val view = getView<ViewStub>(R.id.inputWindow)
                chatSendView = view?.inflate() as? ChatSendInputView
            }
            return chatSendView
        }

}
