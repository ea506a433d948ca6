/*
 * Copies the "editable" and "gender" intent extras into a UserGenderActivity's fields. When an
 * extra is absent, the field keeps its current value, because that value is passed as the default.
 */
package com.bx.user.controler.edituserinfo.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

class `UserGenderActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        AppMethodBeat.i(8204)
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java);
        val substitute = target as UserGenderActivity
        substitute.editable = substitute.intent.getBooleanExtra("editable", substitute.editable)
        // The default comes from initialGender with !!, so the field must be non-null when inject
        // runs. Its declared starting value is 1.
        substitute.initialGender = substitute.intent.getIntExtra("gender", substitute.initialGender!!)
        AppMethodBeat.o(8204)
    }
}
