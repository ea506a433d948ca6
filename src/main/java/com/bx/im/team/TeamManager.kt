/*
 * Creates IM group chats and seeds them locally. fastCreateTeam reads member ids and options from
 * a bundle and calls IMApi.createGroup. On success, createTeam wraps the result in an ISessionInfo
 * and writes the owner-notice and rename messages through sendTeamMessage before the group page
 * opens. Every server outcome ends in reportCreateResult, which sends one analytics event with
 * result 1 or 0.
 */
package com.bx.im.team

import android.os.Bundle
import com.bx.baseim.IMMessageHelper
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.im.IMMessageFactory
import com.bx.im.R
import com.bx.im.briralio.BriralioPage
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.CreateGroupRequest
import com.bx.im.repository.model.CreateGroupResult
import com.bx.im.repository.model.UserId
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.entity.ISessionInfo
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.lux.utils.getString
import com.velvatra.lux.widget.toast.LuxToast
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.util.log.LogUtil

object TeamManager {

    /**
     * Both seed messages are optional. A null or empty text is only logged, and a null from the
     * factory is logged as an error, so a group may get zero, one or two messages.
     */
    fun createTeam(result: CreateGroupResult) {
        AppMethodBeat.i(49827)
        // Adapts the server result to the session interface that the factory and sendTeamMessage
        // read. Null fields become empty strings, version is fixed at 0 and ext is empty.
        val sessionInfo: ISessionInfo = object : ISessionInfo {
            override fun getSessionId(): String {
                AppMethodBeat.i(49820)
                val sessionId = result.groupId ?: ""
                AppMethodBeat.o(49820)
                return sessionId
            }

            override fun getNickName(): String {
                AppMethodBeat.i(49822)
                val nickName = result.groupDefaultName ?: ""
                AppMethodBeat.o(49822)
                return nickName
            }

            override fun getAvatar(): String {
                AppMethodBeat.i(49821)
                val avatar = result.groupAvatar ?: ""
                AppMethodBeat.o(49821)
                return avatar
            }

            override fun getVersion(): Long { //版本
                return 0L
            }

            override fun getExt(): String {
                return ""
            }
        }

        //第一条消息，群主通知
        if (result.ownerNotice.isNullOrEmpty()) {
            LogUtil.i("TeamManager, 创建群ownerNotice is null" + result.groupId + " , " + result.groupShowNo)
        } else {
            val message =
                IMMessageFactory.createPatternMessage(sessionInfo, result.ownerNotice!!, SessionTypeEnum.Team)
            if (message != null) {
                sendTeamMessage(message, sessionInfo, result.nowTimeStamp)
            } else {
                LogUtil.e("TeamManager, 创建群信息Error" + result.groupId + " , " + result.ownerNotice)
            }
        }

        //第二条消息，群主xx修改了群名为xxx
        if (result.updateNameTitle.isNullOrEmpty()) {
            LogUtil.i("TeamManager, 创建群updateNameTitle is null" + result.groupId + " , " + result.groupShowNo)
        } else {
            val message =
                IMMessageFactory.createPatternMessage(sessionInfo, result.updateNameTitle!!, SessionTypeEnum.Team)
            if (message != null) {
                sendTeamMessage(message, sessionInfo, result.nowTimeStamp)
            } else {
                LogUtil.e("TeamManager, 创建群改名信息Error" + result.groupId + " , " + result.updateNameTitle)
            }
        }
        AppMethodBeat.o(49827)
    }

