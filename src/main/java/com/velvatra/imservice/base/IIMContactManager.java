package com.velvatra.imservice.base;

import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.imservice.sdk.RequestCallback;

/**
 * The recent contacts (sessions) of the signed-in IM account.
 */
public interface IIMContactManager {

    /** The session with this id, or a failure when there is none. */
    void queryRecentContact(String sessionId, RequestCallback<RecentContact> callback);

    /** Clears the session's unread count and sends its read receipt. */
    void clearUnreadCount(String sessionId, SessionTypeEnum sessionType);

    /** Turns the session's new-message notifications off (no disturb); the callback hears whether it took. */
    void muteContact(String sessionId, SessionTypeEnum sessionType, RequestCallback<Boolean> callback);

    /** Turns the session's new-message notifications back on. */
    void unmuteContact(String sessionId, SessionTypeEnum sessionType, RequestCallback<Boolean> callback);

    /** The one callback that hears of each changed session (null: none). */
    void setRecentContactCallback(RequestCallback<RecentContact> callback);

    /** The chat with sessionId is open on screen: what it holds counts as read. */
    void enterSession(String sessionId);

    /** The chat with sessionId is left: what came while it was open counts as read. */
    void exitSession(String sessionId);

    /**
     * Declares no methods; implementing it requires nothing.
     */
    interface IContactSyncStatusListener {


    }
}
