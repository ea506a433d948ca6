/*
 * Copies the routed intent extras into an EditSignActivity's fields, and a field keeps its current
 * value when its extra is absent; EditSignActivity.onCreate reaches it through ARouter's inject.
 */
package com.bx.user.controler.edituserinfo.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

class `EditSignActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        AppMethodBeat.i(8146)
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = `object` as EditSignActivity
        // getString runs only when extras exist, and a missing key also returns the field's
        // current value.
        substitute.originalSign = (if (substitute.intent.extras == null) substitute.originalSign
        else substitute.intent.extras!!.getString("sign", substitute.originalSign))
        // getIntExtra needs no null check and falls back to the current value, 0 by default.
        substitute.fromUserPageProfile = substitute.intent.getIntExtra("isFromUserPageProfile", substitute.fromUserPageProfile)
        substitute.editTip = (if (substitute.intent.extras == null) substitute.editTip
        else substitute.intent.extras!!.getString("editTipString", substitute.editTip))
        AppMethodBeat.o(8146)
    }
}
