/*
 * Fills the route fields of a CategoryLiveListActivity from the intent that started it, when the
 * activity calls ARouter.getInstance().inject(this). Each field keeps its current value when its
 * extra is absent, so the activity's declared defaults survive a launch without extras.
 */
package com.ixrovio.live.pages

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Copies the route extras into the fields of [CategoryLiveListActivity].
 */
class `CategoryLiveListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        // A supported dispatch returns before any extra is read, which leaves every field at its
        // default.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(target), this, false, 2585, 0).isSupported) {
            return
        }
        AppMethodBeat.i(5893)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        var substitute: CategoryLiveListActivity = target as CategoryLiveListActivity
        // The key is liveCategoryId, not categoryId, and getString also keeps the default when the
        // key is missing.
        substitute.categoryId = if (substitute.intent.extras == null) substitute.categoryId else substitute.intent.extras!!.getString("liveCategoryId", substitute.categoryId)
        substitute.categoryName = if (substitute.intent.extras == null) substitute.categoryName else substitute.intent.extras!!.getString("liveCategoryName", substitute.categoryName)
        // getIntExtra falls back to the default on its own, so the int and boolean extras need no
        // null check on the extras bundle.
        substitute.source = substitute.intent.getIntExtra("source", substitute.source)
        substitute.displayCategory = substitute.intent.getBooleanExtra("displayCategory", substitute.displayCategory)
        substitute.referPage = substitute.intent.getIntExtra("referPage", substitute.referPage)
        AppMethodBeat.o(5893)
    }

}
