/*
 * Sets a DubbingMessageActivity's messageTitle from its launch intent extras when ARouter.inject
 * is called on it; any other target type fails the cast.
 */
package com.bx.im.dubbing

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

// ARouter finds this injector by its class name.
class `DubbingMessageActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        AppMethodBeat.i(41328);
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as DubbingMessageActivity
        // A missing key or missing extras keeps the current title rather than clearing it.
        target.messageTitle = target.intent.extras?.getString("messageTitle", target.messageTitle) ?: target.messageTitle
        AppMethodBeat.o(41328);
    }
}
