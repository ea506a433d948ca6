/*
 * Keeps an in-memory list of stranger recent contacts, filled by paging contact-manager queries
 * and patched by live session changes. refresh bumps a generation counter and clears the anchor,
 * then loadStrangers asks for pages of 20 with set type 3001, and each reply starts the next
 * request until the result reports end. The session listener is registered in init and removed in
 * onCleared, and it moves or drops single entries. Each change ends with loadFinishedSignal, so an
 * observer can redraw from contacts.
 */
package com.ixrovio.im.notification

import android.app.Application
import android.text.TextUtils
import com.ixrovio.im.helper.SessionChangeManager
import com.ixrovio.im.helper.SimpleRequestCallback
import com.ixrovio.im.msg.RecentContactsWrapper
import com.mivomex.common.SingleLiveData
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.imservice.IMService
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.model.ContactResult
import com.velvatra.imservice.sdk.RecentContact

class StrangerViewModel(application: Application) : RxViewModel(application) {

    /**
     * Paging cursor shared by the whole query chain. When it is empty, the next reply is treated
     * as a first page and replaces the list.
     */
    var anchor: String = ""

    // Bumped by refresh so replies from an earlier chain are ignored.
    private var loadGeneration = 0

    /**
     * Observers read this list directly after loadFinishedSignal fires, because the signal itself
     * carries no data.
     */
    val contacts = ArrayList<RecentContactsWrapper>()
    val loadFinishedSignal = SingleLiveData<Void>()

    private val sessionChangeListener = object : SimpleRequestCallback<RecentContact>() {
        override fun onSuccess(contact: RecentContact?) {
            super.onSuccess(contact)
            LogUtil.info("stranger msg incoming")
            if (contact == null) return
            // an existing entry that takes the change itself stays where it is
            val existing = contacts.firstOrNull {
                it.contactId == contact.contactId
            }
            // When an entry with this id already exists and its matchesContact accepts the new
            // contact, nothing is moved or signalled.
            if (existing != null && existing.matchesContact(contact)) return
            val wrapper = RecentContactsWrapper(contact)
            val duplicate = contacts.firstOrNull {
                it.contactId == wrapper.contactId
            }
            // Any older entry is dropped first so a contact never appears twice. For example, a
            // contact sitting at index 2 ends up at index 0 if its set type is 3001, or leaves the
            // list if it is not.
            duplicate?.let {
                contacts.remove(it)
            }
            // 3001: the stranger contact set
            if (contact.contactSetType == 3001) {
                contacts.add(0, wrapper)
                loadFinishedSignal.call()
            } else if (duplicate != null) {
                loadFinishedSignal.call()
            }
        }
    }

    init {
        SessionChangeManager.addSessionListener(sessionChangeListener)
    }

    override fun onCleared() {
        super.onCleared()
        anchor = ""
        contacts.clear()
        // Pairs with the registration in init, so the manager no longer calls into this cleared
        // model.
        SessionChangeManager.removeSessionListener(sessionChangeListener)
    }

    private fun loadStrangers() {
        // Captured for each request. If refresh runs while a page is in flight, loadGeneration
        // moves on and that late reply is discarded.
        val generation = loadGeneration
        IMService.getInstance()
            .getContactManager()
            .queryContacts(anchor, 3001, 20, object : SimpleRequestCallback<ContactResult>() {
                override fun onSuccess(param: ContactResult?) {
                    super.onSuccess(param)
                    if (param == null || generation != loadGeneration) return
                    LogUtil.info("stranger load count:${param.list.size}")
                    // Only the first page of a chain clears the list, and later pages append after
                    // the anchor from the previous reply. For example, replies of 20, 20 and 5
                    // items, the last carrying end, leave 45 entries and fire the signal once.
                    if (TextUtils.isEmpty(anchor)) {
                        contacts.clear()
                    }
                    anchor = param.anchor
                    contacts.addAll(param.list.map {
                        RecentContactsWrapper(it)
                    })
                    if (param.end) {
                        loadFinishedSignal.call()
                    } else {
                        loadStrangers()
                    }
                }

                override fun onFailed(code: Int) {
                    super.onFailed(code)
                    if (generation != loadGeneration) return
                    loadFinishedSignal.call() // ends loading on failure
                }
            })
    }

    fun deleteRecent(contactId: String) {
        IMService.getInstance().getContactManager().deleteRecentContact(contactId, SessionTypeEnum.P2P, object : SimpleRequestCallback<Boolean>() {
            override fun onSuccess(result: Boolean?) {
                super.onSuccess(result)
                // Entries are removed locally only after the delete call reports success.
                contacts.removeAll {
                    contactId == it.contactId
                }
                loadFinishedSignal.call()
            }
        })
    }

    fun refresh() {
        // Invalidates any chain still running, then starts a new one from an empty anchor.
        loadGeneration++
        anchor = ""
        loadStrangers()
    }
}
