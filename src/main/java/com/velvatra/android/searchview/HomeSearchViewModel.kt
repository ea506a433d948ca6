/*
 * Loads search placeholders through SearchApi and publishes them in a LiveData that HomeSearchView
 * observes. An error or a failure publishes null, so the view falls back to its title text.
 */
package com.velvatra.android.searchview

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.repository.viewmodel.RxViewModel
import com.elralix.net.lift.ResultSubscriber

class HomeSearchViewModel(application: Application) : RxViewModel(application) {
    val placeholders = MutableLiveData<List<SearchPlaceholderData>>()

    fun loadPlaceholders() {
        val subscriber = object : ResultSubscriber<List<SearchPlaceholderData>>() {
            override fun onSuccesses(model: List<SearchPlaceholderData>?) {
                super.onSuccesses(model)
                placeholders.setValue(model)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                // Both error paths set null instead of keeping the last list, so a failed reload
                // replaces placeholders shown earlier.
                placeholders.setValue(null)
            }

            override fun onFailure(code: String?, message: String?) {
                super.onFailure(code, message)
                placeholders.setValue(null)
            }
        }
        SearchApi().fetchPlaceholders().subscribe(subscriber)
        addDisposable(subscriber)
    }
}
