/*
 * Copies intent extras into EditNameActivity's autowired fields when ARouter.inject is called. The
 * key for each field is its Autowired name, or the field name when none is given. A missing bundle
 * or missing key leaves the field's current value in place.
 */
package com.bx.user.controler.edituserinfo.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired"
class `EditNameActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    public override fun inject(target: Any) {
        AppMethodBeat.i(8139)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target that is not an EditNameActivity throws ClassCastException here.
        val substitute = target as EditNameActivity
        if (null == substitute.intent.extras) {
            substitute.currentName = substitute.currentName
        } else {
            substitute.currentName = substitute.intent.extras!!.getString("name", substitute.currentName)
        }
        if (null == substitute.intent.extras) {
            substitute.editTipString = substitute.editTipString
        } else {
            substitute.editTipString = substitute.intent.extras!!.getString("editTipString", substitute.editTipString)
        }

        AppMethodBeat.o(8139)
    }
}
