/*
 * Keeps a LiveData list of greeting items that a screen can observe, built from message sessions
 * that RecentManager.isExcluded accepts. loadRecentContacts fetches all sessions and
 * updateHailContactList rebuilds the whole list on a computation thread, sorts it newest first and
 * appends a placeholder item. After that, the change listener registered in init edits the current
 * list in place. updateHailContact merges a changed session, and removeHailContact drops a removed
 * one, each on the main thread. The listener is unregistered in onCleared.
 */
package com.bx.im.hail

import android.app.Application
import android.os.SystemClock
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.bx.baseim.IMMessageHelper
import com.bx.baseim.common.IMAccountUtil
import com.bx.baseim.msgdb.MsgDataService
import com.bx.baseim.recent.IMRecentContact
import com.bx.baseim.recent.IRecentChangeListener
import com.bx.baseim.recent.RecentManager
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.consts.MsgTypeEnum
import com.velvatra.hermes.common.entity.ISession
import com.velvatra.imservice.attchment.IAudioAttachment
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.util.log.LogUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.Collections
import java.util.Comparator
import java.util.HashSet

/**
 * 招呼列表 数据管理
 */
class IMHailViewModel(application: Application) : BXBaseViewModel(application) {

    private val tag = "IMHailViewModel"

    /**
     * Holds the current list; convertHailItem and removeHailFromList read it and publish an edited
     * copy rather than mutating it.
     */
    private var hails: MutableLiveData<List<HailModel>> =
        MutableLiveData()
    /**
     * Contact ids from IMAccountUtil.getAccountIds, which incremental updates ignore; the full
     * rebuild does not check them.
     */
    private val systemTokens: HashSet<String> = HashSet()
    private val comparatorLazy = lazy {
        object : Comparator<HailModel> {
            override fun compare(o1: HailModel?, o2: HailModel?): Int {
                // Null items or equal times compare as equal, so the stable sort in
                // Collections.sort keeps their existing order.
                if (o1 == null || o2 == null || o1.time == o2.time) {
                    return 0
                }
                // A larger time sorts first, so the list runs newest to oldest.
                return if (o1.time > o2.time) -1 else 1
            }
        }
    }

    private val recentChangeListener = object : IRecentChangeListener {
        override fun onRecentChanged(recentContact: ISession?) {
            LogUtil.e(tag , "onNotifyItem  ${recentContact?.contactId} , ${recentContact?.content}")
            updateHailContact(recentContact)
        }

        override fun onContactRemoved(sessionId: String?) {
            // A null id becomes an empty string, which removeHailContact ignores.
            removeHailContact(sessionId ?: "")
        }
    }

    init {
        systemTokens.addAll(IMAccountUtil.getAccountIds())
        // Registered for the whole life of this view model and removed in onCleared.
        RecentManager.addChangeListener(recentChangeListener)
    }

    fun loadRecentContacts() {
        SystemClock.elapsedRealtime()
        MsgDataService.getInstance().getSessions(object : ICallback<List<ISession>> {
            override fun onSuccess(t: List<ISession>) {
                updateHailContactList(t)
            }

            override fun onError(e: HermesException) {
                LogUtil.d("loadRecentContacts Error:" + e.message)
                // On failure observers get an empty list, the same as for no sessions.
                hails.postValue(emptyList())
            }

        })
    }

    fun getHails(): MutableLiveData<List<HailModel>> {
        return hails
    }

    fun clearUnreadMessage(data: List<Any>?) {
        MsgDataService.getInstance().removeSession("110_110000003", 11001, object : ICallback<Boolean> {
            override fun onSuccess(t: Boolean) {

            }

            override fun onError(e: HermesException) {

            }

        })
    }

    fun updateHailContactList(recentContacts: List<ISession>?) {
        // Empty or null input publishes an empty list, so no placeholder is added in that case.
        if (recentContacts == null || recentContacts.isEmpty()) {
            hails.postValue(emptyList())
            return
        } else {
            addDisposable(
                Flowable.just(recentContacts).subscribeOn(Schedulers.computation())
                    .subscribe(object : Consumer<List<ISession>> {
                        override fun accept(sessions: List<ISession>) {
                            var contact: IMRecentContact
                            // Capacity is sized with spare room, e.g. 8 sessions give 9*4/3+1 = 13
                            // slots, which also leaves space for the placeholder.
                            val contacts = ArrayList<HailModel>((sessions.size + 1) * 4 / 3 + 1)
                            for (session in sessions) {
                                // Only sessions for which isExcluded returns true become items;
                                // the rest are skipped.
                                if (!RecentManager.isExcluded(session)) {
                                    continue
                                }
                                contact = IMMessageHelper.getRecentContact(
                                    session
                                )
                                contacts.add(createHailModel(contact))
                            }
                            // The items are sorted before the placeholder is appended, so the
                            // placeholder always ends up last here.
                            Collections.sort(contacts, getComparator())
                            contacts.add(createPlaceholderHail())
                            // postValue is used because this runs on a computation thread.
                            hails.postValue(contacts)
                        }
                    },
                        Consumer<Throwable> {
                            LogUtil.d("updateHailContactList Error:" + it?.cause?.message)
                            hails.postValue(emptyList())
                        })
            )
        }
    }


