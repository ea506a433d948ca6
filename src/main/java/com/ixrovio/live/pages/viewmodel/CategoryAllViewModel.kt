/*
 * Requests every category from LiveApiNew and publishes the result through the categories
 * SingleLiveData. The subscription is passed to addDisposable, so the RxViewModel holds it.
 */
package com.ixrovio.live.pages.viewmodel

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.pages.api.bean.res.CategoryAllListBean
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SingleLiveData
import com.bx.repository.viewmodel.RxViewModel

class CategoryAllViewModel(application: Application) : RxViewModel(application) {

  val categories = SingleLiveData<List<CategoryAllListBean>>()

  fun loadCategories() {
    AppMethodBeat.i(59359)
    // Each call starts a new request and adds another disposable.
    addDisposable(LiveApiNew.getAllCategories().subscribeWith(object : XxqResultSubscriber<List<CategoryAllListBean>>(){
      override fun onSuccesses(data: List<CategoryAllListBean>?) {
        AppMethodBeat.i(59358)
        deliverCategories(data)
        AppMethodBeat.o(59358)
      }

      fun deliverCategories(list: List<CategoryAllListBean>?) {
        AppMethodBeat.i(59357)
        // Here super is XxqResultSubscriber's onSuccesses, and it runs before the value is set. A
        // null list is published as null.
        super.onSuccesses(list)
        categories.value = list
        AppMethodBeat.o(59357)
      }
    }))
    AppMethodBeat.o(59359)
  }

  init {
    AppMethodBeat.i(59360)
    AppMethodBeat.o(59360)
  }


}
