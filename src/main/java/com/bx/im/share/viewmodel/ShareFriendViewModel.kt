/*
 * Runs the friend-picker share flow: it reads launch arguments, decides what a picked contact
 * means, shows confirmation dialogs, sends the IM message and reports the outcome. readArguments
 * must run first, because it fills the mode flags and share content that onContactSelected checks,
 * in order: callback route, mention, then single-mode share. A single-mode share goes from
 * shareByContentType (type code to class) to handleShareContent (Gson parse and dialog choice) to
 * sendShareMessage. onShareFinished publishes the result through LiveData and EventBus, shows a
 * toast, and calls resultCallback after a short delay.
 */
package com.bx.im.share.viewmodel

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.event.InviteResultEvent
import com.bx.baseim.event.ReceiptEvent
import com.bx.baseim.extension.session.CardAttachment
import com.bx.baseim.extension.session.ChatRoomShareAttachment
import com.bx.baseim.extension.session.CommonCardAttachment
import com.bx.baseim.extension.session.GameAttachment
import com.bx.baseim.extension.session.GodSkillAttachment
import com.bx.baseim.extension.session.HuoDongAttachment
import com.bx.baseim.extension.session.ShareTimelineAttachment
import com.bx.baseim.net.MessageApi
import com.bx.baseim.request.GroupMessageRequest
import com.bx.baseim.request.ShareRequest
import com.bx.basetimeline.repository.model.MentionFriendItemVO
import com.bx.baseuser.repository.model.UserFollowModel
import com.bx.bxui.common.BXDialog
import com.bx.bxui.common.BXRxLoading
import com.bx.bxui.toast.ToastCompat
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.utils.StringUtil
import com.bx.im.R
import com.bx.im.event.ShareFriendResultEvent
import com.bx.im.share.activity.SelectFriendActivity
import com.bx.im.share.activity.SelectLatestContactActivity
import com.bx.im.share.model.ContactModel
import com.bx.im.share.util.TraceUtil
import com.bx.repository.model.share.IShareModel
import com.bx.repository.model.wywk.FollowList
import com.bx.repository.model.wywk.IShareUser
import com.bx.repository.model.wywk.ShareContentModel
import com.bx.repository.model.wywk.ShareUserCardImpl
import com.bx.repository.viewmodel.RxViewModel
import com.google.gson.Gson
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.common.entity.attchment.CustomAttachment
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment
import com.velvatra.lux.utils.getString
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.share.share.model.YppShareResultEvent
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.log.LogUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.io.Serializable
import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

/**
 * 分享给好友 ViewModel
 */
public class ShareFriendViewModel(application: Application) : RxViewModel(application) {
    /**
     * 是否不关闭页面返回好友信息
     */
    private var notCloseGetFriendInfo = false
    /**
     * 分享给好友，含【邀请进房】操作
     */
    private val shareSuccess = MutableLiveData<Boolean>()
    /**
     * Read from the "ypp_share" argument; picked contacts are shared only when its isSingleMode is
     * true.
     */
    private var shareContent: ShareContentModel? = null
    /**
     * Invoked with the share result about 750 ms after the result toast is shown; dropped in
     * onCleared.
     */
    private var resultCallback: ((Boolean) -> Unit)? = null
    /**
     * Kept so that the next result, or onCleared, can cancel a toast that is still showing.
     */
    private var currentToast: Toast? = null
    /**
     * Route URI used by routeToCallback; when it is empty, picking a contact reports analytics but
     * navigates nowhere.
     */
    private var callBackPageRoute: String? = null
    private var mentionFriend: Boolean = false
    /**
     * Chooses between invite-room and plain share wording in onShareFinished; null is treated as
     * false.
     */
    val isInviteData = MutableLiveData<Boolean>()
    /**
     * Only read when SelectFriendActivity is the current activity: 0 gives source "follow", any
     * other value gives "starfollow".
     */
    private var staredFriend = 0
    /**
     * Fallback analytics source, used when neither picker activity is in front.
     */
    private var source = ""
    private var shareType = ""//分享类型

