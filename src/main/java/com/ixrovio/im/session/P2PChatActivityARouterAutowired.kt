/*
 * Fills P2PChatActivity's route fields from the intent that launched it when ARouter injects that
 * activity. Each field keeps its current value when the matching extra is absent, so the defaults
 * declared on the activity survive.
 */
package com.ixrovio.im.session

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.message.data.P2PChatExt
import com.velvatra.avenger.base.PatchDispatcher

class `P2PChatActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(target), this, false, 1398, 0).isSupported) {
            return
        }
        AppMethodBeat.i(41436)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any target other than a P2PChatActivity.
        val substitute = target as P2PChatActivity
        // getSerializableExtra returns null when the p2pChatExt extra is absent, leaving ext null.
        substitute.ext = substitute.intent.getSerializableExtra("p2pChatExt") as P2PChatExt?
        substitute.name = if (substitute.intent.extras == null) substitute.name else substitute.intent.extras!!.getString("name", substitute.name)
        substitute.uid = if (substitute.intent.extras == null) substitute.uid else substitute.intent.extras!!.getString("uid", substitute.uid)
        substitute.accId = if (substitute.intent.extras == null) substitute.accId else substitute.intent.extras!!.getString("accId", substitute.accId)
        // getBooleanExtra falls back to the current backToChatList value, which is false unless
        // set earlier.
        substitute.backToChatList = substitute.intent.getBooleanExtra("backToChatList", substitute.backToChatList)
        AppMethodBeat.o(41436)
    }
}
