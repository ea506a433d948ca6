/*
 * Fills the keyword field of a SearchLiveListActivity from its launching intent when the activity
 * calls ARouter.getInstance().inject(this). A supported dispatch skips the read, and a missing
 * extra or a missing extras bundle leaves keyword unchanged.
 */
package com.ixrovio.live.pages

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Copies the route extras into the fields of [SearchLiveListActivity].
 */
class `SearchLiveListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(target), this, false, 2591, 0).isSupported) {
            return
        }
        AppMethodBeat.i(6078)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        var substitute: SearchLiveListActivity = target as SearchLiveListActivity
        // The route key is searchWord, while the activity later passes the value on under the key
        // keyword.
        substitute.keyword = if (substitute.intent.extras == null) substitute.keyword else substitute.intent.extras!!.getString("searchWord", substitute.keyword)
        AppMethodBeat.o(6078)
    }

}