    /**
     * Returns silently for a null card or a finishing or destroyed activity, since a dialog cannot
     * attach to a dead window. The positive button sends nothing itself: it puts the card under
     * "key_share_person", sets RESULT_OK and finishes the activity.
     */
    fun showSendUserCardDialog(activity: Activity, card: ShareUserCardImpl?, userName: String) {
        if (card == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        val builder = LuxAlertDialog.Builder(activity)
        builder.setTitle(StringUtil.getFormattedString(activity, R.string.P2, userName))
        builder.setNegativeButton(getString(R.string.Z1), DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> })
        builder.setPositiveButton(getString(R.string.N2), DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
            val intent = Intent()
            intent.putExtra("key_share_person", card)
            reportShareAnalytics(card.toUid)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        })
        builder.show()
    }
    public fun sendShareMessage(activity: Activity?, shareModel: IShareModel?, msgAttachment: MsgAttachment?) {
        if (shareModel == null || activity == null || activity.isFinishing) {
            return
        }
        // The target id falls back to the token when uid is empty; for example, uid "" and token
        // "abc" send to "abc".
        var imId = shareModel.uid
        if (TextUtils.isEmpty(imId)) {
            imId = shareModel.token
        }
        val messageRequest = ShareRequest.createMessageRequest(imId, msgAttachment)
        // A null request is only logged, so onShareFinished is never called and no toast or
        // callback follows.
        if (messageRequest == null) {
            LogUtil.d("messageRequest is null msgAttachment = $msgAttachment")
            return
        }

        // Team-session contacts use the group endpoint keyed by sessionId (null becomes ""). All
        // other contacts use the single-chat endpoint with the built request.
        val observable = if (shareModel is ContactModel && shareModel.imSessionType == SessionTypeEnum.Team.value) {
            MessageApi.sendGroupCustomMessage(GroupMessageRequest(shareModel.sessionId
                    ?: "", messageRequest.type, messageRequest.content ?: "")
            )
        } else {
            MessageApi.sendCustomMessage(messageRequest)
        }

        val messageIdClone = imId
        val subscriber = object : ResultSubscriber<Boolean?>() {
            // A null success value counts as failure. A receipt event for the target id is posted
            // before the result is processed.
            override fun onSuccesses(success: Boolean?) {
                super.onSuccesses(success)
                EventBus.getDefault().post(ReceiptEvent(messageIdClone))
                onShareFinished(ShareBackBean(shareModel, msgAttachment, success ?: false))
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Errors get a generic message, while server failures pass their own msg, or ""
                // when it is null. That empty string lets onShareFinished pick a default text.
                onShareFinished(ShareBackBean(shareModel, msgAttachment, false), getString(R.string.x1)!!)
            }

            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
                onShareFinished(ShareBackBean(shareModel, msgAttachment, false), msg ?: "")
            }
        }
        // The loading transformer shows a progress UI for the request. Adding the subscriber to
        // the disposables ties its lifetime to this ViewModel.
        observable.compose(BXRxLoading.loadingTransformerWithCancelable(activity, false))
                .subscribe(subscriber)
        addDisposable(subscriber)
    }

    public fun setResultCallback(listener: ((Boolean) -> Unit)) {
        resultCallback = listener
    }

    fun <T> handleShareContent(context: Activity, shareModel: IShareModel, sepClass: Class<T>, shareBean: ShareContentModel) {
        // yppExtension is parsed into whatever class shareByContentType chose, so the branches
        // below test the runtime type of the result.
        val msgAttachment = Gson().fromJson(shareBean.yppExtension, sepClass)
        when (msgAttachment) {
            is GameAttachment -> {
                val builder = LuxAlertDialog.Builder(context)
                builder.setMessage("发送给 ${getDisplayName(shareModel)}")
                builder.setTitle(msgAttachment.gameDes.orEmpty())
                builder.setPositiveButton(getString(R.string.i2)) { _, _ ->
                    reportShareAnalytics(shareModel.uid)
                    context.setResult(Activity.RESULT_OK)
                    context.finish()
                }
                builder.show()
            }
            else -> {
                when {
                    // When shareBack is set and the contact is an IShareUser, the picked user's
                    // own card is offered back instead of the parsed content. This is checked
                    // before the attachment type.
                    shareBean.shareBack && shareModel is IShareUser -> {
                        showSendUserCardDialog(context, ShareUserCardImpl.createShareUserImpl(shareModel), getUserDisplayName(shareModel))
                    }
                    msgAttachment is MsgAttachment -> showShareConfirmDialog(context, shareModel, msgAttachment)
                    // A parsed ShareUserCardImpl is turned into a CardAttachment before
                    // confirmation. Parsed types matching no branch are ignored.
                    msgAttachment is ShareUserCardImpl -> showShareConfirmDialog(context, shareModel, toCardAttachment(msgAttachment))
                }
            }
        }
    }

    fun showShareConfirmDialog(activity: Activity?, shareModel: IShareModel?, msgAttachment: MsgAttachment?) {
        if (shareModel == null || activity == null || activity.isFinishing) {
            return
        }
        val message = buildShareConfirmText(getDisplayName(shareModel), msgAttachment)
        val builder = BXDialog.Builder(activity)
        builder.setMessage(message)
        // Sending is bound to the negative button (f2), while the positive button (Z1) has an
        // empty handler.
        builder.setNegativeButtonRes(R.string.f2) { _, _ ->
            sendShareMessage(activity, shareModel, msgAttachment)
        }
        builder.setPositiveButtonRes(R.string.Z1) { _, _ -> }
        builder.show()
    }

    public fun onShareFinished(shareBackBean: ShareBackBean?, toastMsg: String = "") {
        shareBackBean ?: return
        // The result goes to the LiveData, a ShareFriendResultEvent and a YppShareResultEvent on
        // channel "yppFriends". The failure reason is filled in only when the share fails.
        val shareSuccess = shareBackBean.isSuccess()
        this.shareSuccess.value = shareSuccess
        org.greenrobot.eventbus.EventBus.getDefault().post(ShareFriendResultEvent(shareSuccess))
        org.greenrobot.eventbus.EventBus.getDefault().post(YppShareResultEvent().apply {
            isSuccess = if (shareSuccess) 1 else 0
            channel = "yppFriends"
            reason = if (shareSuccess) {
                ""
            } else {
                toastMsg
            }
        })
        // 判断邀请进房
        val isInviteShare = isInviteData.value ?: false
        var resultMsg = toastMsg
        // On success the toast text is replaced: b1 plus an InviteResultEvent for invite shares,
        // S1 otherwise, followed by analytics for the shared user. On failure a non-empty toastMsg
        // is kept, and an empty one becomes V0 for invites or R1 otherwise.
        if (shareSuccess) {
            if (isInviteShare) {
                resultMsg = getApplication<Application>().getString(R.string.b1)
                EventBus.getDefault().post(InviteResultEvent(1, shareBackBean.getNickname()))
            } else {
                resultMsg = getApplication<Application>().getString(R.string.S1)
            }
            // 埋点
            val shareUser = shareBackBean.shareUser
            reportShareAnalytics(shareUser.uid)
        } else if (TextUtils.isEmpty(toastMsg)) {
            if (isInviteShare) {
                resultMsg = getApplication<Application>().getString(R.string.V0)
            } else {
                resultMsg = getApplication<Application>().getString(R.string.R1)
            }
        }
        // Cancelling the previous toast stops quick repeated results from stacking up.
        currentToast?.cancel()
        val toastCompat = ToastCompat.makeText(getApplication(), resultMsg, Toast.LENGTH_SHORT)
        toastCompat.show()
        // The base toast is stored so that the delayed task below, the next result or onCleared
        // can cancel it.
        currentToast = toastCompat.getBaseToast()
        // 给一点点显示时间
        addDisposable(Observable.just(currentToast)
                .delay(750, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Toast?> {
                    // Runs on the main thread 750 ms after emission: it hides the toast, then
                    // reports the result. Errors are only printed.
                    it?.cancel()
                    resultCallback?.invoke(shareSuccess)
                }, Consumer<Throwable> { (it as java.lang.Throwable).printStackTrace() }))
    }

    /**
     * Sends type (shareType), uid and source. Source depends on the foreground activity:
     * SelectLatestContactActivity gives "home", SelectFriendActivity gives "follow" or
     * "starfollow", and anything else gives the source argument.
     */
    public fun reportShareAnalytics(toUid: String?) {
        val customProp: MutableMap<String, String?> = HashMap()
        customProp["type"] = shareType
        customProp["uid"] = toUid
        val currentActivity = AppLifecycleManager.getInstance().currentActivity
        customProp["source"] = when (currentActivity) {
            is SelectLatestContactActivity -> "home"
            is SelectFriendActivity -> {
                if (staredFriend == 0) {
                    "follow"
                } else {
                    "starfollow"
                }
            }
            else -> source
        }
        AliyunAnalyticUtils.trackEventWithProps("PageId-4D3BBAE8", "ElementId-65F369D4", customProp)
    }

    /**
     * The toast and callback are released so that no Activity-bound listener outlives the
     * ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        currentToast?.cancel()
        currentToast = null
        resultCallback = null
    }

    /**
     * Copies the card field by field; toUid and toToken become the attachment's uid and token.
     */
    fun toCardAttachment(shareUserCard: ShareUserCardImpl): MsgAttachment {
        val attachment = CardAttachment()
        attachment.setToUid(shareUserCard.toUid)
        attachment.setToken(shareUserCard.toToken)
        attachment.setNikename(shareUserCard.nickName)
        attachment.setAvatar(shareUserCard.avatar)
        attachment.setGender(shareUserCard.gender)
        attachment.setAge(shareUserCard.age)
        attachment.setShare_vip_level(shareUserCard.vipLevel)
        attachment.setShare_vip_status(shareUserCard.vipStatus)
        return attachment
    }

    /**
     * 构建分享弹窗信息
     */
    fun buildShareConfirmText(nickName: String, msgAttachment: MsgAttachment?): String {
        // Only a HuoDongAttachment with templateId "841", "839" or "847" selects text U0;
        // everything else, including null, uses Q1. For example, templateId "839" gives U0
        // formatted with the nickname.
        var showFollow = false
        if (msgAttachment is HuoDongAttachment) {
            showFollow = ((msgAttachment!!.templateId == "841"
                    || msgAttachment!!.templateId == "839"
                    || msgAttachment!!.templateId == "847"))
        }
        val messageText = if (showFollow) R.string.U0 else R.string.Q1
        return ResourceUtils.getString(messageText, nickName)
    }

    fun getShareResult(): MutableLiveData<Boolean> {
        return shareSuccess
    }

    /**
     * A remark or alias wins when present; if it is null or empty, the model's own nickname is
     * used.
     */
    public fun getDisplayName(contactModel: IShareModel): String {
        val displayName = when (contactModel) {
            is FollowList.User -> contactModel.nicknameRemark
            is ContactModel -> contactModel.alias
            is UserFollowModel -> contactModel.alias
            else -> ""
        }
        return if (TextUtils.isEmpty(displayName)) {
            contactModel.getNickName()
        } else {
            // TextUtils.isEmpty returns true for null, so this branch only sees a non-null value.
            displayName!!
        }
    }

    /**
     * Same precedence as getDisplayName, but falls back through IShareUser.getNickname.
     */
    public fun getUserDisplayName(contactModel: IShareUser): String {
        val displayName = when (contactModel) {
            is FollowList.User -> contactModel.nicknameRemark
            is ContactModel -> contactModel.alias
            is UserFollowModel -> contactModel.alias
            else -> ""
        }
        return if (TextUtils.isEmpty(displayName)) {
            contactModel.getNickname()
        } else {
            displayName!!
        }
    }

    /**
     * 选中好友 / 最近联系人, 转发
     */
    public fun onContactSelected(context: Activity, toContact: IShareModel) {
        // The first matching mode wins. If none matches, including when shareContent is null,
        // picking a contact does nothing.
        when {
            notCloseGetFriendInfo -> {
                routeToCallback(context, toContact)
            }
            mentionFriend -> {
                returnMentionResult(context, toContact)
            }
            shareContent?.isSingleMode == true -> {
                shareByContentType(context, toContact, shareContent)
            }
        }
    }

    /**
     * 返回 @ 的好友
     */
    fun returnMentionResult(context: Activity, contactModel: IShareModel?) {
        // A null contact or an empty uid returns without finishing, so the picker stays open.
        if (contactModel == null) return

        val nickName = contactModel.getNickName()
        val toUid = contactModel.getUid()

        if (TextUtils.isEmpty(toUid)) {
            return
        }
        val intent = Intent()
        val vo = MentionFriendItemVO(toUid, 0, 0)
        vo.nickName = nickName
        reportShareAnalytics(toUid)
        intent.putExtra("mentionfrienddata", vo as Serializable)
        context.setResult(Activity.RESULT_OK, intent)
        context.finish()
    }

    /**
     * 将选择的用户通过回调路由返回出去
     */
    fun routeToCallback(context: Activity, contact: IShareModel) {
        // Copies the contact's identity. A ContactModel with imSessionType 1 is marked contactType
        // 1, and its sessionId replaces the token.
        val contactInfo = ContactInfo()
        contactInfo.uid = contact.getUid()
        contactInfo.token = contact.getToken()
        contactInfo.name = contact.getNickName()
        contactInfo.avatar = contact.getAvatar()

        contact.let {
            if (contact is ContactModel && contact.imSessionType == 1) {
                contactInfo.contactType = 1
                contactInfo.token = contact.sessionId
            }
        }
        reportShareAnalytics(contact.getUid())

        // Opens the route with the contact under "data", using request code 6. The picker itself
        // is not finished here.
        if (!TextUtils.isEmpty(callBackPageRoute)) {
            ARouter.getInstance()
                    .build(Uri.parse(callBackPageRoute))
                    .withSerializable("data", contactInfo)
                    .navigation(context, 6)
        }
    }

    fun shareByContentType(context: Activity?, contactModel: IShareModel?, shareContentModel: ShareContentModel?) {
        if (context == null || contactModel == null || shareContentModel == null) {
            return
        }
        // Re-checks single mode because this method is public and may be called without
        // onContactSelected.
        if (!shareContentModel!!.isSingleMode) {
            return
        }
        // Maps the content type code to the class used to parse yppExtension. For example, 702
        // gives GameAttachment and so the game dialog, while unknown codes do nothing.
        val sepClass: Class<*>? = when (shareContentModel!!.type) {
            100 -> ShareUserCardImpl::class.java
            705 -> CommonCardAttachment::class.java
            101 -> GodSkillAttachment::class.java
            700 -> ShareTimelineAttachment::class.java
            701 -> HuoDongAttachment::class.java
            702 -> GameAttachment::class.java
            703 -> ChatRoomShareAttachment::class.java
            else -> null
        }
        if (sepClass != null) {
            handleShareContent(context, contactModel, sepClass, shareContentModel!!)
        }
    }

    /**
     * 读取 Bundle 参数
     */
    public fun readArguments(bundle: Bundle) {
        bundle.getString("room_type", "")
        // The safe cast gives null for a missing or differently typed value, which disables
        // single-mode sharing.
        shareContent = bundle.getSerializable("ypp_share") as? ShareContentModel
        val msgAttachment = bundle.getSerializable("intent_params_1") as? CustomAttachment
        // Either "is_mention_friend" or "isMentionFriend" being true turns on mention mode.
        mentionFriend = bundle.getBoolean("is_mention_friend", false)
        // 兼容 isMentionFriend 参数
        if (!mentionFriend) {
            mentionFriend = bundle.getBoolean("isMentionFriend", false)
        }
        // Setting the value directly requires this call to run on the main thread.
        isInviteData.value = bundle.getBoolean("is_invite", false)
        notCloseGetFriendInfo = bundle.getBoolean("not_close_get_friend_info", false)
        callBackPageRoute = bundle.getString("call_back_page_route", "")
        // A missing key reads as 0, which maps to the "follow" source.
        staredFriend = bundle.getInt("is_stared_friend")
        source = bundle.getString("source", "")

        bundle.getString("scene", "")
        shareType = TraceUtil.getShareType(bundle)
    }

    companion object
}
