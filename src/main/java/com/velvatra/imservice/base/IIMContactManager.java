package com.velvatra.imservice.base;

import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.ContactResult;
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

    /**
     * One page of the recent contacts of a session set (0: the main list), pinned ones first: up to
     * limit contacts after anchor ("" or null: from the top); the result holds the next anchor.
     */
    void queryContacts(String anchor, int sessionSetType, int limit, RequestCallback<ContactResult> callback);

    /** Deletes the session (and its messages) from the recent contacts. */
    void deleteRecentContact(String sessionId, SessionTypeEnum sessionType, RequestCallback<Boolean> callback);

    /** Pins the session to the top of the recent contacts. */
    void setTop(String sessionId, SessionTypeEnum sessionType, RequestCallback<Boolean> callback);

    /** Unpins the session. */
    void cancelTop(String sessionId, SessionTypeEnum sessionType, RequestCallback<Boolean> callback);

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
