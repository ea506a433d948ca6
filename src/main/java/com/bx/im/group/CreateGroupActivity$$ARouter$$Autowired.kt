/*
 * Copies launch arguments from the Intent into a CreateGroupActivity's @Autowired fields.
 * maxMemberNum is read as an int extra, and the two chat-user ids are read as string extras. Each
 * one falls back to the field's current value when its extra, or the whole extras bundle, is
 * absent.
 */
package com.bx.im.group

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

class `CreateGroupActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        AppMethodBeat.i(42346)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CreateGroupActivity
        target.maxMemberNum = substitute.intent.getIntExtra("maxMemberNum", target.maxMemberNum)
        // The null check on extras is needed because extras!! would throw when the Intent carries
        // no bundle.
        target.chatUserAccid = if (null == substitute.intent.extras) target.chatUserAccid else substitute.intent.extras!!.getString("chatUserAccid", target.chatUserAccid)

        target.chatUserUid = if (null == substitute.intent.extras) target.chatUserUid else substitute.intent.extras!!.getString("chatUserUid", target.chatUserUid)
        AppMethodBeat.o(42346)
    }
}
