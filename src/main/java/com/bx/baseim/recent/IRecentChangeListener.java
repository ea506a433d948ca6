/*
 * Callback pair for recent-session updates: removal of a session by its id, or a changed session.
 */
package com.bx.baseim.recent;

import com.velvatra.hermes.common.entity.ISession;

public interface IRecentChangeListener {
    void onContactRemoved(String sessionId);
    void onRecentChanged(ISession iRecentContact);
}
