/*
 * Holds the IM search screen's state in LiveData fields and keeps a per-user search history in a
 * shared-preferences store. loadSearchHistory parses the stored list through RxSchedulers'
 * transformer and publishes it to historyList. saveSearchHistory and clearSearchHistory then edit
 * that list and write it back. saveSearchHistory builds on historyList's current value, so a save
 * made before loadSearchHistory has delivered starts from an empty list and replaces what was
 * stored. reportSearchResult sends one analytics event per call unless reportEnabled is false.
 */
package com.bx.im.search

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.im.repository.model.IMSearchResult
import com.bx.im.repository.model.IMSearchResultList
import com.bx.im.repository.model.RecommendUser
import com.bx.repository.UserManager
import com.bx.repository.net.RxSchedulers
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.storage.cache.CommonSPService
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.MD5Util

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

class IMSearchViewModel(application: Application) : BXBaseViewModel(application) {
    private val spName = "bixin_im_search"
    private val historyKey = "key_history"
    /**
     * Every history read and write goes through this single store, under the key from
     * buildHistoryKey.
     */
    private val spService = CommonSPService(spName)

    val historyList: MutableLiveData<ArrayList<String>> = MutableLiveData()

    // Search history is stored per user, keyed by the MD5 of the current uid
    private fun buildHistoryKey(): String {
        AppMethodBeat.i(49610)
        // For a uid whose MD5 is h, the key becomes key_history_h, so switching users switches
        // which list is read and written.
        val key = "${historyKey}_${MD5Util.md5(UserManager.getInstance().uid)}"
        AppMethodBeat.o(49610)
        return key
    }

    val recommendUsers = MutableLiveData<List<RecommendUser>>()
    val countLiveData = MutableLiveData<Int>()

    /**
     * When false, reportSearchResult returns before tracking anything; nothing in this class
     * changes it.
     */
    var reportEnabled = true

    fun loadSearchHistory() {

        AppMethodBeat.i(49607)
        addDisposable(Observable.create<ArrayList<String>> { emitter: ObservableEmitter<ArrayList<String>> ->
            AppMethodBeat.i(49604)
            // A missing key comes back as the empty default, so a user with no saved history skips
            // parsing and gets an empty list.
            val content = spService.getWithDefault(buildHistoryKey(), "")
            val list = ArrayList<String>()
            if (!TextUtils.isEmpty(content)) {
                // A null parse result is ignored, which leaves the list empty rather than failing.
                JsonUtil.fromJson(content, SearchHistoryTypeToken())?.let { list.addAll(it) }
            }
            // Exactly one list is emitted before completion, so the consumer below runs once per
            // load.
            emitter.onNext(list)
            emitter.onComplete()
            AppMethodBeat.o(49604)
        }.compose(RxSchedulers.getObservableTransformer())
            .subscribe(object : Consumer<ArrayList<String>> {
                override fun accept(o: ArrayList<String>) {
                    AppMethodBeat.i(49605)
                    applyHistory(o)
                    AppMethodBeat.o(49605)
                }

                private fun applyHistory(t: ArrayList<String>) {
                    AppMethodBeat.i(49606)
                    historyList.setValue(t)
                    AppMethodBeat.o(49606)
                }
            })
        )
        AppMethodBeat.o(49607)
    }

    val resultListLiveData: MutableLiveData<List<IMSearchResultList>> = MutableLiveData()

    val keywordLiveData: MutableLiveData<String> = MutableLiveData()
    val historyLiveData: MutableLiveData<String> = MutableLiveData()

    fun publishHistory(history: String) {
        AppMethodBeat.i(49612)
        historyLiveData.setValue(history)
        AppMethodBeat.o(49612)
    }

    /**
     * Moves content to the front and drops earlier copies of it: with history [b, a, c], saving a
     * gives [a, b, c]. Null or empty content is ignored, and the list is never trimmed to a
     * maximum size.
     */
    fun saveSearchHistory(content: String?) {
        AppMethodBeat.i(49609)
        if (TextUtils.isEmpty(content)) {
            AppMethodBeat.o(49609)
            return
        }
        val list = ArrayList<String>()
        list.add(content!!)
        val rawList = historyList.value
        if (rawList != null) {
            list.addAll(rawList.filter { it != content })
        }
        historyList.setValue(list)
        // The whole new list is written under the current user's key, replacing the previous entry
        // that loadSearchHistory reads back.
        spService.put<Any>(buildHistoryKey(), list)
        AppMethodBeat.o(49609)
    }

    fun reportSearchResult(content: String?, data: List<IMSearchResult>?) {
        AppMethodBeat.i(49613)
        if (!reportEnabled) {
            AppMethodBeat.o(49613)
            return
        }
        // have_result is "1" only when data has at least one item; both null and an empty list
        // report "0".
        val haveResult = if (data.isNullOrEmpty()) "0" else "1"
        // This local map shadows the content parameter; the searched text itself is sent as the
        // "content" property.
        val content = mapOf(
                "content" to content,
                "have_result" to haveResult
        )
        AliyunAnalyticUtils.trackEventWithProps("PageId-A2BFA2A9", "ElementId-BHBD332D", content)
        AppMethodBeat.o(49613)
    }

    fun clearSearchHistory() {
        AppMethodBeat.i(49608)
        // Only the current user's entry is removed, and an empty list is published so a later save
        // starts from nothing.
        spService.remove(buildHistoryKey())
        historyList.setValue(ArrayList())
        AppMethodBeat.o(49608)
    }

    companion object
}
