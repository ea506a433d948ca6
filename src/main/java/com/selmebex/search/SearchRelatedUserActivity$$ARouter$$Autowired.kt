/*
 * Fills SearchRelatedUserActivity's fields from its intent when ARouter.inject is called on it. It
 * casts the target and copies the "keyword" string extra into activity.keyword. The current value
 * is kept when the intent has no extras or no such key, so an activity started without the extra
 * keeps the default keyword.
 */
package com.selmebex.search

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

class `SearchRelatedUserActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        AppMethodBeat.i(722)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as SearchRelatedUserActivity
        val extras = activity.getIntent().getExtras()
        activity.keyword = extras?.getString("keyword", activity.keyword) ?: activity.keyword
        AppMethodBeat.o(722)
    }
}
