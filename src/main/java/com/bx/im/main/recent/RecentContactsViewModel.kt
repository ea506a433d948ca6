/*
 * Keeps the session list as a map keyed by contact id. The map is filled by loadSessions (up to
 * SESSION_LIMIT sessions) and updated by a RecentManager change listener. Every change ends in
 * publish, which sorts a copy of the map, posts it with its unread sum, and re-requests online
 * states when they are enabled. The listener and the announcement action are registered in init
 * and removed in onCleared, so they live exactly as long as the view model.
 */
package com.bx.im.main.recent

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.baseim.IMMessageHelper
import com.bx.baseim.notification.CustomNotificationManager
import com.bx.baseim.recent.IMRecentContact
import com.bx.baseim.recent.IRecentChangeListener
import com.bx.baseim.recent.RecentManager
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.core.event.RecentContactRefreshEvent
import com.bx.im.group.notification.GroupAnnounceUpdateAction
import com.bx.im.IMOnlineManager
import com.bx.im.group.voiceroom.GroupVoiceRoomManager
import com.bx.im.main.helper.IMSortComparator
import com.bx.im.repository.model.EntranceConfig
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.common.entity.ISession
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.sdk.HermesSDK

/** The unread count of all sessions in the list. */
data class UnreadModel(val unreadMsgCount: Int)

/**
 * The session list: the IM layer's recent sessions (less the excluded and greeting ones), kept
 * sorted as they change, with their total unread count.
 */
class RecentContactsViewModel(application: Application) : BXBaseViewModel(application) {

    val recentContactsLiveData = MutableLiveData<List<IMRecentContact>>()
    val unreadModelLiveData = MutableLiveData<UnreadModel>()
    @JvmField
    val entranceConfigLiveData = MutableLiveData<EntranceConfig>()

    /**
     * Keyed by contactId, so a session that changes replaces its own entry instead of being listed
     * twice; the map's order does not matter because publish sorts.
     */
    private val contacts = LinkedHashMap<String, IMRecentContact>()
    /**
     * Only decides whether publish also refreshes online states.
     */
    private var onlineEnabled = false

    private val recentListener = object : IRecentChangeListener {
        override fun onContactRemoved(sessionId: String) {
            removeContactById(sessionId)
        }

        override fun onRecentChanged(iRecentContact: ISession) {
            // Excluded sessions never enter the map here.
            if (RecentManager.isExcluded(iRecentContact)) return
            contacts[iRecentContact.contactId] = IMMessageHelper.buildRecentContact(iRecentContact)
            publish()
        }
    }

    /** A group's new announcement marks its session (notice "1104"). */
    private val announceUpdateAction = GroupAnnounceUpdateAction(this)

    init {
        RecentManager.addChangeListener(recentListener)
        CustomNotificationManager.getInstance().addAction(announceUpdateAction)
        loadSessions()
    }

    /** The listed session of that id, if any. */
    fun findContact(sessionId: String): IMRecentContact? = contacts[sessionId]

    /**
     * Merges the loaded sessions into the map without clearing it, so entries already there stay.
     */
    private fun loadSessions() {
        HermesSDK.getSessionManager().loadRecentSessions(SESSION_LIMIT, object : ICallback<List<ISession>> {
            override fun onSuccess(t: List<ISession>) {
                for (session in t) {
                    if (!RecentManager.isExcluded(session)) {
                        contacts[session.contactId] = IMMessageHelper.buildRecentContact(session)
                    }
                }
                publish()
            }

            override fun onError(e: HermesException) {
                // Still publishes, so observers get the current list even when loading fails.
                publish()
            }
        })
    }

    private fun publish() {
        // Sorts a copy, leaving the map's order untouched.
        val list = ArrayList(contacts.values)
        list.sortWith(IMSortComparator.RECENT_CONTACT_ORDER)
        // postValue lets publish run from SDK callbacks off the main thread. If several posts land
        // before the main thread runs, observers see only the last.
        recentContactsLiveData.postValue(list)
        // The unread counts are summed over the published list; for example 3, 0 and 5 give 8.
        unreadModelLiveData.postValue(UnreadModel(list.sumOf { it.unreadCount }))
        if (onlineEnabled) subscribeOnlineStatus()
    }

    fun removeContactById(sessionId: String) {
        // Publishes only when an entry was really removed.
        if (contacts.remove(sessionId) != null) publish()
    }

    fun removeContact(contact: IMRecentContact) {
        removeContactById(contact.contactId)
    }

    /** Pins or unpins a session that is in the list. */
    fun toggleTopIfPresent(contact: IMRecentContact) {
        // Flips the map's own entry, not the caller's object; a session not in the map is ignored.
        val kept = contacts[contact.contactId] ?: return
        kept.setIsTop(!kept.isTop)
        HermesSDK.getSessionManager().setSessionTop(kept.contactId, kept.isTop)
        // Publishing again re-sorts the list with the new top flag.
        publish()
    }

    fun setOnlineEnabled(enabled: Boolean) {
        // Takes effect at the next publish; it subscribes nothing by itself.
        onlineEnabled = enabled
    }

    /** Asks for the online states of the P2P sessions' users. */
    fun subscribeOnlineStatus() {
        val ids = contacts.values.filter { it.sessionType == SessionTypeEnum.P2P }.map { it.contactId }
        IMOnlineManager.getInstance().refreshStates(ids)
    }

    /** Asks for the voice room states of the group sessions. */
    fun queryTeamVoiceRoomStatus() {
        val ids = contacts.values.filter { it.sessionType == SessionTypeEnum.Team }.map { it.contactId }
        // No request is made when there are no group sessions.
        if (ids.isNotEmpty()) GroupVoiceRoomManager.refreshGroupRoomStatus(*ids.toTypedArray())
    }

    /** Reloads the sessions (the community teams come in with them). */
    fun fetchCommunityTeams(force: Boolean) {
        // With force false nothing is loaded.
        if (force) loadSessions()
    }

    fun onRecentContactRefresh(event: RecentContactRefreshEvent) {
        // The event's contents are not used; any refresh event reloads.
        loadSessions()
    }

    override fun onCleared() {
        RecentManager.removeChangeListener(recentListener)
        CustomNotificationManager.getInstance().removeAction(announceUpdateAction)
        super.onCleared()
    }

    companion object {
        /**
         * The most sessions one load asks the SDK for.
         */
        const val SESSION_LIMIT = 100
    }
}
