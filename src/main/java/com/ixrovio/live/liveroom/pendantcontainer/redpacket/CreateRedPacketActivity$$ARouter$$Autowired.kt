/*
 * Copies four routing extras from the launching intent onto a CreateRedPacketActivity, whose
 * onCreate calls ARouter inject before building its page url. Each field keeps its current value
 * when the extra is absent or the extras bundle is null.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class `CreateRedPacketActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        // When the dispatcher reports the call as handled, no field is touched.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(target), this, false, 2582, 0).isSupported) {
            return
        }

        AppMethodBeat.i(5804)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws when target is null or is not a CreateRedPacketActivity.
        val substitute = target as CreateRedPacketActivity

        //从路由参数中读取字段，缺省时保留原值
        substitute.uid = substitute.intent.extras?.getString("uid", substitute.uid) ?: substitute.uid
        substitute.liveRoomId = substitute.intent.extras?.getString("liveRoomId", substitute.liveRoomId) ?: substitute.liveRoomId
        substitute.coverId = substitute.intent.extras?.getString("coverId", substitute.coverId) ?: substitute.coverId
        substitute.fansClubName = substitute.intent.extras?.getString("fansClubName", substitute.fansClubName) ?: substitute.fansClubName
        AppMethodBeat.o(5804)
    }
}
