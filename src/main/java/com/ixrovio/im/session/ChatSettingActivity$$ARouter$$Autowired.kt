/*
 * Fills the accId and uid fields of ChatSettingActivity from the launching intent's extras, as the
 * ARouter injector for that activity. inject returns at once when PatchDispatcher reports the call
 * as supported. Otherwise it fetches the serialization service, casts the target and copies both
 * strings, keeping the current values when the extras or keys are absent.
 */
package com.ixrovio.im.session

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class `ChatSettingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf(`object`), this, false, 1396, 0)
        if (patchDispatcher.isSupported) {
            return
        }
        AppMethodBeat.i(41301)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A null argument passes this nullable cast but fails the !! on the next line.
        val substitute = `object` as ChatSettingActivity?
        substitute!!.accId = substitute.intent.extras?.getString("accId", substitute.accId) ?: substitute.accId
        substitute.uid = substitute.intent.extras?.getString("uid", substitute.uid) ?: substitute.uid
        AppMethodBeat.o(41301)
    }
}
