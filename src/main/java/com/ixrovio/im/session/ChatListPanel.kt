/*
 * Binds a chat RecyclerView to a MessageAdapter of IMMessageWrapper rows and keeps that list in
 * step with live messages, older history pages and per-message status changes. New IMessage lists
 * come in through addMessages and older pages through prependHistory, which answers the
 * upFetchEvent raised by onUpFetch. Each message is wrapped, given the current avatarFrame,
 * skipped if admin-sent and then inserted into adapter.data. firstLoad, lastReceivedWrapper and
 * avatarFrame carry state between these calls. Scrolls to the bottom are deferred through a
 * main-looper Handler as message 1, and taps on row children open a profile, resend or recall a
 * message, or open a web page.
 */
package com.ixrovio.im.session

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.AnotherInfo
import com.ixrovio.im.data.bean.CouplePatterInfo
import com.ixrovio.im.data.bean.MessageState
import com.ixrovio.im.helper.IPictureLargeListener
import com.ixrovio.im.msg.IMMessageWrapper
import com.ixrovio.im.msg.MessageHelper
import com.ixrovio.im.msg.msg.ImageContent
import com.ixrovio.im.msg.msg.MessageStatus
import com.ixrovio.lux.perviewphoto.DefaultNumIndicator
import com.mivomex.common.SingleLiveData
import com.mivomex.common.download.DownloadImage
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.attchment.IImageAttachment
import com.velvatra.imservice.constant.MsgDirectionEnum
import com.velvatra.imservice.constant.MsgTypeEnum
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.tracker.YppTracker
import com.velvatra.util.app.AppLifecycleManager
import net.mikaelzero.mojito.Mojito
import net.mikaelzero.mojito.impl.SimpleMojitoViewCallback

/**
 *  消息页列表面板，集成 RecyclerView、LinearLayoutManager、Handler，以及 Adapter 适配器、交互事件等。
 */