    /**
     * 快速创建群，成功后跳转群页面
     */
    fun fastCreateTeam(paramsData: Bundle?) {
        AppMethodBeat.i(49830)
        // A null bundle returns without sending a request or an analytics event.
        val bundle = paramsData ?: run {
            AppMethodBeat.o(49830)
            return
        }
        // Each string id becomes UserId(id, ""). If uIdList is absent the list stays null, and
        // every report then sends num 0.
        val uidList: ArrayList<UserId>? = bundle.getStringArrayList("uIdList")?.let { listIds ->
            ArrayList<UserId>(listIds.size).apply {
                for (id in listIds) {
                    add(UserId(id, ""))
                }
            }
        }
        // Bundle.getInt returns 0 when type is missing, and catId may be null; both go unchanged
        // into CreateGroupRequest.
        val groupType = bundle.getInt("type")
        val catId = bundle.getString("catId")
        val closeCurrentPage = bundle.getBoolean("closeCurrentPage", false)
        IMApi.createGroup(CreateGroupRequest(uidList, groupType, catId)).subscribeWith(object :
            ResultSubscriber<CreateGroupResult?>(true) {
            override fun onSuccesses(result: CreateGroupResult?) {
                AppMethodBeat.i(49824)
                super.onSuccesses(result)
                handleCreateResult(result)
                AppMethodBeat.o(49824)
            }

            // A server-side refusal shows its message when there is one and reports 0. With a null
            // message, the reason falls back to the im_create_group_failure string.
            override fun onFailure(code: String?, msg: String?) {
                AppMethodBeat.i(49825)
                super.onFailure(code, msg)
                if (msg != null) {
                    LuxToast.showShort(msg)
                }
                val groupResult = CreateGroupResult().apply {
                    failedReason = msg ?: getString(R.string.im_create_group_failure)
                }
                reportCreateResult("0", groupResult, uidList?.size ?: 0)
                AppMethodBeat.o(49825)
            }

            // A thrown error reports 0 with the im_create_group_error string as the reason.
            override fun onError(e: Throwable) {
                AppMethodBeat.i(49826)
                super.onError(e)
                val groupResult = CreateGroupResult().apply {
                    failedReason = getString(R.string.im_create_group_error)
                }
                reportCreateResult("0", groupResult, uidList?.size ?: 0)
                AppMethodBeat.o(49826)
            }

            private fun handleCreateResult(result: CreateGroupResult?) {
                AppMethodBeat.i(49823)
                // A null result, or one without a groupId, counts as a failure: a toast, a report
                // of 0 and no navigation.
                if (result == null || result.groupId.isNullOrEmpty()) {
                    LuxToast.showShortRes(R.string.im_create_group_fail)
                    reportCreateResult("0", result, uidList?.size ?: 0)
                    AppMethodBeat.o(49823)
                    return
                }
                // The Briralio page is closed only when closeCurrentPage was requested and the
                // current page is the create group panel.
                if (closeCurrentPage) {
                    // 判断一下跳转页面是不是新建群页面，如果是那就销毁。
                    if ("BXCreateGroupPanel" == BriralioPage.getPageId()) {
                        //关闭Doric创建群页面
                        BriralioPage.closeBriralioPage()
                    }
                }
                // Seeds the local messages before navigating, so the session is already updated
                // when the group page opens.
                createTeam(result)
                LogUtil.i("TeamManager, 创建群成功，跳转进入群页面，群Id:" + result.groupId + " , 短号:" + result.groupShowNo)
                ARouter.getInstance().build("/message/group").withString("groupId", result.groupId)
                    .withString("groupName", result.groupDefaultName)
                    .withString("groupAvatar", result.groupAvatar)
                    .withInt("groupMemberNumber", result.groupUserNum)
                    .navigation()
                // Reports 1 with the new group id; for example, three selected ids give num 3.
                reportCreateResult("1", result, uidList?.size ?: 0)
                AppMethodBeat.o(49823)
            }
        })
        AppMethodBeat.o(49830)
    }


    /**
     * Fills the team extension with the session's avatar, nickname and version, plus four empty
     * strings. It then sets send and read state to 1 before updateSessionByMessage, so the session
     * is updated from a message already marked as sent and read.
     */
    fun sendTeamMessage(message: IMessage, sessionInfo: ISessionInfo, timestamp: Long?) {
        AppMethodBeat.i(49828)
        val avatar = if (sessionInfo.avatar == null) "" else sessionInfo.avatar
        IMMessageHelper.fillTeamExtension(
            message,
            avatar,
            if (sessionInfo.nickName == null) "" else sessionInfo.nickName,
            sessionInfo.version,
            "",
            "",
            "",
            "",
        )

        //修改发送状态
        message.setMsgSendState(1)
        //修改读取状态
        message.setMsgReadState(1)
        //更新会话最后一条消息
        HermesSDK.getSessionManager().updateSessionByMessage(message)
        AppMethodBeat.o(49828)
    }

    /**
     * Builds the event properties. result is 1 or 0, reason and group_id fall back to empty
     * strings when null, and num is the member count as text. For example, onFailure with msg X
     * and 2 ids sends result 0, reason X and num 2.
     */
    fun reportCreateResult(result: String, createGroupResult: CreateGroupResult?, number: Int) {
        AppMethodBeat.i(49831)
        val map: MutableMap<String, String> = HashMap()
        map["result"] = result
        map["reason" ] = if (createGroupResult?.failedReason == null) "" else createGroupResult.failedReason!!
        map["group_id"] = if (createGroupResult?.groupId == null) "" else createGroupResult.groupId!!
        map["num" ] = number.toString()
        // Uses fixed page and element ids, so every create-group outcome shares one event and
        // differs only in these properties.
        AliyunAnalyticUtils.trackEventWithProps(
            "PageId-8HB8D24B",
            "ElementId-GA8B8539",
            map,
        )
        AppMethodBeat.o(49831)
    }

}
