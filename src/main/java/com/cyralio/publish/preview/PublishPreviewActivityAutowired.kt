/*
 * Fills PublishPreviewActivity's flashResult and freeMode from the launching intent's extras when
 * ARouter injects the activity.
 */
package com.cyralio.publish.preview

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.cyralio.publish.model.FlashResult

class `PublishPreviewActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        AppMethodBeat.i(21780)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as PublishPreviewActivity
        // A "data" extra that is not a FlashResult makes the cast throw. A missing freeMode extra
        // keeps the current value.
        target.flashResult = target.intent.getSerializableExtra("data") as FlashResult?
        
        target.freeMode = target.intent.getBooleanExtra("freeMode", target.freeMode)
        AppMethodBeat.o(21780)
    }
}
