/*
 * Loads tab configuration for a KaelTab's scene from KaelTabConfigManager and publishes it as
 * LiveData. The observing and one-shot paths both go through handleData, and every posted value
 * pairs the isObserve flag with the TabDTO, so observers added via observeTabData can tell the two
 * apart.
 */
package com.velvatra.android.kael.tab

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.android.kael.KaelTab
import com.velvatra.android.kael.manager.KaelTabConfigManager
import com.velvatra.android.kael.model.TabDTO

class KaelTabFragmentViewModel(application: Application) : RxViewModel(application) {
    private val tabLiveData = MutableLiveData<Pair<Boolean, TabDTO?>>()

    fun loadTabData(isObserve: Boolean, tab: KaelTab?) {
        if (isObserve) {
            // A null tab or sceneId is passed on as an empty scene id.
            KaelTabConfigManager.observeTabs(tab?.sceneId.orEmpty()) {
                handleData(isObserve, tab?.onTabDataProcessCallback, it)
            }
        } else {
            KaelTabConfigManager.fetchTabs(tab?.sceneId.orEmpty()) {
                handleData(isObserve, tab?.onTabDataProcessCallback, it)
            }
        }
    }

    // Lets the tab's callback process the data before it is published; missing data is passed as an empty TabDTO.
    private fun handleData(
            isObserve: Boolean,
            onDataProcessCallback: ((TabDTO?, (TabDTO?) -> Unit) -> Unit)?,
            tabDTO: TabDTO?
    ) {
        if (onDataProcessCallback != null) {
            onDataProcessCallback(tabDTO ?: TabDTO(null, null, null, null, null, null, null)) {
                // Publishing waits until the callback calls this continuation, and posts whatever
                // TabDTO it supplies.
                tabLiveData.postValue(Pair(isObserve, it))
            }
        } else {
            tabLiveData.postValue(Pair(isObserve, tabDTO))
        }
    }

    fun observeTabData(owner: LifecycleOwner, observer: Observer<Pair<Boolean, TabDTO?>>) {
        tabLiveData.observe(owner, observer)
    }
}
