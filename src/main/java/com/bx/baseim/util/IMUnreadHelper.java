package com.bx.baseim.util;

import com.bx.baseim.IMMessageHelper;
import com.bx.baseim.recent.IRecentChangeListener;
import com.bx.baseim.recent.RecentManager;
import com.velvatra.hermes.common.entity.ISession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's unread messages over the recent sessions, kept up to date from the session changes:
 * all of them, and those of the sessions that show their count. Listeners hear each change.
 */
public class IMUnreadHelper implements IRecentChangeListener {
    public interface UnreadMsgCountListener {
        void onUnreadCountChanged(int unreadCount, int countToShow);
    }

    private static IMUnreadHelper instance;

    private final Map<String, Integer> unreadBySession = new HashMap<>();
    private final List<UnreadMsgCountListener> listeners = new ArrayList<>();

    public static synchronized IMUnreadHelper getInstance() {
        if (instance == null) {
            instance = new IMUnreadHelper();
            RecentManager.addChangeListener(instance);
        }
        return instance;
    }

    public int getUnreadCount() {
        int count = 0;
        for (int unread : unreadBySession.values()) {
            count += unread;
        }
        return count;
    }

    /** The unread messages of the sessions that show their count. */
    public int getCountToShow() {
        int count = 0;
        for (Map.Entry<String, Integer> entry : unreadBySession.entrySet()) {
            if (IMMessageHelper.isNeedShowUnread(entry.getKey())) {
                count += entry.getValue();
            }
        }
        return count;
    }

    public void addListener(UnreadMsgCountListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UnreadMsgCountListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onContactRemoved(String sessionId) {
        if (unreadBySession.remove(sessionId) != null) {
            notifyChanged();
        }
    }

    @Override
    public void onRecentChanged(ISession session) {
        if (session == null || session.getContactId() == null) {
            return;
        }
        Integer old = unreadBySession.put(session.getContactId(), session.getUnreadCount());
        if (old == null || old != session.getUnreadCount()) {
            notifyChanged();
        }
    }

    private void notifyChanged() {
        int unreadCount = getUnreadCount();
        int countToShow = getCountToShow();
        for (UnreadMsgCountListener listener : new ArrayList<>(listeners)) {
            listener.onUnreadCountChanged(unreadCount, countToShow);
        }
    }
}
