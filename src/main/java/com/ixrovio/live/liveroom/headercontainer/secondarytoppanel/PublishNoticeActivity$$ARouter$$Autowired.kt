/*
 * Fills PublishNoticeActivity's noticeInfo field from the launching intent when ARouter injection
 * is requested; if the dispatcher reports the call as handled, nothing is injected.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.NoticeInfo
import com.velvatra.avenger.base.PatchDispatcher

class `PublishNoticeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        if (PatchDispatcher.dispatch(arrayOf(target), this, false, 2577, 0).isSupported) {
            return
        }
        AppMethodBeat.i(5414)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PublishNoticeActivity
        // The extra key must match the one used when the activity is started; a missing extra
        // leaves noticeInfo null, which the activity shows as empty title and content fields.
        substitute.noticeInfo = target.intent.getParcelableExtra<NoticeInfo>("noticeInfo")
        AppMethodBeat.o(5414)
    }
}