    private fun updateHailContact(c: ISession?) {
        if (c == null || TextUtils.isEmpty(c.contactId)) {
            return
        }
        // Account ids listed in systemTokens never reach the list through incremental updates.
        if (systemTokens.contains(c.contactId)) {
            return
        }

        // A session that no longer passes isExcluded is taken out of the list instead of updated.
        if (!RecentManager.isExcluded(c)) {
            removeHailContact(c.contactId)
            return
        }

        LogUtil.e(tag  , "updateHailContact ${c.contactId} , ${c.content}")
        addDisposable(
            Flowable.just(c)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(object : Function<ISession, ArrayList<HailModel>> {
                    override fun apply(it: ISession): ArrayList<HailModel> {
                        return convertHailItem(c)
                    }
                })
                .subscribe(Consumer<ArrayList<HailModel>> {
                    LogUtil.e(tag , "updateHailContact subscribe ${it?.size}")
                    if (it != null) {
                        getHails().setValue(it)
                    }
                })
        )

    }

    /**
     * 招呼项复用
     */
    private fun convertHailItem(recentContact: ISession): ArrayList<HailModel> {
        LogUtil.e(tag , "convertHailItem ${recentContact.contactId} , ${recentContact.content}")
        // Works on a copy. If nothing has been loaded yet (value null), an empty list is returned
        // and the update publishes an empty list.
        val value = hails.value?.toMutableList()
        if (value != null) {
            //是否更新了已有的招呼项
            var isUpdated = false
            //复用招呼
            val attachContact: IMRecentContact = IMMessageHelper.getRecentContact(recentContact)
            for (it in value.iterator()) {
                // Items are matched by contactId. The first match is refilled in place, and an
                // unmatched session is appended as a new item.
                if (recentContact.contactId == it.imContact.contactId) {
                    isUpdated = true
                    fillHailModel(it, attachContact)
                    break
                }
            }
            if (!isUpdated) {
                value.add(createHailModel(attachContact))
            }
            val data = ArrayList(value)
            // The list is re-sorted with the placeholder included, and its time of -1 places it
            // after items whose times are zero or greater.
            Collections.sort(data, getComparator())
            return data
        }
        return ArrayList<HailModel>()
    }


    private fun createPlaceholderHail(): HailModel {
        // The contact id "-1" identifies the placeholder; removeHailFromList checks for it when
        // deciding to empty the list.
        return HailModel(IMRecentContact("-1")).apply {
            this.time = -1
        }
    }

    private fun createHailModel(imRecentContact: IMRecentContact) : HailModel {
        return HailModel(imRecentContact).apply {
            fillHailModel(this , imRecentContact)
        }
    }


    /**
     * 招呼项移除
     */
    private fun removeHailContact(contactId: String) {
        // Empty ids, including a null id that the listener turned into "", are ignored.
        if (TextUtils.isEmpty(contactId)) {
            return
        }
        val data: ArrayList<HailModel>? = removeHailFromList(contactId)
        if (data != null) {
            // Nothing is published when the id is not in the list.
            hails.setValue(data)
        }
    }

    private fun removeHailFromList(contactId: String): ArrayList<HailModel>? {
        val value = hails.value?.toMutableList()
        if (value == null || value.isEmpty()) {
            return null
        }
        var found = false
        var tokPos = -1
        // tokPos ends at the index of the first matching item, and is only used when found is
        // true.
        for (item in value) {
            tokPos++
            if (contactId == item.imContact.contactId) {
                found = true
                break
            }
        }
        if (found) {
            val data = ArrayList(value)
            data.removeAt(tokPos)
            Collections.sort(data, getComparator())
            //只剩占位的HailItem ,清空list
            if (data.size == 1 && "-1" == data.get(0).imContact.contactId) {
                data.clear()
            }
            return data
        }
        return null
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters the listener added in init so RecentManager stops calling into this cleared
        // instance.
        RecentManager.removeChangeListener(recentChangeListener)
    }

    private fun getComparator(): Comparator<HailModel> {
        return comparatorLazy.value

    }

    /**
     * Copies display fields from the contact onto the model and returns the same model, so it
     * serves both new and reused items.
     */
    private fun fillHailModel(model: HailModel, imRecentContact: IMRecentContact): HailModel {
        model.imContact = imRecentContact
        model.source = model.imContact.lastMessage?.remoteExtension?.get("ms") as? String
        model.scheme = model.imContact.lastMessage?.remoteExtension?.get("scheme") as? String
        // An item counts as audio only if the message type is audio and the attachment really is
        // an IAudioAttachment.
        val isAudioMsg = (model.imContact.recentContact?.msgType == MsgTypeEnum.audio
                && imRecentContact.recentContact?.attachment is IAudioAttachment)
        model.isAudio = isAudioMsg
        model.time = model.imContact.msgTime
        if (model.time == 0L) {
            // When msgTime is 0, the last message's time is used instead, and 0 if that is missing
            // too. This time is the sort key.
            model.time = model.imContact.lastMessage?.time ?: 0
        }
        if (model.isAudio) {
            // The duration is set only for audio items; other items keep whatever audioDuration
            // they already had.
            model.audioDuration =
                (model.imContact.recentContact?.attachment as? IAudioAttachment)?.duration ?: 0
        }
        return model
    }

}
