/*
 * Copies launch extras from a VerifyFaceActivity's intent into its fields when ARouter injects it,
 * fetching the SerializationService first. A missing extra leaves the field's current value in
 * place.
 */
package com.ixrovio.live.liveroom.common.router

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class `VerifyFaceActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(`object`), this, false, 2491, 0).isSupported) return
        AppMethodBeat.i(3653)
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java)
        val substitute = `object` as VerifyFaceActivity
        substitute.showType = substitute.intent.getIntExtra("showType", substitute.showType)
        // String extras are read through the extras Bundle, which can be null, so both string
        // fields keep their current values when the intent carries no extras. The int fields rely
        // on getIntExtra defaults instead.
        substitute.traceId = if (substitute.intent.extras == null) substitute.traceId else substitute.intent.extras!!.getString("traceId", substitute.traceId)
        substitute.scene = substitute.intent.getIntExtra("scene", substitute.scene)
        substitute.verifyType = substitute.intent.getIntExtra("verifyType", substitute.verifyType)
        substitute.errorCode = if (substitute.intent.extras == null) substitute.errorCode else substitute.intent.extras!!.getString("errorCode", substitute.errorCode)
        AppMethodBeat.o(3653)
    }
}
