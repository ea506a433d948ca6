/*
 * Keeps one LocalRoomUserInfo for the current user in the Provider store and rebuilds it from room
 * messages, from a server request for the current live room, or from a JSON object. handleMessage
 * sorts incoming room messages: some of the local user's message types, and every
 * UserApparelMessage, start requestUserInfoByCurrentRoom, whose callback saves any non-null
 * result. A local text message fills the store only while it is empty. All writes go through
 * saveUserInfo and all reads through getLocalUserInfo, and a logout listener added at object
 * initialization removes that same entry. Each method returns early when PatchDispatcher.dispatch
 * reports isSupported.
 */
package com.ixrovio.baselive.localangle

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.api.BaseLiveApi
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomFansAddMessage
import com.ixrovio.baselive.im.msg.CRoomFansClubUpMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomSetAdminMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateAnchorMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateUserMessage
import com.ixrovio.baselive.im.msg.NobilityExperienceMessage
import com.ixrovio.baselive.im.msg.NobilityOpenChatMessage
import com.ixrovio.baselive.im.msg.UserApparelMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.user.model.LabelList
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil
import org.json.JSONObject

object LocalRoomUserInfoManager {
    /**
     * Runs once, on first access to the object, so the logout listener exists only after something
     * has touched LocalRoomUserInfoManager, and nothing here ever removes it.
     */
    init {
        AppMethodBeat.i(25377);
        // Drop the cached room user info when the account logs out
        AccountService.getInstance().addListener(object : AccountListener {
            override fun onLogout(accountService: IAccountService) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(accountService), this, false, 8725, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(25173);
                // Removes the same class-keyed entry that saveUserInfo provides and
                // getLocalUserInfo acquires.
                Provider.instance.remove(LocalRoomUserInfo::class.java);
                AppMethodBeat.o(25173);
            }

            override fun onLogin(sender: IAccountService, type: LoginType) {}

            override fun onUpdated(sender: IAccountService) {}
        });
        AppMethodBeat.o(25377);
    }

    fun handleMessage(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 8727, 0).isSupported) {
            return
        }
        AppMethodBeat.i(25360);
        // Only messages that LocalAngleMsgUtils judges to belong to the local user enter this
        // branch.
        if (LocalAngleMsgUtils.isLocalUserMessage(message)) {
            // For any of these seven types the stored info is refreshed by a server request, not
            // read from the message itself.
            if (message is CRoomUpdateUserMessage || message is CRoomUpdateAnchorMessage || message is NobilityOpenChatMessage || message is CRoomFansAddMessage || message is CRoomSetAdminMessage || message is NobilityExperienceMessage || message is CRoomFansClubUpMessage) {
                requestUserInfoByCurrentRoom()
            } else if (message is CRoomTextMessage) {
                // Text messages are only a fallback source: once anything is stored they are
                // ignored, so they never overwrite data saved by a fetch or by updateFromJson.
                if (getLocalUserInfo() != null) {
                    // Each early return calls AppMethodBeat.o first, so it stays paired with the
                    // AppMethodBeat.i above.
                    AppMethodBeat.o(25360);
                    return;
                }
                fillFromTextMessage(message)
            }
        }
        // This check sits outside the isLocalUserMessage branch, so an apparel message from any
        // sender triggers a refresh.
        if (message is UserApparelMessage) {
            requestUserInfoByCurrentRoom()
            AppMethodBeat.o(25360);
            return;
        }
        AppMethodBeat.o(25360);
    }

    /**
     * Builds a new object from only the fields a text message carries, taking nobleBarrageBg from
     * nobleBarrageSelfByUrl. Other fields keep LocalRoomUserInfo's defaults, and the whole stored
     * object is replaced.
     */
    private fun fillFromTextMessage(message: CRoomTextMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 8727, 1).isSupported) {
            return
        }
        AppMethodBeat.i(25361);
        val localRoomUserInfo = LocalRoomUserInfo();
        localRoomUserInfo.username = message.username;
        localRoomUserInfo.labelList = message.labelList;
        localRoomUserInfo.nameColor = message.nameColor;
        localRoomUserInfo.avatar = message.avatar;
        localRoomUserInfo.avatarFrame = message.avatarFrame;
        localRoomUserInfo.chatBubbles = message.chatBubbles;
        localRoomUserInfo.nobleBarrageBg = message.nobleBarrageSelfByUrl;
        localRoomUserInfo.level = message.level;
        saveUserInfo(localRoomUserInfo);
        AppMethodBeat.o(25361);
    }

    /**
     * The request is asynchronous, so this returns before any response arrives. The room id is
     * read when the request is built, and overlapping calls each save their own response as it
     * arrives.
     */
    fun requestUserInfoByCurrentRoom() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 8727, 2).isSupported) {
            return
        }
        AppMethodBeat.i(25363);
        BaseLiveApi.getRoomUserInfo(IMSdk.getInstance().liveRoomId).subscribeWith(object : XxqResultSubscriber<LocalRoomUserInfo>() {
            override fun onSuccesses(localRoomUserInfo: LocalRoomUserInfo?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(localRoomUserInfo), this, false, 8726, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(25242);
                super.onSuccesses(localRoomUserInfo);
                // A null body leaves the previously stored info in place.
                if (localRoomUserInfo == null) {
                    AppMethodBeat.o(25242);
                    return;
                }
                LocalRoomUserInfoManager.saveUserInfo(localRoomUserInfo);
                AppMethodBeat.o(25242);
            }
        });
        AppMethodBeat.o(25363);
    }

    /**
     * A null result here is what handleMessage and updateLabelList treat as nothing cached yet.
     */
    fun getLocalUserInfo(): LocalRoomUserInfo? {
        val patchRedirect = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 8727, 3);
        if (patchRedirect.isSupported) {
            return patchRedirect.result as LocalRoomUserInfo?;
        }
        AppMethodBeat.i(25366);
        val acquire = Provider.instance.acquire(LocalRoomUserInfo::class.java);
        AppMethodBeat.o(25366);
        return acquire;
    }

    /**
     * Passes the object itself to the Provider; updateLabelList changes the stored instance and
     * calls this again to publish it.
     */
    fun saveUserInfo(localRoomUserInfo: LocalRoomUserInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(localRoomUserInfo), this, false, 8727, 4).isSupported) {
            return
        }
        AppMethodBeat.i(25369);
        Provider.instance.provide(localRoomUserInfo);
        AppMethodBeat.o(25369);
    }

    /**
     * Builds a fresh object instead of merging into the stored one, so any field that is missing
     * or empty in the JSON loses its previous value. Username and avatar are the only exceptions.
     */
    fun updateFromJson(jsonObject: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(jsonObject), this, false, 8727, 5).isSupported) {
            return
        }
        AppMethodBeat.i(25373);
        val localRoomUserInfo = LocalRoomUserInfo();
        // optString returns an empty string for a missing key, and the text of a nested value
        // otherwise, so a nested label list reaches JsonUtil as JSON text.
        val labelListJson = jsonObject.optString("labelList");
        if (!TextUtils.isEmpty(labelListJson)) {
            localRoomUserInfo.labelList = JsonUtil.fromJson(labelListJson, LabelList::class.java);
        }
        // Username and avatar fall back to the logged-in user's own values
        val username = jsonObject.optString("username");
        if (!TextUtils.isEmpty(username)) {
            localRoomUserInfo.username = username;
        } else {
            localRoomUserInfo.username = LiveUserManager.getInstance().userInfo.username;
        }
        val nameColor = jsonObject.optString("nameColor");
        if (!TextUtils.isEmpty(nameColor)) {
            localRoomUserInfo.nameColor = nameColor;
        }
        val avatar = jsonObject.optString("avatar");
        if (!TextUtils.isEmpty(avatar)) {
            localRoomUserInfo.avatar = avatar;
        } else {
            localRoomUserInfo.avatar = LiveUserManager.getInstance().userInfo.avatar;
        }
        val avatarFrame = jsonObject.optString("avatarFrame");
        if (!TextUtils.isEmpty(avatarFrame)) {
            localRoomUserInfo.avatarFrame = avatarFrame;
        }
        val chatBubbles = jsonObject.optString("chatBubbles");
        if (!TextUtils.isEmpty(chatBubbles)) {
            localRoomUserInfo.chatBubbles = chatBubbles;
        }
        val nobleBarrageBg = jsonObject.optString("nobleBarrageBg");
        if (!TextUtils.isEmpty(nobleBarrageBg)) {
            localRoomUserInfo.nobleBarrageBg = nobleBarrageBg;
        }
        // optInt gives 0 for a missing or non-numeric value and coerces numeric strings. For
        // example, {"level":"5"} stores 5, while {"level":0} or a negative value leaves the
        // default.
        val level = jsonObject.optInt("level");
        if (level > 0) {
            localRoomUserInfo.level = level;
        }
        saveUserInfo(localRoomUserInfo);
        AppMethodBeat.o(25373);
    }

    /**
     * Changes only info that already exists: with nothing stored the list is dropped. A null list
     * clears the stored labels.
     */
    fun updateLabelList(list: List<UserLabel>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 8727, 6).isSupported) {
            return
        }
        AppMethodBeat.i(25375);
        val localUserInfo = getLocalUserInfo();
        if (localUserInfo != null) {
            localUserInfo.labelList = list;
            saveUserInfo(localUserInfo);
            AppMethodBeat.o(25375);
            return;
        }
        AppMethodBeat.o(25375);
    }
}