class ChatListPanel(recyclerView: RecyclerView) : Handler.Callback, IPictureLargeListener,
    BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.UpFetchListener {
    private var recyclerView: RecyclerView = recyclerView
    private var context: Context? = null
    private var layoutManager: LinearLayoutManager = LinearLayoutManager(context)
    private var firstLoad = true
    private val handler = Handler(Looper.getMainLooper(), this)
    private var avatarFrame: String? = ""
    /**
     * Passes this panel as the adapter's picture listener, so image taps inside rows come back to
     * showLargePicture.
     */
    private val adapter: MessageAdapter by lazy { MessageAdapter(null, this) }
    private var upFetchEvent = SingleLiveData<Void>()
    /**
     * Observers get the wrapper when a retry tap hits a row whose customMsgType is 2; the panel
     * does not resend those messages itself.
     */
    private var retryEvent = MutableLiveData<IMMessageWrapper>()
    private var actionSheet: LuxActionSheet? = null
    /**
     * Remembered incoming row whose avatar is copied onto rows by applyLastAvatar; while it is
     * null, no avatar is copied.
     */
    private var lastReceivedWrapper: IMMessageWrapper? = null
    private var lastPageReached = false

    init {
        this.context = recyclerView.context
        initRecyclerView()
    }

    /**
     * 内部封装事件
     */
    fun getUpFetchEvent(): SingleLiveData<Void> {
        return upFetchEvent
    }

    /**
     * 内部封装事件
     */
    fun getRetryEvent(): MutableLiveData<IMMessageWrapper> {
        return retryEvent
    }

    private fun initRecyclerView() {
        adapter.setUpFetchEnable(true)
        adapter.setEnableLoadMore(false)
        // Up-fetch is triggered once the list nears position 10 from the top, which leads to
        // onUpFetch.
        adapter.setStartUpFetchPosition(10)
        adapter.setOnItemChildClickListener(this)
        adapter.setUpFetchListener(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Change animations are turned off so the frequent notifyItemChanged calls from status and
        // upload-progress updates redraw a row in place.
        recyclerView.itemAnimator?.changeDuration = 0L
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun showSaveImageSheet(url: String?) {
        val builder = LuxActionSheet.Builder()
        val actionSheetModels: MutableList<ActionSheetModel> =
            ArrayList<ActionSheetModel>()
        val saveImageModel = ActionSheetModel(
            ResourceUtil.getString(R.string.im_save_image_text)
        )
        actionSheetModels.add(saveImageModel)
        builder.setItems(actionSheetModels)
        // The sheet has a single entry, so position 0 is the only one that starts a download.
        builder.setListener(object : ActionSheetListener {
            override fun onCancel() {}
            override fun onItemClick(position: Int) {
                actionSheet?.dismiss()
                if (position == 0) {
                    SnackBarUtil.showNormal(ResourceUtil.getString(R.string.im_download_image_to_native))
                    val downloadImage = DownloadImage()
                    downloadImage.download(context, url)
                }
            }
        })
        // The cast throws if the current activity is not a FragmentActivity. The sheet is kept in
        // actionSheet so the item click can dismiss it.
        val activity = AppLifecycleManager.getInstance().currentActivity as FragmentActivity
        actionSheet = builder.show(activity.supportFragmentManager)
    }

    /**
     * 大图保存操作面板
     */
    override fun showLargePicture(view: ImageView, url: String) {
        val images = imageUrls
        // A url that is not in the current list, for example one from a row that was just removed,
        // opens the viewer at the first image.
        var startIndex = images.indexOf(url)
        if (startIndex == -1) {
            startIndex = 0
        }
        val imageViews = arrayOfNulls<View>(images.size)
        // Every slot gets the tapped view, so the viewer uses that one view as the on-screen
        // source for every image in the gallery.
        for (i in images.indices) {
            imageViews[i] = view
        }
        Mojito.with(context)
            .urls(images)
            .position(startIndex)
            .views(imageViews)
            .setIndicator(DefaultNumIndicator())
            .setOnMojitoListener(object : SimpleMojitoViewCallback() {
                override fun onLongClick(
                    fragmentActivity: FragmentActivity?,
                    view: View,
                    x: Float,
                    y: Float,
                    position: Int
                ) {
                    // position is the viewer page, which indexes the same images list, so the
                    // long-pressed picture is the one saved.
                    showSaveImageSheet(images[position])
                }
            })
            .start()
    }

    /**
     * 大图查看器：列表中的图片地址集
     */
    private val imageUrls: ArrayList<String>
        get() {
            val wrappers = adapter.data
            val imageWrappers: MutableList<IMMessageWrapper> =
                ArrayList<IMMessageWrapper>()
            // Only rows whose itemType is 2 are treated as images, in list order, so the viewer
            // pages follow the chat order.
            for (wrapper in wrappers) {
                // 仅收集图片类型的消息
                if (wrapper.itemType == 2) {
                    imageWrappers.add(wrapper)
                }
            }
            val images = ArrayList<String>()
            for (wrapper in imageWrappers) {
                // A wrapper with an IMessage gives its attachment url. A wrapper without one gives
                // the ImageContent path, which covers images that exist only as local content.
                if (null != wrapper.message) {
                    val attachment = wrapper.message?.attachment
                    if (attachment is IImageAttachment) {
                        images.add(attachment.url)
                    }
                } else {
                    val messageContent = wrapper.messageContent
                    if (messageContent is ImageContent) {
                        images.add(messageContent.path)
                    }
                }
            }
            return images
        }

    private fun scrollToBottom() {
        recyclerView.scrollToPosition(adapter.bottomPosition)
    }

    fun onMessageStateChanged(messageState: MessageState) {
        // A status for a message not in the list, where index is -1, is ignored.
        val index: Int = indexOfMessage(messageState.localMsgId)
        if (index >= 0) {
            adapter.data[index].msgStatus =
                if (messageState.success) MessageStatus.success else MessageStatus.fail
            adapter.notifyItemChanged(index)
        }
    }

    fun cancelPendingScroll() {
        handler.removeMessages(1)
    }

    fun refreshMessages() {
        val wrapperList = adapter.data
        updateReadStatus(wrapperList)
        // Posting defers the full rebind until the RecyclerView's next loop, so it does not run
        // inside a layout pass that is already happening.
        recyclerView.post {
            adapter.notifyDataSetChanged()
        }
    }

    fun addMessage(message: IMMessageWrapper) {
        adapter.addMessagesBackward(listOf(message))
        adapter.addData(message)
        // The scroll runs 300 ms later through handleMessage, and cancelPendingScroll can drop it.
        handler.sendEmptyMessageDelayed(1, 300)
    }

    fun addMessages(messages: List<IMessage>) {
        // This is checked before the new rows are added, because adding them moves the bottom
        // position and the answer would then be false.
        val needsScroll = shouldScrollToBottom()
        val incomingMessages = java.util.ArrayList<IMMessageWrapper>()
        var needsRefresh = false
        for (message in messages) {
            val wrapper = IMMessageWrapper(message)
            wrapper.avatarFrame = avatarFrame
            // Admin-sent messages are wrapped but never shown. removeMessage still runs for them.
            if (!wrapper.isAdminSend) {
                incomingMessages.add(wrapper)
            }
            // The remembered incoming row is replaced only when one already exists and the avatar
            // differs. That case switches to a full rebind so the new avatar reaches every row.
            if (isIncomingMessage(message) && null != lastReceivedWrapper) {
                if (lastReceivedWrapper?.avatar != wrapper.avatar) {
                    lastReceivedWrapper = wrapper
                    needsRefresh = true
                }
            }
            // Drops an existing row for the same message, matched by isTheSame, so a message that
            // arrives again replaces its old row instead of appearing twice.
            removeMessage(message)
        }
        if (needsRefresh) {
            adapter.addMessagesBackward(incomingMessages)
            adapter.data.addAll(incomingMessages)
            val wrappers = adapter.data
            applyLastAvatar(wrappers)
            adapter.notifyDataSetChanged()
        } else {
            adapter.addMessagesBackward(incomingMessages)
            adapter.addData(incomingMessages)
        }
        if (needsScroll) {
            handler.sendEmptyMessageDelayed(1, 300)
        }
    }

    fun updateAvatarFrame(anotherInfo: AnotherInfo?) {
        // A null argument clears the frame. Only received rows are updated, and nothing is rebound
        // when the list is empty.
        avatarFrame = anotherInfo?.anotherUser?.avatarFrame
        val wrappers = adapter.data
        if (!wrappers.isEmpty()) {
            for (wrapper in wrappers) {
                if (wrapper.isReceivedMessage) {
                    wrapper.avatarFrame = avatarFrame
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    fun updateMessageProgress(messageWrapper: IMMessageWrapper) {
        val localMsgId = messageWrapper.localMsgId
        val index = indexOfMessage(localMsgId)
        if (index >= 0) {
            val wrapper = adapter.data[index]
            (wrapper.messageContent as ImageContent).imgProgress = (messageWrapper.messageContent as ImageContent).imgProgress
            adapter.notifyItemChanged(index)
        }
    }

    fun prependHistory(messages: List<IMessage>?) {
        // The fetching flag is cleared before the null check, so a failed load (null) still allows
        // the next up-fetch.
        adapter.setUpFetching(false)
        if (null == messages) {
            return
        }
        // A page with fewer than 20 messages, for example 12, is taken as the oldest page, and
        // up-fetch is switched off for good.
        lastPageReached = messages.size < 20
        if (lastPageReached) {
            adapter.setUpFetchEnable(false)
        }
        val historyMessages = java.util.ArrayList<IMMessageWrapper>()
        // Duplicates are removed only on the first page, and only when live messages were added
        // before history arrived.
        val needsDedup = firstLoad && adapter.data.size > 0
        for (message in messages) {
            if (needsDedup) {
                removeMessage(message)
            }
            val wrapper = IMMessageWrapper(message)
            wrapper.avatarFrame = avatarFrame
            if (!wrapper.isAdminSend) {
                historyMessages.add(wrapper)
            }
        }
        // The remembered incoming row is taken from this page before its avatar is copied onto
        // every history row.
        recordLastReceived(historyMessages)
        applyLastAvatar(historyMessages)
        adapter.addMessagesForward(historyMessages)
        adapter.data.addAll(0, historyMessages)
        // Rows are inserted at index 0 and reported as a range, so the rows already shown keep
        // their adapter positions shifted by the page size.
        adapter.notifyItemRangeInserted(0, historyMessages.size)
        val all = adapter.data
        updateReadStatus(all)
        // Only the first history page jumps to the bottom. Later pages leave the scroll position
        // where the user is reading.
        if (firstLoad) {
            firstLoad = false
            scrollToBottom()
        }
    }

    fun disableLoadMore() {
        adapter.setUpFetchEnable(false)
    }

    fun scrollToLatest() {
        scrollToBottom()
    }

    /**
     * Sets the fetching flag before raising the event. prependHistory clears it, so the observer
     * must answer each event with one prependHistory call.
     */
    override fun onUpFetch() {
        adapter.setUpFetching(true)
        // 上拉加载
        upFetchEvent.call()
    }

    private fun recordLastReceived(history: List<IMMessageWrapper?>) {
        // Walks from the newest entry back. It stops at the first incoming one, or ends on
        // history[0] if no entry is incoming. An empty page leaves the field unchanged.
        var i = history.size
        while (--i >= 0) {
            lastReceivedWrapper = history[i]
            if (isIncomingMessage(lastReceivedWrapper!!.message)) {
                break
            }
        }
    }

    private fun removeMessage(message: IMessage?) {
        if (null == message) {
            return
        }
        val wrappers = adapter.data
        // Only the first match is removed, and the scan stops there because adapter.remove shifts
        // the later indices.
        for (i in wrappers.indices) {
            val existing = wrappers[i]?.message
            if (null != existing && existing.isTheSame(message)) {
                adapter.remove(i)
                return
            }
        }
    }

    private fun isIncomingMessage(message: IMessage?): Boolean {
        // Tip and notification messages count as system rows, not as received chat, even when
        // their direction is In.
        return null != message &&
                message.direct === MsgDirectionEnum.In &&
                message.msgType !== MsgTypeEnum.tip &&
                message.msgType !== MsgTypeEnum.notification
    }

    private fun shouldScrollToBottom(): Boolean {
        // True when the last fully visible item is at or past the bottom position, meaning the
        // user is already looking at the end.
        return layoutManager.findLastCompletelyVisibleItemPosition() >= adapter.bottomPosition
    }

    private fun applyLastAvatar(messages: List<IMMessageWrapper>) {
        for (wrapper in messages) {
            // When nothing has been remembered, no wrapper's avatar is changed.
            if (null == lastReceivedWrapper) {
                break
            }
            wrapper.avatar = lastReceivedWrapper?.avatar
        }
    }

    private fun updateReadStatus(wrappers: List<IMMessageWrapper>) {
        // Scans from the newest entry back and stops at the first outgoing P2P message that the
        // remote side has read. Its uuid and time are passed to the adapter as the read anchor.
        // Nothing is set if no such message exists.
        var i = wrappers.size
        while (--i >= 0) {
            val message = wrappers[i].message
            if (null != message && isReadByRemote(message)) {
                adapter.setChatTargetId(message.uuid)
                adapter.setAnchorTime(message.time)
                return
            }
        }
    }

    private fun isReadByRemote(message: IMessage): Boolean {
        return message.sessionType === SessionTypeEnum.P2P &&
                message.direct === MsgDirectionEnum.Out &&
                message.msgType !== MsgTypeEnum.tip &&
                message.msgType !== MsgTypeEnum.notification &&
                message.isRemoteRead
    }

    private fun indexOfMessage(localMsgId: String?): Int {
        var i = 0
        val wrappers: List<IMMessageWrapper?> = adapter.data
        for (wrapper in wrappers) {
            // TextUtils.equals treats two nulls as equal, so a null id matches the first wrapper
            // whose localMsgId is also null.
            if (TextUtils.equals(localMsgId, wrapper?.localMsgId)) {
                return i
            }
            i++
        }
        return -1
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val data = adapter.getItem(position)
        val wrapper = data as? IMMessageWrapper
        if (wrapper != null) {
            val id = view.id
            if (id == R.id.message_item_portrait_left) {
                val uid = wrapper.uid
                ARouter.getInstance()
                    .build("/userCenter/personal/detail")
                    .withString("uid", uid)
                    .navigation()
                YppTracker.trackClickWithMap("ElementId-6FD3773H", mapOf("user_id" to uid))
            } else if (id == R.id.message_item_alert) {
                // The row is set to sending before dispatch. Type 1 is resent, type 2 goes to
                // retryEvent observers, type 21 is recalled, and any other value only changes the
                // status.
                wrapper.msgStatus = MessageStatus.sending
                when (wrapper.customMsgType) {
                    1 -> MessageHelper.sendMessage(wrapper.xxqIMessage, null)
                    2 -> retryEvent.setValue(wrapper)
                    21 -> MessageHelper.recallMessage(wrapper.xxqIMessage, null)
                }
            } else if (id == R.id.rlCpMessage) {
                val pattern = wrapper.patternInfo
                var jump: String? = null
                if (pattern is CouplePatterInfo) {
                    // Received messages use the pattern's fromLinkUrl, sent ones use linkUrl. A
                    // row without a CouplePatterInfo routes with a null url.
                    jump = if (wrapper.isReceivedMessage) pattern.fromLinkUrl else pattern.linkUrl
                }
                ARouter.getInstance().build("/webpage/entry").withString("url", jump)
                    .navigation()
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 1) {
            scrollToBottom()
        }
        // Returning false leaves the message unmarked as handled. Only what 1 does anything here.
        return false
    }

    companion object
}
