/*
 * Holds the follow-search state that the screens read: the current keyword and the search-history
 * list. The history is stored in a CommonSPService store under a key built from the MD5 of the
 * user's uid, so each account keeps its own list. loadSearchHistory reads and parses the list
 * inside an Rx pipeline whose threads come from RxSchedulers, then publishes it. addSearchHistory
 * and clearSearchHistory update the LiveData and the store directly.
 */
package com.bx.user.controler.relationship.search

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.repository.UserManager
import com.bx.repository.net.RxSchedulers
import com.google.gson.reflect.TypeToken
import com.velvatra.storage.cache.CommonSPService
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.MD5Util
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer

class SearchFollowFriendViewModel(application: Application) : BXBaseViewModel(application) {
    val searchKeyword = MutableLiveData<String>()
    val searchHistory = MutableLiveData<List<String>>()
    private val storage = CommonSPService("bixin_userfollow_search")
    fun loadSearchHistory() {
        val source: ObservableOnSubscribe<ArrayList<String>> = ObservableOnSubscribe {
            // A missing key yields the "" default, so a null or empty string leads to an empty
            // list.
            val history = storage.getWithDefault(buildHistoryKey(), "") as String?
            val list = ArrayList<String>()
            if (!TextUtils.isEmpty(history)) {
                // The stored value is parsed as a JSON array of strings through the TypeToken.
                list.addAll(JsonUtil.fromJson(history, object : TypeToken<ArrayList<String>>() {}) as ArrayList<String>)
            }
            it.onNext(list)
            it.onComplete()
        }
        addDisposable(Observable.create(source).compose(RxSchedulers.getObservableTransformer()).subscribe(object : Consumer<ArrayList<String>> {
            override fun accept(t: ArrayList<String>?) {
                searchHistory.setValue(t)
            }
        }))
    }

    fun addSearchHistory(keyword: String?) {
        // Null or empty keywords are ignored.
        if (!TextUtils.isEmpty(keyword)) {
            val list = ArrayList<String>()
            list.add(keyword!!)
            // Puts the keyword first and drops its older copies; for example, [b, a] plus a
            // becomes [a, b]. If no history has been published yet, the list holds only the
            // keyword.
            searchHistory.getValue()?.let { history ->
                list.addAll(history.filter { it != keyword })
            }
            searchHistory.setValue(list)
            storage.put(buildHistoryKey(), list)
        }
    }

    fun clearSearchHistory() {
        storage.remove(buildHistoryKey())
        // Publishing an empty list, not null, lets the observer hide the history group.
        searchHistory.setValue(ArrayList())
    }

    private fun buildHistoryKey(): String {
        return "key_userfollow_history_${MD5Util.md5(UserManager.getInstance().getUid())}"
    }

    companion object

}
