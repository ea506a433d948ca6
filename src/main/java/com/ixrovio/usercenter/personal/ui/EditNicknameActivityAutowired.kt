/*
 * Fills EditNicknameActivity.nickname from the intent's "nikename" string extra during ARouter
 * injection. If the intent has no extras, or has no such key, the field keeps its current value,
 * because that value is also the getString default.
 */
package com.ixrovio.usercenter.personal.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class `EditNicknameActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(target), this, false, 727, 0).isSupported) {
            return
        }
        AppMethodBeat.i(47966)
        this.serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // A target that is null, or is not an EditNicknameActivity, makes this cast throw.
        val substitute = target as EditNicknameActivity
        substitute.nickname = if (substitute.intent.extras == null) substitute.nickname else substitute.intent.extras!!.getString("nikename", substitute.nickname)
        AppMethodBeat.o(47966)
    }
}
